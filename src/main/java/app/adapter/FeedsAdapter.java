/*
 * Adapts a list of feed items for a RecyclerView, with an optional header view inserted at a fixed
 * adapter position and an optional footer after the last feed. getItemViewType maps each adapter
 * position to a header, footer, ad or feed view type, and onCreateViewHolder builds the matching
 * holder from that type. onBindViewHolder then maps the position back to a list index through
 * toFeedIndex and fills the holder from the item at that index. Ads are laid out inline from their
 * asset objects, posts of post types 5 and 6 get their own holders, and module feeds are passed to
 * their holders' bind methods. Attach, detach and recycle callbacks register or release observers
 * and video on post holders, and return post media views to a shared pool.
 */
package app.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsAdvert;
import com.community.app.net.bean.FeedsModuleAlbum;
import com.community.app.net.bean.FeedsModuleBa;
import com.community.app.net.bean.FeedsModuleBaV2;
import com.community.app.net.bean.FeedsModuleHashtag;
import com.community.app.net.bean.FeedsModuleMatch;
import com.community.app.net.bean.FeedsModulePost;
import com.community.app.net.bean.FeedsModuleQualifiedPost;
import com.community.app.net.bean.FeedsModuleTag;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.FieldLevel;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.MatchData;
import com.community.app.net.bean.MatchVote;
import com.community.app.net.bean.MatchVoteWrapper;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.PosterBadge;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.community.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.ad.ssp.bean.asset.FlowGifAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgBAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgSOneAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgSThreeAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVideoAdObject;

import app.ads.NativeAdHolder;
import ad.ssp.holder.FlowVideoViewHolder;
import ad.ssp.holder.GifViewHolder;
import ad.ssp.holder.ImageSizeListener;
import ad.ssp.holder.SmallPicViewHolder;
import ad.ssp.holder.SspAdHolder;
import ad.ssp.holder.TextOnlyViewHolder;
import ad.ssp.holder.TriPicViewHolder;
import ad.ssp.holder.VastViewHolder;
import ads.ui.facebook.FacebookAdViewFactory;
import ad.nativeview.AdContainerViewHolder;
import app.util2.AppUtils;
import app.ad.video.player.VideoPlayerFragment;
import app.util.ImagePrefetcher;
import app.ArrayUtils;
import app.feeds.ui.BaModuleHolder;
import app.feeds.ui.FeedPostHolder;
import app.feeds.ui.FeedsMatchModuleHolder;
import app.feeds.ui.FeedsModuleViewHolder;
import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.MatchVoteCardHolder;
import app.feeds.ui.ModuleAlbumViewHolder;
import app.feeds.ui.ModuleHashtagHolder;
import app.feeds.ui.ModuleHolder;
import app.feeds.ui.BaListModuleHolder;
import app.feeds.ui.ModuleViewHolder;
import app.feeds.ui.PostViewHolder;
import app.feeds.ui.MatchVotePostViewHolder;
import cache.CacheManager;
import app.common.util.CommonUtils;
import app.remoteconfig.HtmlFormatter;
import app.util.Logger;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.List;
import java.util.Map;

/**
 * The type parameter lets the items list hold a narrower Feed subtype, while binding still
 * dispatches on each item's runtime class. Adapter positions and list indexes differ by one past
 * the header, so every lookup into items must go through toFeedIndex.
 */
public class FeedsAdapter<T extends Feed> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "z";

    /**
     * One listener instance, built around this adapter, is handed to every holder created below as
     * its click, dismiss or close listener, so all of those clicks are handled in one place.
     */
    public View.OnClickListener defaultClickListener = new WrapperClickListener(this);

    /**
     * Read live on every count, type and bind call; the adapter keeps the caller's list rather
     * than a copy, so the list and the adapter must change together.
     */
    public List<T> items;
    public View.OnClickListener itemClickListener;
    /**
     * Copied into each holder when it is created, so a later change to this field reaches only
     * holders created after the change.
     */
    public StatisticsAPI.ReadSource readSource = StatisticsAPI.ReadSource.UNKNOWN;
    public FeedsPostViewHolder.ImageClickListener statsCallback;
    /** given to each post holder it creates: asks to play the next video */
    public FeedsPostViewHolder.PlayerCallback actionListener;

    /**
     * Shared pool of media child views: onViewRecycled puts the children of post media layouts
     * here, and the post holders created below receive the pool in their constructors. The
     * constructor caps it at 35 views.
     */
    public PostMediasLayout.ViewRecycler viewPool;

    public View headerView;
    /**
     * Adapter position of the header, or -1 when there is none; setHeaderView keeps it at 0 or -1
     * to match headerView.
     */
    public int headerPosition = -1;
    /**
     * When true, every bind passes preload as false to the image loaders; in the VAST branch this
     * means an image that is not already in Fresco's bitmap memory cache is cleared from the view
     * instead of fetched.
     */
    public boolean noPreload = false;
    public View footerView;
    /**
     * Header container is created per header holder in onCreateViewHolder; the footer container is
     * created once and then reused, and the footer bind attaches the footer view to this field,
     * not to the holder's own view.
     */
    public FrameLayout headerContainer;
    public FrameLayout footerContainer;


    /**
     * Looked up by feed item id when binding AdContainerViewHolder; left null, or missing an id,
     * the holder is left unbound.
     */
    public Map<String, NativeAdHolder> itemsById;


    /**
     * The list is kept as given; only the media view pool is created here.
     */
    public FeedsAdapter(List<T> items) {
        this.items = items;
        this.viewPool = new PostMediasLayout.ViewRecycler();
        this.viewPool.setMaxSize(35);
    }

    /**
     * Static accessor that returns whatever listener is currently stored in the adapter's
     * itemClickListener field.
     */
    public static View.OnClickListener getItemClickListener(FeedsAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Turns an adapter position into an index in items. With no header the two are equal; with a
     * header, positions before it map unchanged, positions after it shift down by one, and the
     * header position itself maps to -1. Example: header at 0 and position 3 gives index 2.
     */
    public int toFeedIndex(int index) {
        if (headerView == null) {
            return index;
        }
        if (index < headerPosition) {
            return index;
        }
        if (index > headerPosition) {
            return index - 1;
        }
        // Only the header position reaches this line, so -1 tells callers the position holds no
        // feed.
        return -1;
    }

    @Override
    public int getItemCount() {
        // One extra row each for a present footer and a present header; for 5 items with both, the
        // count is 7.
        return items.size()
                + (footerView != null ? 1 : 0)
                + (headerView != null ? 1 : 0);
    }

    // view types: -3 header, -2 footer, 30..36 ads, 0 out of range, -1 unsupported feed
    @Override
    public int getItemViewType(int position) {
        // header
        int headerIndex = headerView != null ? Math.min(headerPosition, items.size()) : -1;
        // The header index is clamped to items.size() so a header position past the end of a short
        // list still lands on a valid row. Example: headerPosition 0 with 5 items gives index 0.
        if (position == headerIndex) {
            return -3;
        }
        // The footer sits right after the last feed: with a header and 5 items it is position 6.
        // With no footer view the count stops one short of this index, so it is never matched.
        int footerIndex = (headerView != null ? 1 : 0) + items.size();
        if (position == footerIndex) {
            return -2;
        }
        // feeds
        final int index = toFeedIndex(position);
        // Positions outside the list fall through to type 0, while feeds of an unknown class
        // return -1; onCreateViewHolder has no case for either, so both get the fallback holder.
        if (index >= 0 && index < items.size()) {
            Feed feed = items.get(index);

            if (feed instanceof FeedsPost) {
                PostMeta meta = ((FeedsPost) feed).getPostMeta();
                // Post type 5 and post type 6 get their own view types, 11 and 12, which
                // onCreateViewHolder turns into MatchVotePostViewHolder and PostViewHolder; any
                // other post, or one with no meta, uses type 1.
                if (meta != null && meta.getPostType() == 5) {
                    return 11;
                } else if (meta != null && meta.getPostType() == 6) {
                    return 12;
                } else {
                    return 1;
                }
            } else if (feed instanceof FeedsModuleBa) {
                return 2;
            } else if (feed instanceof  FeedsModuleBaV2){
                return 9;
            } else if (feed instanceof FeedsModuleQualifiedPost) {
                return 3;
            } else if (feed instanceof FeedsModuleTag) {
                return 4;
            } else if (feed instanceof FeedsModulePost) {
                return 5;
            } else if (feed instanceof FeedsModuleHashtag) {
                return 6;
            } else if (feed instanceof FeedsModuleAlbum) {
                return 7;
            } else if (feed instanceof FeedsModuleMatch) {
                return 8;
            } else if (feed instanceof FeedsAdvert) {
                // Ads split on the advert class: SspAdvert styles become types 30 to 35 and
                // AllianceAdvert becomes 36. The SSP bind branches cast getAdvert() to SspAdvert,
                // which holds because these types come only from SspAdvert items.
                AdvertData data = ((FeedsAdvert) feed).getAdvert();
                if (data instanceof SspAdvert) {
                    AdObjectStyle style = AdObjectStyle.fromStyleId(data.getStyleId());

                    if (style != null) {
                        // Only style ordinals 0 to 4 and 11 have a layout; any other SSP style, or
                        // a style id that fromStyleId maps to null, falls out of the switch and
                        // returns -1.
                        switch (style.ordinal()) {
                            case 0:
                                return 30;

                            case 1:
                                return 31;

                            case 2:
                                return 32;

                            case 3:
                                return 33;

                            case 4:
                                return 34;

                            case 11:
                                return 35;
                        }
                    }
                } else if (data instanceof AllianceAdvert) {
                    return 36;
                }
            }
            return -1;
        }

        return 0;
    }

    /**
     * Header and footer rows are filled first and return early. Feed rows run through two
     * if-chains: the first handles ads and the ad container, the second posts and modules. Each
     * branch runs only when both the feed class and the holder class match, so a feed bound to a
     * holder of another type is silently left as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Start time for the timing message built at the end of the method.
        long start = System.currentTimeMillis();

        // header
        if (holder.getItemViewType() == -3) {
            // The header view is moved into this holder's container on each bind. It is removed
            // from any earlier parent first, because Android refuses to add a view that already
            // has a parent.
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            ViewParent parent = headerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(headerView);
            }
            Logger.attachView(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    container,
                    headerView);
            return;
        }


        // Same move as for the header, but the target is the shared footerContainer field rather
        // than holder.itemView.
        if (holder.getItemViewType() == -2) {
            footerContainer.removeAllViews();
            ViewParent parent = footerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footerView);
            }
            Logger.attachView(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    footerContainer,
                    footerView);
            return;
        }



        // A header or footer position gives -1 here; positions out of range bind nothing.
        final int index = toFeedIndex(position);
        if (index < 0 || index >= items.size()) {
            return;
        }

        boolean preload = !noPreload;
        Feed feed = items.get(index);

        // SmallPicViewHolder is only created for view type 30, so the cast of the ad object to
        // FlowImgSOneAdObject relies on style ordinal 0 always carrying that object.
        if (feed instanceof FeedsAdvert && holder instanceof SmallPicViewHolder) {

            FeedsAdvert feedsAd = (FeedsAdvert) feed;
            SmallPicViewHolder h = (SmallPicViewHolder) holder;

            SspAdvert ad = (SspAdvert) feedsAd.getAdvert();
            h.advert = ad;
            h.adView.setNativeAd(ad);

            FlowImgSOneAdObject adObject = (FlowImgSOneAdObject) ad.getAdObject();

            String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;

            if (!TextUtils.isEmpty(title)) {
                h.titleView.setText(title);
                h.titleView.setMaxLines(3);
            }

            Resources resources = h.itemView.getResources();

            AdAsset.Images images = adObject.getImages();

            // Only the first image of the asset is used; a null asset or an empty array leads to
            // the no-image layout below.
            String url = images != null && !ArrayUtils.isEmpty(images.getImages()) ? images.getImages()[0].getUrl() : null;

            if (!TextUtils.isEmpty(url)) { // has image

                // The size and the 5dp right margin are written only when the width differs, so a
                // reused holder that already has the right size skips a relayout. The no-image
                // branch below sets the width to 0, which is why it has to be restored here.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) h.picView.getLayoutParams();
                if (lp.width != h.picWidth) {
                    lp.width = h.picWidth;
                    lp.height = h.picHeight;
                    lp.rightMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            5,
                            resources.getDisplayMetrics());
                    h.picView.setLayoutParams(lp);
                }

                SspAdHolder.loadImage(h.picView, ad, url, preload, false, lp.width, lp.height);


                // Lays out the title off-screen at the holder's text width to count its lines
                // before the row is drawn; the result picks where the description row goes.
                StaticLayout textLayout = new StaticLayout(title != null ? title : "",
                        h.titleView.getPaint(),
                        h.textWidth,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f,
                        h.margin,
                        true);

                // More than two lines means the title would reach past the picture. Example: a
                // title that wraps to 3 lines at textWidth places the description below the
                // picture; 2 lines keeps it beside the picture.
                boolean isMultiLines = textLayout.getLineCount() > 2;

                if (isMultiLines) {
                    h.titleView.setMaxLines(3);

                    lp = (RelativeLayout.LayoutParams) h.descView2.getLayoutParams();
                    // In RelativeLayout, addRule with a subject of 0 clears that rule, so each
                    // branch first removes the rules the other branch set on a reused holder
                    // before adding its own.
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.LEFT_OF, 0);
                    lp.addRule(RelativeLayout.BELOW, h.picView.getId());
                    lp.bottomMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            3,
                            resources.getDisplayMetrics());
                } else {
                    // Short title: the description sits left of the picture and aligned to its
                    // bottom; the -6dp bottom margin converts to a negative pixel value and moves
                    // it down by that amount.
                    h.titleView.setMaxLines(2);
                    lp = (RelativeLayout.LayoutParams) h.descView2.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    lp.addRule(RelativeLayout.LEFT_OF, h.picView.getId());
                    lp.addRule(RelativeLayout.BELOW, 0);
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, h.picView.getId());
                    lp.bottomMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            -6,
                            resources.getDisplayMetrics());
                }
            } else {
                // No image: the picture collapses to zero size and the description goes under the
                // title, aligned right.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) h.picView.getLayoutParams();
                if (lp.width != 0) {
                    lp.width = 0;
                    lp.height = 0;
                    lp.rightMargin = 0;
                    h.picView.setLayoutParams(lp);
                }

                lp = (RelativeLayout.LayoutParams) h.descView2.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.LEFT_OF, 0);
                lp.addRule(RelativeLayout.BELOW, h.titleView.getId());
                lp.bottomMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3,
                        resources.getDisplayMetrics());
            }

            // The small-picture layout passes null as the fourth asset, where the text, GIF and
            // video layouts pass getSocial().
            h.bindAsset(adObject.getTag(), adObject.getDesc(), adObject.getButton(), null, adObject.getAdchoices(), adObject.getSponsor());
        } else if (feed instanceof FeedsAdvert && holder instanceof TriPicViewHolder) {

            FeedsAdvert feedsAd = (FeedsAdvert) feed;
            TriPicViewHolder h = (TriPicViewHolder) holder;
            SspAdvert ad = (SspAdvert) feedsAd.getAdvert();
            h.advert = ad;
            h.adView.setNativeAd(ad);

            FlowImgSThreeAdObject adObject = (FlowImgSThreeAdObject) ad.getAdObject();

            String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;

            if (!TextUtils.isEmpty(title)) {
                h.titleView.setText(title);
                h.titleView.setMaxLines(3);
            }

            AdAsset.Images images = adObject.getImages();

            // Each slot takes the image at its index only if the array is long enough; a missing
            // image gives a null URL for that picture view.
            AdAsset.Image img0 = images != null && ArrayUtils.lengthOf(images.getImages()) > 0 ? images.getImages()[0] : null;
            AdAsset.Image img1 = images != null && ArrayUtils.lengthOf(images.getImages()) > 1 ? images.getImages()[1] : null;
            AdAsset.Image img2 = images != null && ArrayUtils.lengthOf(images.getImages()) > 2 ? images.getImages()[2] : null;

            // All three picture views are requested at the size of the first one's layout params.
            ViewGroup.LayoutParams lp = h.picView1.getLayoutParams();

            String url1 = img0 != null ? img0.getUrl() : null;
            String url2 = img1 != null ? img1.getUrl() : null;
            String url3 = img2 != null ? img2.getUrl() : null;


            SspAdHolder.loadImage(h.picView1, ad, url1, preload, false, lp.width, lp.height);
            SspAdHolder.loadImage(h.picView2, ad, url2, preload, false, lp.width, lp.height);
            SspAdHolder.loadImage(h.picView3, ad, url3, preload, false, lp.width, lp.height);

            h.bindAsset(adObject.getTag(), adObject.getDesc(), adObject.getButton(), null, adObject.getAdchoices(), adObject.getSponsor());
        } else if (feed instanceof FeedsAdvert && holder instanceof TextOnlyViewHolder) {

            FeedsAdvert feedsAd = (FeedsAdvert) feed;
            TextOnlyViewHolder h = (TextOnlyViewHolder) holder;
            SspAdvert ad = (SspAdvert) feedsAd.getAdvert();
            h.advert = ad;
            h.adView.setNativeAd(ad);

            FlowImgBAdObject adObject = (FlowImgBAdObject) ad.getAdObject();

            String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;

            if (!TextUtils.isEmpty(title)) {
                h.titleView.setText(title);
                h.titleView.setMaxLines(3);
            }

            AdAsset.Images images = adObject.getImages();

            // A null asset or an empty array leaves img null, which leads to the 1.79 fallback
            // height and the hidden picture container below.
            AdAsset.Image img = images == null || ArrayUtils.isEmpty(images.getImages()) ? null : images.getImages()[0];

            // 调整图片大小
            if (img != null && img.getH() > 0 && img.getW() > 0) {
                // Height follows the image's height-to-width ratio, clamped to 0.2..2.0. Example:
                // a 1000x300 image gives 0.3 and at picWidth 600 a height of 180; a 100x400 image
                // gives 4, clamped to 2, so 1200.
                float ratio = (float) img.getH() / (float) img.getW();
                ratio = (float) Math.min(Math.max(ratio, 0.2), 2.0f); // 限制在0.2 - 2.0之间

                int height = (int) (h.picWidth * ratio);

                ViewGroup.LayoutParams vlp = h.picView.getLayoutParams();
                if (vlp.height != height) {
                    vlp.height = height;
                    h.picView.setLayoutParams(vlp);
                }
            } else {
                // With no usable size, height is width over 1.79: picWidth 600 gives 335.19,
                // truncated to 335.
                int height = (int) (h.picWidth / (double)1.79); // (16.43/9.17)
                ViewGroup.LayoutParams vlp = h.picView.getLayoutParams();
                if (vlp.height != height) {
                    vlp.height = height;
                    h.picView.setLayoutParams(vlp);
                }
            }

            String url = img != null ? img.getUrl() : null;

            // Only the container's visibility depends on the URL; the asset binding below runs
            // either way.
            if (TextUtils.isEmpty(url)) { // no image
                h.picContainer.setVisibility(View.GONE);
            } else {
                h.picContainer.setVisibility(View.VISIBLE);
            }

            // The view's tag is compared with the new URL, so rebinding the same ad does not
            // request its image again.
            String urlTag = (String) h.picView.getTag();
            if (!TextUtils.equals(url, urlTag)) {
                ViewGroup.LayoutParams vlp = h.picView.getLayoutParams();
                SspAdHolder.loadImage(h.picView, ad, url, preload, true, h.picWidth, vlp.height);
            }

            h.bindAsset(adObject.getTag(), adObject.getDesc(), adObject.getButton(), adObject.getSocial(), adObject.getAdchoices(), adObject.getSponsor());
        } else if (feed instanceof FeedsAdvert && holder instanceof GifViewHolder) {

            FeedsAdvert feedsAd = (FeedsAdvert) feed;
            GifViewHolder h = (GifViewHolder) holder;
            SspAdvert ad = (SspAdvert) feedsAd.getAdvert();
            h.advert = ad;
            h.adView.setNativeAd(ad);

            FlowGifAdObject adObject = (FlowGifAdObject) ad.getAdObject();

            String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;

            if (!TextUtils.isEmpty(title)) {
                h.titleView.setText(title);
                h.titleView.setMaxLines(3);
            }

            AdAsset.Gif gif = adObject.getGif();

            // 调整图片大小
            if (gif.getH() > 0 && gif.getW() > 0) {
                // Same clamped ratio as the image ad, taken from the GIF's own height and width.
                float ratio = (float) gif.getH() / (float) gif.getW();
                ratio = (float) Math.min(Math.max(ratio, 0.2), 2.0f); // 限制在0.2 - 2.0之间

                int height = (int) (h.picWidth * ratio);

                ViewGroup.LayoutParams vlp = h.picView.getLayoutParams();
                if (vlp.height != height) {
                    vlp.height = height;
                    h.picView.setLayoutParams(vlp);
                }
            } else {
                int height = (int) (h.picWidth / (double)1.79); // (16.43/9.17)
                ViewGroup.LayoutParams vlp = h.picView.getLayoutParams();
                if (vlp.height != height) {
                    vlp.height = height;
                    h.picView.setLayoutParams(vlp);
                }
            }

            // The GIF's cover URL is what fills the picture view; the GIF itself is bound only
            // through bindGif.
            String url = gif.getCover();

            if (TextUtils.isEmpty(url)) { // no image
                h.picContainer.setVisibility(View.GONE);
            } else {
                h.picContainer.setVisibility(View.VISIBLE);
            }

            String urlTag = (String) h.picView.getTag();
            if (!TextUtils.equals(url, urlTag)) {
                ViewGroup.LayoutParams vlp = h.picView.getLayoutParams();
                AppUtils.loadImage(h.picView, url, preload, false, h.picWidth, vlp.height);
            }

            h.bindAsset(adObject.getTag(), adObject.getDesc(), adObject.getButton(), adObject.getSocial(), adObject.getAdchoices(), adObject.getSponsor());

            // Autoplay GIFs hide the play indicator and start binding now; others keep the
            // indicator for a later tap.
            boolean auto = gif.isAutoplay();
            Logger.concatBoolean("showNews: ", auto);
            if (auto) {
                // if play now, hide playButton
                h.gifIndicator.setVisibility(View.INVISIBLE);
                h.bindGif(ad, null, h.picWidth);
            } else {
                // play later, show playButton
                h.gifIndicator.setVisibility(View.VISIBLE);
            }
        } else if (feed instanceof FeedsAdvert && holder instanceof FlowVideoViewHolder) {

            FeedsAdvert feedsAd = (FeedsAdvert) feed;
            FlowVideoViewHolder h = (FlowVideoViewHolder) holder;
            SspAdvert ad = (SspAdvert) feedsAd.getAdvert();
            h.advert = ad;
            h.adView.setNativeAd(ad);

            Resources resources = h.itemView.getResources();


            // With playOnImpression the video spans the full screen width; otherwise 13dp comes
            // off each side. Example: 1080px wide at density 3 gives 13dp = 39px, so 1080 - 78 =
            // 1002. The dp value is truncated to int before it is doubled.
            h.width = h.playOnImpression ? resources.getDisplayMetrics().widthPixels :

                    resources.getDisplayMetrics().widthPixels
                            - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics()) * 2;

            FlowVideoAdObject adObject = (FlowVideoAdObject) ad.getAdObject();

            String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;

            if (!TextUtils.isEmpty(title)) {
                h.titleView.setText(title);
                h.titleView.setMaxLines(3);
            }

            AdAsset.Video video = adObject.getVideo();

            // 调整图片大小
            if (video.getH() > 0 && video.getW() > 0) {
                float ratio = (float) video.getH() / (float) video.getW();
                ratio = (float) Math.min(Math.max(ratio, 0.2), 2.0f); // 限制在0.2 - 2.0之间

                // Unlike the image ads, the container's params are set on every bind, width
                // included, because h.width can change with playOnImpression.
                int height = (int) (h.width * ratio);

                ViewGroup.LayoutParams vlp = h.picContainer.getLayoutParams();
                vlp.height = height;
                vlp.width = h.width;
                h.picContainer.setLayoutParams(vlp);
            } else {
                int height = (int) (h.width / (double)1.79); // (16.43/9.17)

                ViewGroup.LayoutParams vlp = h.picContainer.getLayoutParams();
                vlp.height = height;
                vlp.width = h.width;
                h.picContainer.setLayoutParams(vlp);
            }

            String url = video.getCover();

            if (TextUtils.isEmpty(url)) { // no image
                h.picContainer.setVisibility(View.GONE);
            } else {
                h.picContainer.setVisibility(View.VISIBLE);
            }

            String urlTag = (String) h.picView.getTag();
            if (!TextUtils.equals(url, urlTag)) {
                ViewGroup.LayoutParams vlp = h.picView.getLayoutParams();
                AppUtils.loadImage(h.picView, url, preload, false, h.width, vlp.height);
            }

            h.bindAsset(adObject.getTag(), adObject.getDesc(), adObject.getButton(), adObject.getSocial(), adObject.getAdchoices(), adObject.getSponsor());

            // Autoplay needs both the asset's autoplay flag and a Wi-Fi connection.
            boolean auto = video.isAutoplay() && AppUtils.isWifiConnected(h.videoIndicator.getContext());
            Logger.concatBoolean("showNews: ", auto);
            // An ad whose hash code is already in playedAdIds binds its video again even without
            // autoplay. The id is the ad object's hashCode widened to long, so it follows whatever
            // hashCode that class returns.
            if (auto || FlowVideoViewHolder.playedAdIds.contains((long) ad.hashCode())) {
                // if play now, hide playButton
                h.videoIndicator.setVisibility(View.INVISIBLE);

                h.bindAdvert(ad, null, h.width);
            } else {
                // play later, show playButton
                h.videoIndicator.setVisibility(View.VISIBLE);
            }

        } else if (feed instanceof FeedsAdvert && holder instanceof VastViewHolder) {
            FeedsAdvert feedsAd = (FeedsAdvert) feed;
            VastViewHolder h = (VastViewHolder) holder;
            SspAdvert ad = (SspAdvert) feedsAd.getAdvert();
            h.advert = ad;
            h.adView.setNativeAd(ad);

            Resources resources = h.itemView.getResources();

            // Width rule is the same as for the flow video, but switched by pendingPlay instead of
            // playOnImpression.
            h.width = h.pendingPlay ?
                    resources.getDisplayMetrics().widthPixels :
                    resources.getDisplayMetrics().widthPixels
                            - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics()) * 2;

            // restore playData
            h.playData = VideoPlayerFragment.loadPlayData(String.valueOf(ad.hashCode()));

            // playData was just loaded under the ad's hash code as a string, which is the same
            // value playedAdIds stores as a long.
            FlowVastVideoAdObject adObject = (FlowVastVideoAdObject) ad.getAdObject();

            String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;

            if (!TextUtils.isEmpty(title)) {
                h.titleView.setText(title);
                h.titleView.setMaxLines(3);
            }

            h.picView.setVisibility(View.VISIBLE);

            // VAST clamps the ratio tighter, to 0.56..1.0, so the player is never taller than it
            // is wide. Example: width 1002 with a 1080x1920 video gives 1.78, clamped to 1.0, so
            // 1002 high; a 1920x1080 video gives 0.5625 and 563.
            AdAsset.Vast vast = adObject.getVast();

            // 调整图片大小
            if (vast != null && vast.getH() > 0 && vast.getW() > 0) {
                float ratio = (float) vast.getH() / (float) vast.getW();
                ratio = (float) Math.min(Math.max(ratio, 0.56), 1.0f); // 限制在0.56 - 1.0之间

                // The computed height is kept on the holder as well as in the layout params.
                h.height = (int) (h.width * ratio);

                ViewGroup.LayoutParams vlp = h.picContainer.getLayoutParams();
                vlp.width = h.width;
                if (vlp.height != h.height) {
                    vlp.height = h.height;
                }
                h.picContainer.setLayoutParams(vlp); // 宽高比不一样, 这里设置高宽

            } else {
                h.height = (int) (h.width / (double) 1.79); // (16.43/9.17)
                ViewGroup.LayoutParams vlp = h.picContainer.getLayoutParams();
                vlp.width = h.width;
                if (vlp.height != h.height) {
                    vlp.height = h.height;
                }
                h.picContainer.setLayoutParams(vlp);
            }

            // A null vast gives an empty URL, and the picture container is still shown regardless.
            String url = vast == null ? "" : vast.getCover();

            h.picContainer.setVisibility(View.VISIBLE);

            String urlTag = (String) h.picView.getTag();
            if (!TextUtils.equals(url, urlTag)) {
                ViewGroup.LayoutParams vlp = h.picView.getLayoutParams();
                SimpleDraweeView picView = h.picView;
                int picWidth = h.width;
                int picHeight = vlp.height;
                ImageSizeListener sizeListener = new ImageSizeListener(h, vlp);
                Object tag = picView.getTag();
                // The image load is done inline with Fresco here, so an ImageSizeListener for this
                // holder and its params can be attached to the controller.
                if (tag == null || !TextUtils.equals((String) tag, url)) {
                    Uri uri = url != null ? Uri.parse(url) : null;
                    if (uri == null) {
                        picView.setTag(null);
                        picView.setController(null);
                    } else {
                        // Prefetch and resize only when both sides are known; otherwise the
                        // request goes out at the image's own size.
                        if (picWidth > 0 && picHeight > 0) {
                            ImagePrefetcher.prefetch(url, picWidth, picHeight);
                        }
                        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
                        requestBuilder.setResizeOptions(picWidth > 0 && picHeight > 0 ? new ResizeOptions(picWidth, picHeight) : null);
                        ImageRequest request = requestBuilder.build();
                        // Without preload the view shows an image only if Fresco already holds the
                        // bitmap in memory; otherwise the view is cleared and its tag reset, so a
                        // later bind with preload sees a changed URL and loads it.
                        if (!preload && !com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInBitmapMemoryCache(request)) {
                            picView.setTag(null);
                            picView.setController(null);
                        } else {
                            // The tag is set to the URL only when a controller is actually set,
                            // which is what the tag comparison above relies on. Passing the old
                            // controller lets Fresco reuse it, and animations stay paused.
                            picView.setTag(url);
                            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                            controllerBuilder.setAutoPlayAnimations(false);
                            controllerBuilder.setImageRequest(request);
                            controllerBuilder.setOldController(picView.getController());
                            controllerBuilder.setControllerListener(sizeListener);
                            picView.setController(controllerBuilder.build());
                        }
                    }
                }
            }

            h.bindAsset(adObject.getTag(), adObject.getDesc(), adObject.getButton(), adObject.getSocial(), adObject.getAdchoices(), adObject.getSponsor());

            // Playback starts only if the holder allows autoplay or this ad was played before, and
            // then only while its saved play data is not finished; a finished video keeps the play
            // indicator visible.
            boolean auto = h.shouldAutoPlay(vast, h.videoIndicator.getContext());
            Logger.concatBoolean("showNews: ", auto);
            if (auto || VastViewHolder.playedAdIds.contains((long) ad.hashCode())) {
                if (!h.playData.isFinish()) {
                    // if play now, hide playButton
                    h.videoIndicator.setVisibility(View.INVISIBLE);
                    h.bindAdvert(h.advert, null);
                } else {
                    h.videoIndicator.setVisibility(View.VISIBLE);
                }

            } else {
                // play later, show playButton
                h.videoIndicator.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof AdContainerViewHolder) {
            // Alliance ads come from itemsById, keyed by the feed's item id; the holder is bound
            // with the ad's view and the Facebook factory's view type.
            AdContainerViewHolder h = (AdContainerViewHolder) holder;

            NativeAdHolder nah = null;
            if (itemsById != null) {
                nah = itemsById.get(feed.getFeedItemId());
            }

            if (nah != null) {
                h.bind(nah.getAdView(), FacebookAdViewFactory.viewType);
            }
        }

        // Posts and modules are bound in this second chain; the ad branches above never match
        // these holders, so only one branch runs per bind.
        if (feed instanceof FeedsPost && holder instanceof FeedsPostViewHolder) {
            FeedsPostViewHolder h = (FeedsPostViewHolder) holder;
            // 7 and 9 are the same values assigned to collapsedLines and mediaStyle for
            // MatchVotePostViewHolder below.
            h.bind((FeedsPost) feed, preload, 7, 9);

        } else if (feed instanceof FeedsPost && holder instanceof MatchVotePostViewHolder) {

            MatchVotePostViewHolder h = (MatchVotePostViewHolder) holder;
            FeedsPost post = (FeedsPost) feed;

            h.post = post;

            // Line limit and media style are set on the holder directly, with the same values the
            // default post holder receives through bind.
            h.collapsedLines = 7;
            h.mediaStyle = 9;

            // The prompt background is hidden on every bind so a reused row does not keep it.
            View bgv = h.itemView.findViewById(R.id.prompt_background);
            if (bgv != null) {
                bgv.setVisibility(View.GONE);
            }

            // The optional impression view learns the holder's read source and the current post;
            // the buttons and content get the post as their tag so the shared click listener can
            // tell which post was tapped.
            if (h.impView != null) {
                h.impView.setSource(h.readSource);
                h.impView.setPost(post);
            }
            h.dismissButton.setTag(post);
            h.replyButton.setTag(post);
            h.contentView.setTag(post);

            BaMember poster = post.getPoster();
            if (poster != null) {
                h.avatarView.setMember(poster);
                h.posterNameView.setText(poster.getName());
                h.posterInfoView.setVisibility(View.VISIBLE);
            } else {
                h.posterInfoView.setVisibility(View.GONE);
            }
            h.posterInfoView.setOnClickListener(h.itemClickListener);

            // A null badge array hides the row; a non-null array, even an empty one, runs the
            // reuse loop and shows the container.
            PosterBadge[] badges = post.getPosterBadges();
            if (badges == null) {
                h.badgesContainer.setVisibility(View.GONE);
            } else {
                // Children are reused by index. Example: 2 badges with 4 existing children reuse
                // children 0 and 1, and the cleanup loop removes 3 then 2. When the child at an
                // index is not a SimpleDraweeView, the new view is appended at the end instead of
                // replacing it.
                int childIndex = 0;
                for (int i=0; i<badges.length; i++) {
                    final PosterBadge badge = badges[i];

                    childIndex++;
                    // create subview when child index >= chidren count
                    SimpleDraweeView subView = null;
                    if (i < h.badgesContainer.getChildCount()) {
                        View tmp = h.badgesContainer.getChildAt(i);
                        if (tmp instanceof SimpleDraweeView) {
                            subView = (SimpleDraweeView) tmp;
                        }
                    }
                    if (subView == null) {
                        subView = new SimpleDraweeView(h.badgesContainer.getContext());
                        subView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);

                        int size = (int) Logger.toPixels(h.badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 18);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                        // set left margin
                        lp.leftMargin = (int) Logger.toPixels(h.badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 3);

                        h.badgesContainer.addView(subView, lp);
                    }
                    // set listener
                    SimpleDraweeView finalSubView = subView;
                    // The lambda captures this loop's badge and view, so each icon opens its own
                    // badge detail; the listener is replaced on every bind of a reused view.
                    subView.setOnClickListener(v -> {
                        h.openBadgeDetail(badge, finalSubView);
                    });
                    // load image
                    AppUtils.loadImage(subView, badge.getIcon(), true, true, 0, 0);
                }
                // remove extra child views if childIndex < children count
                for (int i=h.badgesContainer.getChildCount()-1; i>=childIndex; --i) {
                    // After the loop childIndex equals badges.length, so this removes every child
                    // past the current badges, from the end so indexes stay valid.
                    h.badgesContainer.removeViewAt(i);
                }
                h.badgesContainer.setVisibility(View.VISIBLE);
            }

            FieldLevel subDomainInfo = post.getPosterFieldInfo();
            // The level block shows if either the icon or the title is non-empty; a missing title
            // is shown as empty text.
            if (subDomainInfo != null && (!TextUtils.isEmpty(subDomainInfo.getLevelIcon()) || !TextUtils.isEmpty(subDomainInfo.getPosterTitle()))) {
                // set level icon image
                AppUtils.loadImage(h.levelIconView,
                        subDomainInfo.getLevelIcon(),
                        true,
                        true,
                        0, 0);
                // set level title
                h.levelTitleView.setText(subDomainInfo.getPosterTitle()!=null ? subDomainInfo.getPosterTitle() : "");

                // show level views
                h.levelInfoView.setVisibility(View.VISIBLE);
                h.levelTitleView.setVisibility(View.VISIBLE);
                h.levelIconView.setVisibility(View.VISIBLE);
            } else {
                // hide level views
                h.levelInfoView.setVisibility(View.GONE);
            }

            // set role name
            if (poster != null && !TextUtils.isEmpty(poster.getRoleName())) {
                // The " · " separator is added only when a poster title follows the role name. If
                // the level block was hidden, it is shown again for the role name alone, with the
                // title and icon views hidden.
                if (subDomainInfo != null && !TextUtils.isEmpty(subDomainInfo.getPosterTitle())) {
                    h.roleNameView.setText(poster.getRoleName() + " · ");
                } else {
                    h.roleNameView.setText(poster.getRoleName());
                }
                // make level info visible
                if (h.levelInfoView.getVisibility() == View.GONE) {
                    h.levelInfoView.setVisibility(View.VISIBLE);
                    h.levelTitleView.setVisibility(View.GONE);
                    h.levelIconView.setVisibility(View.GONE);
                }
            } else {
                h.roleNameView.setText("");
            }

            // The summary may be null; bindMedias then receives null for the media list.
            PostSummary summary = post.getPostSummary();

            h.bindSummary(summary);

            PostMedia[] medias = summary == null ? null : summary.getMediaList();
            h.bindMedias(medias);

            Interaction interaction = post.getInteraction();

            h.bindInteraction(interaction);


            Ba ba = post.getBa();
            BaMember jacket = post.getJacket();
            MatchVoteWrapper matchVoteAggrData = post.getMatchVoteAggrData();
            // The vote card and its related posts bind only when the post carries aggregated vote
            // data; otherwise the card keeps whatever an earlier bind put there.
            if (matchVoteAggrData != null) {
                h.matchVoteHolder.matchVote.bind(
                        ba,
                        jacket,
                        matchVoteAggrData.getMatchVoteData());

                h.matchVoteHolder.bindPosts(
                        ba,
                        jacket,
                        matchVoteAggrData.getPosts());
            }

            if (h.algDebugView != null) {
                if (!TextUtils.isEmpty(post.getAlgDebugStr())) {
                    h.algDebugView.setVisibility(View.VISIBLE);
                    h.algDebugView.setText(post.getAlgDebugStr());
                } else {
                    h.algDebugView.setVisibility(View.GONE);
                }
            }

            h.shareButton.setTag(post);

            h.mediasLayout.setOnImageClickListener(h.mediaListener);

            // The holder's interaction and post data are stored in the shared caches under the
            // post id, replacing any earlier entry for that id.
            CacheManager.getInstance().interactionCache.put(post.getPostId(), h.interactionData);

            CacheManager.getInstance().feedsPostCache.put(post.getPostId(), h.postData);

        } else if (feed instanceof FeedsPost && holder instanceof PostViewHolder) { // football vote analysis

            // Same poster, badge and level steps as the vote post above, but with this holder's
            // own click handler and view names, followed by the match card.
            PostViewHolder h = (PostViewHolder) holder;
            FeedsPost post = (FeedsPost) feed;

            h.post = post;

            View bgv = h.itemView.findViewById(R.id.prompt_background);
            if (bgv != null) {
                bgv.setVisibility(View.GONE);
            }

            if (h.impView != null) {
                h.impView.setSource(h.readSource);
                h.impView.setPost(post);
            }
            h.dismissView.setTag(post);

            h.replyView.setTag(post);
            h.contentView.setTag(post);

            BaMember poster = post.getPoster();
            if (poster != null) {
                h.avatarView.setMember(poster);
                h.posterNameView.setText(poster.getName());
                h.posterInfoView.setVisibility(View.VISIBLE);
            } else {
                h.posterInfoView.setVisibility(View.GONE);
            }
            // The poster row uses clickHandler here, while the vote holder above uses
            // itemClickListener.
            h.posterInfoView.setOnClickListener(h.clickHandler);

            PosterBadge[] badges = post.getPosterBadges();
            if (badges == null) {
                h.badgesContainer.setVisibility(View.GONE);
            } else {
                int childIndex = 0;
                for (int i=0; i<badges.length; i++) {
                    final PosterBadge badge = badges[i];

                    childIndex++;
                    // create subview when child index >= chidren count
                    SimpleDraweeView subView = null;
                    if (i < h.badgesContainer.getChildCount()) {
                        View tmp = h.badgesContainer.getChildAt(i);
                        if (tmp instanceof SimpleDraweeView) {
                            subView = (SimpleDraweeView) tmp;
                        }
                    }
                    if (subView == null) {
                        subView = new SimpleDraweeView(h.badgesContainer.getContext());
                        subView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);

                        int size = (int) Logger.toPixels(h.badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 18);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                        // set left margin
                        lp.leftMargin = (int) Logger.toPixels(h.badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 3);

                        h.badgesContainer.addView(subView, lp);
                    }
                    // set listener
                    SimpleDraweeView finalSubView = subView;
                    subView.setOnClickListener(v -> {
                        h.openBadgeDetail(badge, finalSubView);
                    });
                    // load image
                    AppUtils.loadImage(subView, badge.getIcon(), true, true, 0, 0);
                }
                // remove extra child views if childIndex < children count
                for (int i=h.badgesContainer.getChildCount()-1; i>=childIndex; --i) {
                    h.badgesContainer.removeViewAt(i);
                }
                h.badgesContainer.setVisibility(View.VISIBLE);
            }


            FieldLevel subDomainInfo = post.getPosterFieldInfo();
            // Icon and title are both shown when either has content; the title text falls back to
            // empty.
            if (subDomainInfo != null && (!TextUtils.isEmpty(subDomainInfo.getLevelIcon()) || !TextUtils.isEmpty(subDomainInfo.getPosterTitle()))) {
                // set level icon image
                AppUtils.loadImage(h.levelIconView,
                        subDomainInfo.getLevelIcon(),
                        true,
                        true,
                        0, 0);
                // set level title
                h.levelTitleView.setText(subDomainInfo.getPosterTitle()!=null ? subDomainInfo.getPosterTitle() : "");

                // show level views
                h.levelInfoView.setVisibility(View.VISIBLE);
                h.levelTitleView.setVisibility(View.VISIBLE);
                h.levelIconView.setVisibility(View.VISIBLE);
            } else {
                // hide level views
                h.levelInfoView.setVisibility(View.GONE);
            }

            // set role name
            if (poster != null && !TextUtils.isEmpty(poster.getRoleName())) {
                // Role name gets the dot separator only when a level title will follow it.
                if (subDomainInfo != null && !TextUtils.isEmpty(subDomainInfo.getPosterTitle())) {
                    h.roleNameView.setText(poster.getRoleName() + " · ");
                } else {
                    h.roleNameView.setText(poster.getRoleName());
                }
                // make level info visible
                if (h.levelInfoView.getVisibility() == View.GONE) {
                    // With the level block hidden, it is reopened just to show the role name,
                    // keeping the title and icon hidden.
                    h.levelInfoView.setVisibility(View.VISIBLE);
                    h.levelTitleView.setVisibility(View.GONE);
                    h.levelIconView.setVisibility(View.GONE);
                }
            } else {
                h.roleNameView.setText("");
            }

            Interaction interaction = post.getInteraction();

            h.bindInteraction(interaction);


            // The match card and title need both the aggregate data and its vote object; missing
            // either hides the card and leaves title and content as they were.
            final MatchVoteWrapper data = h.post.getMatchVoteAggrData();

            if (data == null) {
                h.matchView.setVisibility(View.GONE);
            } else {
                MatchVote matchVote = data.getMatchVoteData();

                if (matchVote == null) {
                    h.matchView.setVisibility(View.GONE);
                } else {

                    PostSummary s = h.post.getPostSummary();

                    if (s == null) {
                        h.titleView.setVisibility(View.GONE);
                        h.contentTextView.setVisibility(View.GONE);
                    } else {
                        SpannableStringBuilder sb = new SpannableStringBuilder();

                        // The chosen vote option is prefixed in brackets and colored up to its
                        // length. Example: option "Home win" gives "[Home win] ", 11 characters,
                        // so the span covers 0..11; with no option the prefix is empty and the
                        // span covers nothing.
                        String vo = matchVote.getVoteOptionText() != null ? "[" + matchVote.getVoteOptionText() + "] " : "";

                        sb.append(vo);

                        // The translated title is used only when translation is switched on and a
                        // translated title exists; otherwise the original title.
                        String pt = s.isShowTranslate() && !TextUtils.isEmpty(s.getTranslateTitle()) ? s.getTranslateTitle() : s.getTitle();

                        if (pt != null) {
                            sb.append(HtmlFormatter.formatHtml(pt));
                        }

                        //处理分布样式
                        sb.setSpan(new ForegroundColorSpan(h.itemView.getContext().getResources().getColor(R.color.textcolor_primary)), 0, vo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        h.titleView.setText(sb);
                        h.titleView.setVisibility(View.VISIBLE);

                        // Content follows the same translation rule, and empty content hides the
                        // text view.
                        String pc = s.isShowTranslate() && !TextUtils.isEmpty(s.getTranslateText()) ? s.getTranslateText() : s.getText();

                        if (!TextUtils.isEmpty(pc)) {

                            SpannableStringBuilder scb = new SpannableStringBuilder(HtmlFormatter.formatHtml(pc));

                            AppUtils.setEllipsizedText(h.contentTextView, scb, h.expandText);
                            CommonUtils.setTouchBlocker(h.contentTextView);

                            h.contentTextView.setVisibility(View.VISIBLE);
                        } else {
                            h.contentTextView.setVisibility(View.GONE);
                        }


                        // Three lines when a title is shown above the content, nine when it is
                        // not.
                        if (h.titleView.getVisibility() == View.VISIBLE) {
                            h.contentTextView.setMaxLines(3);
                        } else {
                            h.contentTextView.setMaxLines(9);
                        }


                    }

                    // Event name, date and "home vs away" come from the match data; without it the
                    // card is hidden.
                    MatchData md = matchVote.getMatchData();
                    if (md != null) {
                        h.matchEventNameView.setText(md.getMatchEventName());
                        h.matchDateView.setText(MatchVoteCardHolder.formatVoteDate(md.getMatchStartTime()));

                        h.matchTitleView.setText(md.getHomeTeamName() + " vs " + md.getAwayTeamName());

                        h.matchView.setVisibility(View.VISIBLE);
                    } else {
                        h.matchView.setVisibility(View.GONE);
                    }


                }
            }

            if (h.dateView != null) {
                PostMeta meta = post.getPostMeta();
                // A missing meta or a publish time of 0 or less hides the date.
                long m = meta == null ? 0 : meta.getPubUtc();

                if (meta != null && m > 0) {
                    h.dateView.setText(MatchVoteCardHolder.formatVoteDate(m));
                    h.dateView.setVisibility(View.VISIBLE);
                } else {
                    h.dateView.setVisibility(View.GONE);
                }
            }

            if (h.algDebugView != null) {
                if (!TextUtils.isEmpty(post.getAlgDebugStr())) {
                    h.algDebugView.setVisibility(View.VISIBLE);
                    h.algDebugView.setText(post.getAlgDebugStr());
                } else {
                    h.algDebugView.setVisibility(View.GONE);
                }
            }

            h.shareView.setTag(post);

            // This holder registers its observables in the same caches, under the post id, as the
            // vote holder does.
            CacheManager.getInstance().interactionCache.put(post.getPostId(), h.interactionObservable);

            CacheManager.getInstance().feedsPostCache.put(post.getPostId(), h.postObservable);

        } else if (feed instanceof FeedsModuleBa && holder instanceof BaListModuleHolder) {
            // Module feeds hand all their binding to their holders.
            BaListModuleHolder h = (BaListModuleHolder) holder;
            h.bindModule((FeedsModuleBa) feed);
        }else if (feed instanceof FeedsModuleBaV2 && holder instanceof BaModuleHolder) {
            BaModuleHolder h = (BaModuleHolder) holder;
            h.bindModule((FeedsModuleBaV2)feed);
        } else if (feed instanceof FeedsModuleQualifiedPost && holder instanceof ModuleViewHolder) {
            ModuleViewHolder h = (ModuleViewHolder) holder;
            h.bind((FeedsModuleQualifiedPost) feed);
        } else if (feed instanceof FeedsModuleTag && holder instanceof ModuleHolder) {
            ModuleHolder h = (ModuleHolder) holder;
            h.bind((FeedsModuleTag) feed);
        } else if (feed instanceof FeedsModulePost && holder instanceof FeedsModuleViewHolder) {
            FeedsModuleViewHolder h = (FeedsModuleViewHolder) holder;
            h.bindModule((FeedsModulePost) feed);
        } else if (feed instanceof FeedsModuleHashtag && holder instanceof ModuleHashtagHolder) {
            ModuleHashtagHolder h = (ModuleHashtagHolder) holder;
            h.bind((FeedsModuleHashtag) feed);
        } else if (feed instanceof FeedsModuleAlbum && holder instanceof ModuleAlbumViewHolder) {
            ModuleAlbumViewHolder h = (ModuleAlbumViewHolder) holder;
            h.bind((FeedsModuleAlbum) feed);
        } else if (feed instanceof FeedsModuleMatch && holder instanceof FeedsMatchModuleHolder) {
            FeedsMatchModuleHolder h = (FeedsMatchModuleHolder) holder;
            h.bind((FeedsModuleMatch) feed);
        }

        // debug timing message
        Logger.newBuilder("onBindViewHolder ").append(holder.getClass().getSimpleName()).append(", used: ")
                .append(System.currentTimeMillis() - start).append("ms").toString();
    }

    /**
     * Turns the type from getItemViewType into a holder. Ad types return at once; header, footer
     * and feed types are checked in order below; any other value, including 0 and -1, gets the
     * fallback holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.concatInt("onCreateViewHolder:", viewType);

        switch (viewType) {

            case 30:
                return new SmallPicViewHolder(Logger.inflate(parent, R.layout.listitem_ad_img_s_1, parent, false));

            case 31:
                return new TriPicViewHolder(Logger.inflate(parent, R.layout.listitem_ad_img_s_3, parent, false));

            case 32:
                return new TextOnlyViewHolder(Logger.inflate(parent, R.layout.listitem_ad_img_b, parent, false));

            case 33:
                return new GifViewHolder(Logger.inflate(parent, R.layout.listitem_ad_gif, parent, false));

            case 34:
                return new FlowVideoViewHolder(Logger.inflate(parent, R.layout.listitem_ad_video, parent, false));
            // Types 34 and 35 inflate the same layout; only the holder class differs.
            case 35:
                return new VastViewHolder(Logger.inflate(parent, R.layout.listitem_ad_video, parent, false));
            case 36:
                return new AdContainerViewHolder(parent.getContext());
        }

        if (viewType == -3) {

            // A new header container is made for each header holder while a header view exists;
            // with no header view, the current field, possibly null, is passed on.
            if (headerView != null) {
                headerContainer = new FrameLayout(parent.getContext());
                headerContainer.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            return new LoadingViewHolder(this, headerContainer);
        }

        if (viewType == -2) {
            // The footer container is created once and shared; onBindViewHolder attaches the
            // footer to this field.
            if (footerContainer == null){
                footerContainer = new FrameLayout(parent.getContext());
                footerContainer.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            return new EmptyStateViewHolder(this, footerContainer);
        }
        if (viewType == 1) {
            FeedsPostViewHolder holder = new FeedsPostViewHolder(Logger.inflate(parent, R.layout.listitem_feeds_post, parent, false), viewPool);
            // Settings are copied into the holder now, so readSource, statsCallback and
            // actionListener changed later reach only holders created afterwards.
            holder.readSource = readSource;
            holder.setClickListener(defaultClickListener);
            holder.imageClickListener = statsCallback;
            holder.playerCallback = actionListener;
            return holder;
        }

        // Vote post holder: the dismiss button goes to the shared listener and statsCallback
        // becomes its menu helper.
        if (viewType == 11) {
            MatchVotePostViewHolder h = new MatchVotePostViewHolder(Logger.inflate(parent, R.layout.listitem_feeds_football_vote, parent, false), viewPool);
            h.readSource = readSource;
            h.moreClickListener = defaultClickListener;
            h.dismissButton.setOnClickListener(h.moreClickListener);
            h.menuHelper = statsCallback;
            return h;
        }

        // Analysis post holder: its dismiss view goes to the shared listener.
        if (viewType == 12) {
            PostViewHolder h = new PostViewHolder(Logger.inflate(parent, R.layout.listitem_feeds_football_vote_analysis, parent, false), viewPool);
            h.readSource = readSource;
            h.clickListener = defaultClickListener;
            h.dismissView.setOnClickListener(h.clickListener);
            return h;
        }

        // Module holders take the read source; types 9, 5, 6 and 7 also route their close view
        // through the shared listener.
        if (viewType == 2) {
            BaListModuleHolder moduleHolder =  new BaListModuleHolder(Logger.inflate(parent, R.layout.listitem_feeds_module_ba, parent, false));
            moduleHolder.readSource = readSource;

            return moduleHolder;
        }

        if (viewType == 9) {
            BaModuleHolder moduleHolder =  new BaModuleHolder(Logger.inflate(parent, R.layout.listitem_feeds_module_ba_v2, parent, false));
            moduleHolder.readSource = readSource;
            View.OnClickListener itemClickListener = defaultClickListener;
            moduleHolder.closeView.setOnClickListener(itemClickListener);
            return moduleHolder;
        }
        if (viewType == 3) {
            ModuleViewHolder moduleViewHolder = new ModuleViewHolder(Logger.inflate(parent, R.layout.listitem_feeds_module_qualified_post, parent, false));
            moduleViewHolder.readSource = readSource;

            return moduleViewHolder;
        }

        if (viewType == 4) {
            ModuleHolder moduleHolder = new ModuleHolder(Logger.inflate(parent, R.layout.listitem_feeds_module_tag, parent, false));
            moduleHolder.readSource = readSource;
            View.OnClickListener itemClickListener = defaultClickListener;
            return moduleHolder;
        }

        if (viewType == 5) {
            FeedsModuleViewHolder moduleViewHolder = new FeedsModuleViewHolder(Logger.inflate(parent, R.layout.listitem_feeds_module_post, parent, false));
            moduleViewHolder.readSource = readSource;
            View.OnClickListener itemClickListener = defaultClickListener;
           moduleViewHolder.close.setOnClickListener(itemClickListener);
            return moduleViewHolder;
        }

        if (viewType == 6) {
            ModuleHashtagHolder moduleHolder = new ModuleHashtagHolder(Logger.inflate(parent, R.layout.listitem_feeds_module_hashtag, parent, false));
            moduleHolder.readSource = readSource;
            moduleHolder.closeView.setOnClickListener(defaultClickListener);
            return moduleHolder;
        }

        if (viewType == 7) {
            ModuleAlbumViewHolder moduleHolder = new ModuleAlbumViewHolder(Logger.inflate(parent, R.layout.listitem_feeds_module_album, parent, false));
            moduleHolder.readSource = readSource;
            moduleHolder.closeView.setOnClickListener(defaultClickListener);
            return moduleHolder;
        }

        if (viewType == 8) {
            FeedsMatchModuleHolder matchHolder = new FeedsMatchModuleHolder(Logger.inflate(parent, R.layout.listitem_feeds_module_match, parent, false));
            matchHolder.readSource = readSource;
            return matchHolder;
        }

        // Empty view used for type 0 positions and unsupported feeds.
        return new ErrorViewHolder(this, new View(parent.getContext()));
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it changes whenever items are inserted or the header
        // moves.
        return position;
    }

    /**
     * Observers are registered on attach and unregistered on detach, so only on-screen post
     * holders listen.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedPostHolder) {
            ((FeedPostHolder) holder).registerObservers();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {


        if (holder instanceof FeedPostHolder) {
            FeedPostHolder h = (FeedPostHolder) holder;
            // Video is released when the row leaves the window, before its observers are
            // unregistered.
            h.releaseVideo();
            h.unregisterObservers();
        }
    }

    /**
     * Post holders give their media child views back to the shared pool before recycle, so other
     * post holders can reuse them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {


        if (holder instanceof FeedPostHolder) {

            FeedPostHolder h = (FeedPostHolder) holder;

            FrameLayout container = h.getMediasLayout();
            if (container != null) {
                // Children are removed from the last index down so each removal leaves lower
                // indexes valid; click listeners are cleared so pooled views do not call back into
                // old rows.
                for (int i = container.getChildCount() - 1; i >= 0; --i) {
                    View child = container.getChildAt(i);
                    container.removeViewAt(i);
                    child.setOnClickListener(null);
                    viewPool.putRecycledView(child);
                }
            } else {
                // With no media layout, the video is released here instead.
                h.releaseVideo();
            }

            h.recycle();
        }
    }

    /**
     * Returns null for the header, the footer and any position outside the list.
     */
    public Feed getFeed(int position) {
        int index = toFeedIndex(position);
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }

        return null;
    }

    /**
     * Puts the header at position 0 when set and clears the position with it; count and types read
     * these fields on their next call.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView != null) {
            this.headerPosition = 0;
        } else {
            this.headerPosition = -1;
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public int getFeedIndex(int position) { return toFeedIndex(position); }
    /**
     * Both accessors give the same result as toFeedIndex.
     */
    public int getDataPosition(int position) { return toFeedIndex(position); }
}
