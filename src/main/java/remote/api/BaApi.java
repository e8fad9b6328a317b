package remote.api;

import app.community.util.CommunityApi;

/**
 * The ba requests (load page, join, ignore leads, ...) under the name the ba homepage calls them
 * by; they are CommunityApi's.
 */
public class BaApi extends CommunityApi {
}
