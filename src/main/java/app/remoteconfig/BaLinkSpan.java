/*
 * Makes text clickable for one user id. Tapping it opens BaHomepageV2Activity for that id and
 * records a "user_detail" click event. When drawn, it takes a fixed link color and has no
 * underline.
 */
package app.remoteconfig;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.stats.Stats;
import app.stats.StatsEvent;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.BaHomepageV2Activity;

public class BaLinkSpan extends ClickableSpan {
    public long userId;
    public int linkColor;

    public BaLinkSpan(long userId) {
        this.userId = userId;
        this.linkColor = Color.parseColor("#3474F8");
    }

    @Override
    public void onClick(@NonNull View widget) {
        widget.getContext().startActivity(BaHomepageV2Activity.createIntent(widget.getContext(), userId));
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("user_detail", 0)});
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass sets the standard link color and turns on underline, so the two lines
        // after it must come later to override both.
        super.updateDrawState(ds);
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
