/*
 * Process-wide holder of three id-keyed observer registries, for interactions, members and feeds
 * posts. getInstance creates the single instance lazily under a class lock. postInteractions
 * points at the same registry object as interactionCache, so a registration through either name is
 * seen by both.
 */
package cache;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Interaction;

/**
 * 各类数据的观察者注册表
 */
public class CacheManager {
    
    public static CacheManager instance;
    
    public static CacheManager getInstance() {
        // The class lock makes concurrent first calls create only one instance.
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager();
            }
        }
        return instance;
    }
    
    public ObserverRegistry<Interaction> interactionCache = new ObserverRegistry<>();
    public ObserverRegistry<BaMember> memberCache = new ObserverRegistry<>();
    public ObserverRegistry<FeedsPost> feedsPostCache = new ObserverRegistry<>();
    /** The same registry as interactionCache, under the name the post header uses. */
    public ObserverRegistry<Interaction> postInteractions = interactionCache;
    
}
