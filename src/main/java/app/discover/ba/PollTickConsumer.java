/*
 * Handles each polling tick. When the owner fragment is both resumed and selected, it triggers an
 * automatic pull refresh; otherwise it only clears the requesting flag.
 */
package app.discover.ba;

import io.reactivex.functions.Consumer;

/**
 * 轮询 Consumer
 */
public class PollTickConsumer implements Consumer<Long> {

    public final HomeFeedsFragment owner;

    public PollTickConsumer(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Long tick) throws Exception {
        if (!(HomeFeedsFragment.isResumed(owner) && HomeFeedsFragment.isSelected(owner))) {
            HomeFeedsFragment.setRequesting(owner, false);
        } else {
            // 如果处于刷新状态, 先停止刷新
            if (HomeFeedsFragment.getPullLayout(owner).isRefreshing()) {
                // A running refresh is ended before the automatic refresh is requested.
                HomeFeedsFragment.getPullLayout(owner).refreshComplete();
            }

            HomeFeedsFragment.setAutoRefreshing(owner, true);

            // 自动触发刷新
            HomeFeedsFragment.getPullLayout(owner).autoRefresh(true, 1000);
        }
    }

}
