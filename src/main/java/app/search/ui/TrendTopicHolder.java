/*
 * Presenter for trend topics, seeded with initial data and reloaded through CommunityApi with
 * itself as the receiver.
 */
package app.search.ui;

import app.community.util.CommunityApi;

import app.mvp.ListCallback;
import app.mvp.ListPresenter;

import com.community.app.net.bean.TrendTopic;

public class TrendTopicHolder extends ListPresenter<ListCallback<TrendTopic[]>,TrendTopic[]> {

    public TrendTopicHolder(TrendTopic[]data){
        this.data=data;
    }

    @Override
    public boolean isEmpty(TrendTopic[] result) {
        // Null and zero-length results both count as empty.
        return result==null||result.length==0;
    }

    @Override
    public void refresh() {
        CommunityApi.getTrendTopics(this);
    }
}
