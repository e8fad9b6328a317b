package remote.api.client.topics;

import app.community.util.CommunityApi;

/**
 * The trend topic request (getTrendTopics) under the name the search page uses; it is
 * CommunityApi's.
 */
public class TrendTopicsApi extends CommunityApi {
}
