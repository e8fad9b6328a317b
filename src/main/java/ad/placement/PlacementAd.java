/*
 * Presents a placement's whole SDK group as a single AdInstance. The constructor builds an
 * AdLoader that holds the group's alliance items, a weak reference to the owner and a
 * CallbackAdapter pointing back here. loadAd stamps createTime and starts the loader; once a
 * source succeeds, SdkLoadCallback stores that ad in loadedAd, and the loaded and valid checks
 * read from it. destroy tears down both the loaded ad and whatever the loader is working on.
 */
package ad.placement;

import android.content.Context;

import app.ad.AdInstance;
import app.ad.AdListener;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class PlacementAd implements AdInstance {

    public String placementId;
    /**
     * 唯一id，即便placementId相同，依然不同
     */
    public String uniqueId = UUID.randomUUID().toString();

    public AdLoader loader;// 负责实际加载

    public AdInstance loadedAd;
    public AdListener listener;
    public long createTime;
    public XbPlacementItem placementItem;

    public PlacementAd(LoadOwner owner, Context context, XbPlacementItem placementItem) {
        this.placementItem = placementItem;
        this.placementId = this.placementItem.getXbPlacement();

        AdLoader adLoader = new AdLoader(context, null);
        // Held weakly; SdkLoadCallback checks it for null and skips the manager's bookkeeping once
        // the owner has been collected.
        adLoader.ownerRef = new WeakReference<>(owner);
        adLoader.callback = new CallbackAdapter(this);
        // getSdkGroup is iterated directly, so the placement item must carry a non-null group.
        for (AllianceItem item : placementItem.getSdkGroup()) {
            adLoader.sdkGroup.add(item);
        }
        this.loader = adLoader;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isValid() {
        // False until a source has loaded an ad into loadedAd.
        return loadedAd != null && loadedAd.isValid();
    }

    public AdSdkLogGroupInfoItem[] getSdkGroupInfos() {
        // Returns an array copy of the loader's group infos as they are now.
        return loader.sdkGroupInfos.toArray(new AdSdkLogGroupInfoItem[0]);
    }

    @Override
    public void destroy() {
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }

        AdLoader adLoader = loader;
        // Marks the loader destroyed, then detaches, destroys and drops the SDK ad it is currently
        // working on.
        adLoader.destroyed = true;
        if (adLoader.currentAd != null) {
            adLoader.currentAd.setListener(null);
            adLoader.currentAd.destroy();
            adLoader.currentAd = null;
        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isLoaded() {
        return loadedAd != null && loadedAd.isLoaded();
    }

    @Override
    public void loadAd() {
        // createTime is stamped before the loader starts, so it marks the request time rather than
        // the fill time.
        createTime = System.currentTimeMillis();
        loader.startLoad();
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }
}
