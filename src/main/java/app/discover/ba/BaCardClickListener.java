/*
 * Handles a tap on a card in the joined-BA gallery pager. The tapped card's BA loses its new-post
 * counter, and the pager is redrawn with page animation switched off while the adapter's
 * loopOffset holds the current loop position. The parent tab fragment is then asked to open that
 * BA's homepage, and a click statistic is saved. loopOffset is set only for the duration of
 * notifyDataSetChanged and then reset to -1, so the adapter sees it only during that one refresh.
 */
package app.discover.ba;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.MyBaCard;
import com.community.app.statsevent.ClickEvent;

import app.stats.Stats;
import app.stats.StatsEvent;

public class BaCardClickListener implements View.OnClickListener {
    public final MyBaHomeFragment.MyBaPagerAdapter adapter;

    public BaCardClickListener(MyBaHomeFragment.MyBaPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final MyBaCard card;
        // The view's tag must hold a MyBaCard; taps on views tagged with anything else, and cards
        // without BA info, do nothing.
        if (v.getTag() instanceof MyBaCard) {
            card = (MyBaCard) v.getTag();
            final Ba ba = card.getBaInfo();
            if (ba != null) {
                adapter.newPostCounts.remove(ba.getBaId());
                // A no-op transformer keeps the refresh from animating pages; the scale
                // transformer is put back right after the refresh.
                this.adapter.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(@NonNull View page, float position) {
                    }
                });
                // The modulus is the card count plus one. For example, with 3 cards and current
                // item 9, the offset is 9 % 4 = 1.
                this.adapter.loopOffset = this.adapter.viewPager.getCurrentItem() % (this.adapter.cards.size() + 1);
                this.adapter.notifyDataSetChanged();
                this.adapter.loopOffset = -1;
                this.adapter.viewPager.setPageTransformer(false, new MyBaHomeFragment.ScaleTransformer());
                Fragment parent = adapter.fragment.getParentFragment();
                if (parent instanceof MyBaTabFragment) {
                    ((MyBaTabFragment) parent).showBaWithPreview(ba.getBaId(), card.isPreviewPostShowed() ? null : card.getPreviewPostList());
                }
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_btn", StatisticsAPI.ReadSource.HOME_MY_BA_GALLERY)});
            }
        }
    }
}
