/*
 * Applies a loaded list of joined-BA cards to the gallery. Both outcomes clear the fragment's
 * stored request and stamp the refresh time, and success also clears the force-refresh flag. When
 * the fragment is attached, success carries unread post counts over to the new cards and replaces
 * the card list. It then rebuilds the looping pager, updates the empty view, stored count and
 * badge, and restarts the delayed message and auto scroll.
 */
package app.discover.ba;

import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.MyBaCard;

import app.net.http.RequestCallback;
import app.prefs.AppPrefs;

import java.util.Arrays;

public class MyBaLoadCallback implements RequestCallback<MyBaCard[]> {

    public final MyBaHomeFragment fragment;

    public MyBaLoadCallback(MyBaHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MyBaCard[] object) {
        MyBaCard[] cards = object;
        // The request and refresh time are reset before the isAdded check, so a new load can start
        // even after a detached callback.
        MyBaHomeFragment.setRequest(fragment, null);
        MyBaHomeFragment.setLastRefreshTime(fragment, System.currentTimeMillis());
        MyBaHomeFragment.forceRefresh = false;
        if (fragment.isAdded()) {
            fragment.resetTabButton();
            MyBaHomeFragment.getSwipeRefresh(fragment).setRefreshing(false);
            // preserve the post new count
            for (MyBaCard card : MyBaHomeFragment.getCards(fragment)) {
                Ba oldBoard = card.getBaInfo();
                if (oldBoard == null) {
                    continue;
                }
                for (MyBaCard newCard : cards) {
                    Ba newBoard = newCard.getBaInfo();
                    if (newBoard == null) {
                        continue;
                    }
                    if (oldBoard.getBaId() == newBoard.getBaId()) {
                        // Example: an old post count of 10, a new count of 13 and a stored
                        // increment of 2 give 5, which is stored. If the sum is 0 or less, the
                        // entry is removed.
                        int incr = newBoard.getPostCnt() - oldBoard.getPostCnt();
                        Integer oldIncr = MyBaHomeFragment.getPostCounts(fragment).get(oldBoard.getBaId());
                        if (oldIncr != null) {
                            incr += oldIncr;
                        }
                        if (incr > 0) {
                            MyBaHomeFragment.getPostCounts(fragment).put(oldBoard.getBaId(), incr);
                        } else {
                            MyBaHomeFragment.getPostCounts(fragment).remove(oldBoard.getBaId());
                        }
                        break;
                    }
                }
            }

            MyBaHomeFragment.getCards(fragment).clear();
            MyBaHomeFragment.getCards(fragment).addAll(Arrays.asList(cards));
            // disable animation when reset list
            MyBaHomeFragment.getViewPager(fragment).setPageTransformer(false, NoOpPageTransformer.INSTANCE);
            // loopOffset is 1 when there are cards and 0 otherwise, only while
            // notifyDataSetChanged runs; it is reset to -1 right after.
            MyBaHomeFragment.getPagerAdapter(fragment).loopOffset = MyBaHomeFragment.getCards(fragment).size() > 0 ? 1 : 0;
            MyBaHomeFragment.getPagerAdapter(fragment).notifyDataSetChanged();
            if (MyBaHomeFragment.getCards(fragment).size() > 0) {
                // The jump is to the card count plus 2, made without animation; with 3 cards, for
                // example, it goes to item 5.
                MyBaHomeFragment.getViewPager(fragment).setCurrentItem(MyBaHomeFragment.getCards(fragment).size() + 1 + 1, false);
            }
            MyBaHomeFragment.getPagerAdapter(fragment).loopOffset = -1;
            // enable animation
            MyBaHomeFragment.getViewPager(fragment).setPageTransformer(false, new MyBaHomeFragment.ScaleTransformer());
            MyBaHomeFragment.getAdapter(fragment).notifyDataSetChanged();
            // The empty view is toggled only while the content view is showing; otherwise it keeps
            // its state.
            if (MyBaHomeFragment.getContentView(fragment).getVisibility() == View.VISIBLE) {
                MyBaHomeFragment.getEmptyView(fragment).setVisibility(MyBaHomeFragment.getCards(fragment).isEmpty() ? View.VISIBLE : View.GONE);
            }
            AppPrefs.setMyBaCount(cards.length);
            MyBaHomeFragment.refreshBadge(fragment);
            // Removing first leaves at most one pending message with what 1, fired 3000 ms later.
            MyBaHomeFragment.getHandler(fragment).removeMessages(1);
            MyBaHomeFragment.getHandler(fragment).sendEmptyMessageDelayed(1, 3000L);
            MyBaHomeFragment.startAutoScroll(fragment);
        }
    }

    @Override
    public void onError(int errCode, String errorMessage) {
        // The error path clears the same request state as success but leaves forceRefresh
        // untouched, so a forced reload is still pending.
        MyBaHomeFragment.setRequest(fragment, null);
        MyBaHomeFragment.setLastRefreshTime(fragment, System.currentTimeMillis());
        if (!fragment.isAdded()) {
            return;
        }
        fragment.resetTabButton();
        MyBaHomeFragment.getSwipeRefresh(fragment).setRefreshing(false);
    }
}
