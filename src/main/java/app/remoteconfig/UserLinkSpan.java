/*
 * Makes a user name clickable. For a normal user it opens that user's personal info through
 * AppUtils.openPersonalInfo and records a "user_detail" click. For an anonymous user it shows a
 * short error toast. It is drawn in a fixed link color with no underline.
 */
package app.remoteconfig;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.common.ToastHelper;

import com.community.app.statsevent.ClickEvent;
import com.xb.community.R;

public class UserLinkSpan extends ClickableSpan {
    public long userId;
    public boolean anonymous;
    public int linkColor;

    public UserLinkSpan(final long userId, final boolean anonymous) {
        this.userId = userId;
        this.anonymous = anonymous;
        this.linkColor = Color.parseColor("#3474F8");
    }

    @Override
    public void onClick(@NonNull final View widget) {
        // Anonymous links return before opening anything, so no click event is recorded for them.
        if (this.anonymous) {
            ToastHelper.showDefaultToast(widget.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
            return;
        }
        AppUtils.openPersonalInfo(widget.getContext(), this.userId);
        Stats.saveEvents(new StatsEvent[]{new ClickEvent("user_detail", 0)});
    }

    @Override
    public void updateDrawState(@NonNull final TextPaint ds) {
        // The superclass sets the default color and underline first, and the next two lines
        // replace both.
        super.updateDrawState(ds);
        ds.setColor(this.linkColor);
        ds.setUnderlineText(false);
    }
}
