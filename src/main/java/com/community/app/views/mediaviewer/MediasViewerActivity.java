/*
 * Shows a post's images, GIFs and videos full screen in a swipeable pager. It is launched either
 * with plain URL arrays or with PostMedia objects. onCreate only parses the launch extras into
 * medias and currentIndex and wires views and listeners. The pager adapter is built later by
 * setupAdapter, reached from startEnterTransition or through the static callSetupAdapter accessor.
 * MediaPagerAdapter creates a fragment per page by media kind and records the page on screen in
 * currentFragment, which the drag, exit, save and show-original code all read. Back, tap and drag
 * exits animate transitionView toward the source rectangle in location. finish releases video
 * players and returns the post id and final index. Listener classes in other packages reach the
 * activity's state through the static accessors at the end.
 */
package com.community.app.views.mediaviewer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.community.app.net.bean.PostMedia;
import com.community.app.statsevent.VideoEvent;
import com.community.app.ui.MediaViewerPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.community.R;

import app.ui.BaseActivity;
import app.base.common.media.file.ImageSaver;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.util.UrlUtils;
import app.ui.common.CircleProgressDrawable;
import app.ui.common.ToastHelper;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.bootstrap.AppUtils;
import app.adapter.FragmentPagerAdapterBase;
import app.prefs.AppPrefs;
import app.event.TokenEvent;
import app.mediaviewer.item.AlphaScaleAnimListener;
import app.main.core.ui.mediaviewer.AlphaScaleEndListener;
import app.mediaviewer.item.ConfirmClickListener;
import app.mediaviewer.item.DragTouchListener;
import app.main.core.ui.mediaviewer.ExitEndListener;
import app.mediaviewer.item.FirstLayoutListener;
import app.mediaviewer.item.GifVideoFragment;
import app.mediaviewer.item.LayoutAnimListener;
import app.mediaviewer.item.MediaPageChangeListener;
import app.mediaviewer.item.MediaPageFragment;
import app.mediaviewer.item.MediaViewerAnimatorListener;
import app.mediaviewer.item.MediaViewerAnimatorUpdater;
import app.mediaviewer.item.MediaViewerItem;
import app.main.core.ui.mediaviewer.OriginControllerListener;
import app.mediaviewer.item.PhotoFragment;
import app.mediaviewer.item.RateAppClickListener;
import app.mediaviewer.item.ResultConsumer;
import app.mediaviewer.item.ScrollYAnimListener;
import app.main.core.ui.mediaviewer.ScrollYEndListener;
import app.mediaviewer.item.VideoFragment;
import app.video.player.VideoPlayer;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

public class MediasViewerActivity extends BaseActivity implements View.OnClickListener{

    public MediaViewerPager viewPager;
    public MediaPagerAdapter pagerAdapter;
    public Toolbar toolbar;
    public View bottomViews;
    public View appBar;
    /**
     * Built in onCreate from either the URL arrays or the parcelable PostMedia array. It stays
     * null when neither extra is present; setupAdapter then creates no adapter and no pages
     * appear.
     */
    public PostMedia[] medias;
    /**
     * Copied from the nested extras bundle. It is passed to every video page, written into the
     * result intent in finish, and posted in the TokenEvent from onDestroy.
     */
    public long postId;
    public long baId;
    public TextView indexText;
    public TextView saveText;
    public TextView showOriginText;
    public View coordinatorLayout;

    // 上個Activity傳遞的要執行進入動畫的圖片座標
    public int[] location;
    // 上個Activity傳遞的過渡用的預覽圖片
    public String transitionImage;
    /**
     * Overlay that stands in for the hidden pager during the enter and exit animations, showing
     * the preview bitmap.
     */
    public SimpleDraweeView transitionView;
    /**
     * Loaded from transitionImage in startEnterTransition. It is handed to the start page through
     * the adapter, reused on exit instead of reloading, and recycled in onDestroy.
     */
    public Bitmap transitionBitmap;
    /**
     * Defaults that onCreate recomputes from the media data and then lets the show_index and
     * show_save extras override.
     */
    public boolean showIndex = true;
    public boolean showSave = false;
    /**
     * Always used as a ShareSession. It receives forwarded activity results and is released and
     * cleared in onDestroy.
     */
    public ShareHandler resultHandler;
    public int readSource;
    /**
     * Start page taken from extra.index, default 0. It sets the first index label, the pager's
     * first item, and which page receives the preview bitmap and player id.
     */
    public int currentIndex;
    /**
     * Stays 0 when no media array was built.
     */
    public int mediaCount;
    /**
     * Reset in every onStart, so onDestroy measures viewing time from the most recent start, not
     * from creation.
     */
    public long startTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the dark or light
        // image-viewer style.
        if (AppPrefs.isThemeDark()) {
            setTheme(R.style.AppTheme_Dark_ImageView);
        } else {
            setTheme(R.style.AppTheme_ImageView);
        }
        setContentView(R.layout.activity_medias_viewer);

        // location and transition_image are top-level intent extras, while the media data lives in
        // the nested "extras" bundle that the createIntent helpers build.
        location = getIntent().getIntArrayExtra("location");
        transitionImage = getIntent().getStringExtra("transition_image");

        Bundle extras = getIntent().getBundleExtra("extras");
        if (extras != null) {
            baId = extras.getLong("extra.ba_id");
            postId = extras.getLong("extra.post_id");

            // Copied element by element because getParcelableArray returns a Parcelable[], whose
            // runtime type cannot be cast to PostMedia[] as a whole.
            Parcelable[] ps = extras.getParcelableArray("extra.medias");
            if (ps != null) {
                medias = new PostMedia[ps.length];
                for (int i = 0; i < ps.length; i++) {
                    medias[i] = (PostMedia) ps[i];
                }
            }
        }

        // Also a top-level extra; it defaults to 0 and is forwarded only to video pages.
        readSource = getIntent().getIntExtra("extra.read_src",0);

        transitionView = (SimpleDraweeView) findViewById(R.id.transition_view);
        transitionView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        appBar = findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_actionbar_back);
        viewPager = (MediaViewerPager) findViewById(R.id.viewpager);
        bottomViews = findViewById(R.id.bottom_views);
        indexText = (TextView) findViewById(R.id.tv_index);
        showOriginText = (TextView) findViewById(R.id.tv_show_origin);
        saveText = (TextView) findViewById(R.id.tv_save);

        // Leaves a 20dp gap between pages. resetDragState adds the same margin to the page width
        // when it restores the horizontal scroll.
        viewPager.setPageMargin(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                        getResources().getDisplayMetrics()));
        String[] thumbUrls = null;
        String[] mediaUrls = null;
        if (extras != null) {
            thumbUrls = extras.getStringArray("extra.thumbs");
            mediaUrls = extras.getStringArray("extra.urls");
            currentIndex = extras.getInt("extra.index", 0);
        }

        // URL mode wins: when extra.urls is non-empty, medias is rebuilt from it and any PostMedia
        // array read above is replaced.
        if (!AppUtils.isEmpty(mediaUrls)) {
            // When the thumbnail count differs from the URL count, the full URLs double as
            // thumbnails so both arrays index alike. For example, 3 URLs with 2 thumbs means each
            // of the 3 pages uses its own URL as its cover.
            if (AppUtils.lengthOf(thumbUrls) != AppUtils.lengthOf(mediaUrls)) {
                thumbUrls = mediaUrls;
            }

            medias = new PostMedia[thumbUrls.length];
            for (int i = 0; i < thumbUrls.length; i++) {
                PostMedia media = new PostMedia();
                media.setCover(thumbUrls[i]);
                media.setUrl(mediaUrls[i]);
                // The type is decided only by whether the fixed-up URL matches VIDEO_PATTERN.
                // Every other URL is treated as an image.
                String repairUrl = UrlUtils.fixUrl(media.getUrl());
                if (UrlUtils.VIDEO_PATTERN.matcher(repairUrl).matches()) {
                    media.setType(PostMedia.MediaType.VIDEO);
                } else {
                    media.setType(PostMedia.MediaType.IMAGE);
                }
                medias[i] = media;
            }
            mediaCount = medias.length;

            // Only URL-mode launches get a transparent app bar; PostMedia launches keep the
            // layout's background.
            appBar.setBackgroundColor(Color.TRANSPARENT);
            showIndex = true;
            showSave = true;
        } else if (medias != null) {
            mediaCount = medias.length;
            showIndex = true;
            showSave = true;
        } else {
            // With no media at all, the index label and save button are hidden unless the extras
            // below turn them on.
            showIndex = false;
            showSave = false;
        }

        Intent startIntent = getIntent();
        // Explicit boolean extras take priority over the defaults computed above.
        showIndex = startIntent.getBooleanExtra("extra.show_index", showIndex);
        showSave = startIntent.getBooleanExtra("extra.show_save", showSave);

        // The label is 1-based, so currentIndex 0 with 5 items reads "1/5".
        String indexString = (currentIndex + 1) + "/" + mediaCount;
        indexText.setText(indexString);
        saveText.setVisibility(showSave ? View.VISIBLE : View.GONE);
        saveText.setOnClickListener(this);
        showOriginText.setOnClickListener(this);

        // Page changes and single taps are handled by separate listener classes that hold this
        // activity and use the static accessors below.
        viewPager.addOnPageChangeListener(new MediaPageChangeListener(this));
        viewPager.setOnSingleTapUpListener(new DragTouchListener(this));

        // Work that needs measured sizes cannot run here, because onCreate comes before the first
        // layout. The enter animation, for example, reads the pager's width, height and screen
        // position.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new FirstLayoutListener(this));
    }

    /**
     * Requires medias and currentIndex to be set already. It builds the adapter with the preview
     * bitmap for the start page, jumps to currentIndex, and decides the show-original button only
     * for that first page.
     */
    public final void setupAdapter() {
        if (medias != null) {
            pagerAdapter = new MediaPagerAdapter(
                    getSupportFragmentManager(),
                    medias,
                    currentIndex, baId, postId, readSource);
            pagerAdapter.pageBitmap = transitionBitmap;
            // The player id only reaches a page if the start page is a video; getItem copies it
            // into that VideoFragment's playerHash.
            pagerAdapter.videoPlayerId = getIntent().getIntExtra("extra.videoplayer_id",0);
            viewPager.setAdapter(pagerAdapter);
            // setCurrentItem must follow setAdapter, because the pager has no pages to select
            // before an adapter is attached.
            viewPager.setCurrentItem(currentIndex);
            //如果有原图，并且原图不等于当前图片，则显示原图按钮
            final PostMedia item = medias[currentIndex];
            if(PostMedia.MediaType.IMAGE == item.getType()
                    && !TextUtils.isEmpty(item.getOrigin())
                    && !TextUtils.equals(item.getUrl(), item.getOrigin())){
                // This is the same height-to-width test above 5 that getItem uses to choose
                // MediaPageFragment, so the button stays hidden exactly on long-image pages.
                if(item.getH() > 0 && item.getW() > 0 && item.getH() / item.getW() > 5){
                    //超长图不显示原图
                    showOriginText.setVisibility(View.INVISIBLE);
                }else{
                    //显示原图
                    showOriginText.setVisibility(View.VISIBLE);
                }
            }else{
                //无需显示原图
                showOriginText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a URL-mode launch intent. It has no location or transition_image, so the viewer opens
     * and closes without the shared-image animation unless the caller adds those extras.
     */
    public static Intent createUrlIntent(Context context, String[] mediaUrls, int currentIndex) {
        Intent intent = new Intent(context, MediasViewerActivity.class);
        Bundle extras = new Bundle();
        extras.putStringArray("extra.urls", mediaUrls);
        extras.putInt("extra.index", currentIndex);
        intent.putExtra("extras", extras);
        return intent;
    }

    /**
     * Same as createUrlIntent; kept as a second entry point with the same arguments.
     */
    public static Intent createIntent(Context context, String[] mediaUrls, int currentIndex) {
        return createUrlIntent(context, mediaUrls, currentIndex);
    }

    /**
     * Builds a PostMedia-mode launch intent. Because medias is non-null on arrival, the index
     * label and save button default to shown.
     */
    public static Intent createIntent(Context context, long baId, long postId,
                                      PostMedia[] medias, int currentIndex) {
        Intent intent = new Intent(context, MediasViewerActivity.class);
        Bundle extras = new Bundle();
        extras.putLong("extra.ba_id", baId);
        extras.putLong("extra.post_id", postId);
        extras.putParcelableArray("extra.medias", medias);
        extras.putInt("extra.index", currentIndex);
        intent.putExtra("extras", extras);
        return intent;
    }

    /**
     * Not read by this class's own methods; only the static accessors get and set it.
     */
    public int currentPosition = 0;

    /**
     * Creates one fragment per media entry and remembers the page on screen. getItem is the
     * factory, and getCount follows the medias array.
     */
    public static class MediaPagerAdapter extends FragmentPagerAdapterBase {

        public FragmentManager fragmentManager;

        public PostMedia[] medias;

        /**
         * Fixed at construction, so only the start page ever receives pageBitmap, the player id
         * and the visible-video flag, even after the user swipes.
         */
        public int selectedIndex = 0;
        public long baId;
        public long postId;
        public int readSource;
        //用来传递bitmap给当前页的Fragment
        public Bitmap pageBitmap;

        public int videoPlayerId;

        /** the page shown now (the pager's primary item) */
        public Fragment currentFragment;
        /** medias under the name the page listener reads */
        public PostMedia[] pages;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentFragment = object instanceof Fragment ? (Fragment) object : null;
        }

        /**
         * Alias of findFragmentAt for callers that use this name.
         */
        public Fragment getFragment(View parent, int index) {
            return findFragmentAt(parent, index);
        }

        public MediaPagerAdapter(FragmentManager fm, PostMedia[] medias,
                                 int selectionIndex, long baId, long postId,
                                 int readSource) {
            super(fm);
            fragmentManager = fm;
            this.medias = medias;
            // pages and medias refer to the same array, so a change through either name is seen by
            // both.
            this.pages = medias;
            selectedIndex = selectionIndex;
            this.baId = baId;
            this.postId = postId;
            this.readSource = readSource;
        }

        /**
         * Looks a page up by the tag getItemTag forms from the container's id and the index. The
         * result is null when no tag is formed or when no fragment with that tag is in the
         * manager, for example a page not yet created.
         */
        public Fragment findFragmentAt(View parent, int index) {
            String tag = getItemTag(parent.getId(), index);
            if (tag != null)
                return fragmentManager.findFragmentByTag(tag);
            else
                return null;
        }

        @Override
        public int getCount() {
            // Safe only because setupAdapter constructs the adapter solely when medias is
            // non-null.
            return medias.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Fragment kind is chosen in order: video, then MP4 GIF, then long image (height over
            // width above 5), then ordinary photo. For example, 1000x6000 gives 6, so it gets
            // MediaPageFragment; 1000x5000 gives 5, so it gets PhotoFragment.
            PostMedia media = medias[position];
            String thumb = media.getCover();
            Fragment fragment;
            if (media.isVideo()) {
                String link = media.getUrl();
                long baId = this.baId;
                long postId = this.postId;
                int readSource = this.readSource;
                VideoFragment videoFragment = new VideoFragment();
                Bundle arg = new Bundle();
                arg.putString("extra.cover", thumb);
                arg.putString("extra.link", link);
                arg.putLong("extra.ba_id", baId);
                arg.putLong("extra.post_id", postId);
                arg.putInt("extra.read_src", readSource);
                arg.putBoolean("extra.fullscreen",
                        false);
                videoFragment.setArguments(arg);
                // Marks whether the new video page is the start page. The pause and preview
                // branches act only if the fragment already holds a player.
                boolean isUserVisible = position == selectedIndex;
                videoFragment.userVisible = isUserVisible;
                if (isUserVisible) {
                    if (videoFragment.player != null && videoFragment.player.isPaused()) {
                        videoFragment.showPreview();
                    }
                } else {
                    if (videoFragment.player != null) {
                        videoFragment.player.pause();
                    }
                }
                if (position == selectedIndex) {
                    // Only the start page inherits the player id passed in by the caller.
                    videoFragment.playerHash = videoPlayerId;
                }
                fragment = videoFragment;
            } else if (media.isMp4Gif()) {
                String link = media.getUrl();
                GifVideoFragment gifVideoFragment = new GifVideoFragment();
                Bundle arg = new Bundle();
                arg.putString("extra.thumb", thumb);
                arg.putString("extra.url", link);
                gifVideoFragment.setArguments(arg);
                fragment = gifVideoFragment;
            } else if (media.getH() > 0 && media.getW() > 0
                    && media.getH() / media.getW() > 5) {
                //长条，展示长图Fragment
                String url = media.getUrl();
                String originUrl = media.getOrigin();
                // Long-image pages get the same thumb, url and origin arguments as photo pages,
                // but under its own field name pendingBitmap for the preview bitmap.
                MediaPageFragment pageFragment = new MediaPageFragment();
                Bundle arg = new Bundle();
                arg.putString("extra.thumb", thumb);
                arg.putString("extra.url", url);
                arg.putString("extra.origin", originUrl);
                pageFragment.setArguments(arg);

                if (position == selectedIndex) {
                    //只有当前图片要用到传递过来的bitmap
                    pageFragment.pendingBitmap = pageBitmap;
                }
                fragment = pageFragment;
            } else {
                String url = media.getUrl();
                String originUrl = media.getOrigin();
                PhotoFragment photoFragment = new PhotoFragment();
                Bundle arg = new Bundle();
                arg.putString("extra.thumb", thumb);
                arg.putString("extra.url", url);
                arg.putString("extra.origin", originUrl);
                photoFragment.setArguments(arg);

                if (position == selectedIndex) {
                    //只有当前图片要用到传递过来的bitmap
                    photoFragment.cachedBitmap = pageBitmap;
                }
                fragment = photoFragment;
            }
            return fragment;
        }
    }



    /**
     * 拖拉
     */

    public final float getDragProgress() {
        // Progress is the vertical scroll divided by half of the container height plus the image
        // height, clamped to 1. For example, container 2000 and image 1000 give a threshold of
        // 1500, so scrolling 750 yields 0.5 and scrolling 3000 yields 1. Screen height replaces
        // image height when the page is not a MediaViewerItem, and a zero threshold returns 0 to
        // avoid dividing by zero.
        MediaViewerItem currentFragment = null;
        if (pagerAdapter != null
                && pagerAdapter.currentFragment instanceof MediaViewerItem) {
            currentFragment = (MediaViewerItem) pagerAdapter.currentFragment;
        }
        int height;
        if (currentFragment != null) {
            height = currentFragment.getImageHeight();
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            height = dm.heightPixels;
        }

        int y = viewPager.getScrollY();
        int threshold = (coordinatorLayout.getHeight() + height) / 2;
        if (threshold != 0) {
            float partialProgress = Math.abs(y / ((float) threshold));
            float progress = Math.min(1f, partialProgress);
            return progress;
        } else {
            return 0f;
        }
    }

    public void onTapToDismiss() {
        // Taps on a video page do not dismiss the viewer.
        if (pagerAdapter.currentFragment instanceof VideoFragment) {
            return;
        }
        // Passing the current scrollX as offsetX makes the horizontal term in startExitTransition
        // zero, so the image starts from the pager's centre column.
        startExitTransition(viewPager.getScrollX());
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; closing goes through startExitTransition, which either finishes
        // at once or animates first.
        startExitTransition(viewPager.getScrollX());
    }

    /**
     * 进入退出动画
     */
    public void startEnterTransition() {
        // Without a source rectangle there is nothing to animate from, so pages are set up at once
        // on a black navigation bar.
        if (location == null) {
            AppUtils.setNavigationBarColor(this, Color.BLACK);
            setupAdapter();
            return;
        }

        // A source rectangle without a preview image also skips the animation.
        if (transitionImage == null) {
            AppUtils.setNavigationBarColor(this, Color.BLACK);
            setupAdapter();
        } else {
            // If loading fails the bitmap is null, its sizes read as 0, and the target rectangle
            // below stays at 0,0 with zero size.
            transitionBitmap = AppUtils.loadBitmap(transitionImage);
            appBar.setVisibility(View.GONE);
            bottomViews.setVisibility(View.GONE);

            // 容器位置
            int[] containerLocation = new int[2];
            viewPager.getLocationOnScreen(containerLocation);

            // 容器宽高
            int layouWidth = viewPager.getWidth();
            int layouHeight = viewPager.getHeight();

            // The start rectangle comes from location; only y is shifted into the pager's
            // coordinates.
            int fromX = location[0];
            int fromY = location[1] - containerLocation[1];
            int fromWidth = location[2];
            int fromHeight = location[3];

            int toWidth = 0;
            int toHeight = 0;
            int toX = 0;
            int toY = 0;

            // layoutWidth and layoutHeight hold the bitmap size, while layouWidth and layouHeight
            // hold the pager size.
            int layoutWidth = transitionBitmap != null ? transitionBitmap.getWidth() : 0;
            int layoutHeight = transitionBitmap != null ? transitionBitmap.getHeight() : 0;
            // Fits the bitmap inside the pager and centres it. For example, a 1000x2000 bitmap
            // (ratio 2.0) in a 1080x1920 pager (ratio about 1.78) is taller, so toHeight is 1920,
            // toWidth is 1000*1920/2000 = 960, toX is (1080-960)/2 = 60 and toY is 0.
            if (layoutWidth > 0 && layoutHeight > 0 && layouWidth > 0 && layouHeight > 0) {
                float p1 = ((float) layoutHeight) / ((float) layoutWidth);
                float p2 = ((float) layouHeight) / ((float) layouWidth);

                if (p1 > p2) { // 高长方形图
                    toHeight = layouHeight;
                    toWidth = layoutWidth * toHeight / layoutHeight;
                    toX = (layouWidth - toWidth) / 2;
                    toY = 0;
                } else { // 宽长方形图
                    toWidth = layouWidth;
                    toHeight = layoutHeight * toWidth / layoutWidth;
                    toX = 0;
                    toY = (layouHeight - toHeight) / 2;
                }
            }

            ((ViewGroup) coordinatorLayout).setClipChildren(true);
            // The pager is hidden while transitionView plays the animation in its place.
            viewPager.setVisibility(View.GONE);
            transitionView.setImageBitmap(transitionBitmap);

            // The holders only produce named values over time. LayoutAnimListener applies them to
            // the views on each frame, and MediaViewerAnimatorListener receives the start and end
            // callbacks.
            PropertyValuesHolder holderAlpha =
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            PropertyValuesHolder holderX =
                    PropertyValuesHolder.ofInt("x", fromX, toX);
            PropertyValuesHolder holderY =
                    PropertyValuesHolder.ofInt("y", fromY, toY);
            PropertyValuesHolder holderWidth =
                    PropertyValuesHolder.ofInt("width", fromWidth, toWidth);
            PropertyValuesHolder holderHeight =
                    PropertyValuesHolder.ofInt("height", fromHeight, toHeight);

            ValueAnimator animator =
                    ValueAnimator.ofPropertyValuesHolder(
                            holderX, holderY, holderWidth, holderHeight,
                            holderAlpha);
            animator.addUpdateListener(
                    new LayoutAnimListener(this));
            animator.addListener(
                    new MediaViewerAnimatorListener(this));
            // 300 ms, the same length as the exit animation.
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * offsetX is subtracted from the pager's scrollX to give the horizontal drag of the current
     * page; every caller shown passes the current scrollX, making that term 0.
     */
    public final void startExitTransition(int offsetX) {
        // 直接退出
        if (location == null) {
            // Without a source rectangle the activity finishes straight away with a fade-out
            // transition.
            finish();
            overridePendingTransition(0, R.anim.activity_exit_alpha);
            return;
        }

        appBar.setVisibility(View.GONE);
        bottomViews.setVisibility(View.GONE);

        // If the current page is not a MediaViewerItem, the start rectangle stays at 0,0 with zero
        // size.
        MediaViewerItem fragment = null;
        if (pagerAdapter != null && pagerAdapter.currentFragment instanceof MediaViewerItem) {
            fragment = (MediaViewerItem) pagerAdapter.currentFragment;
        }

        // 容器位置
        int[] containerLocation = new int[2];
        viewPager.getLocationOnScreen(containerLocation);

        // 容器中心
        int cx = viewPager.getWidth() / 2;
        int cy = viewPager.getHeight() / 2;

        // 图片显示宽高
        int layouWidth = 0;
        int layouHeight = 0;

        // 图片位置
        int fromX = 0;
        int fromY = 0;

        if (fragment != null) {
            float scaleV = fragment.getScale();
            // The start rectangle is the on-screen image: its scaled size centred on the pager,
            // shifted by the vertical scroll. For example, a 1080x1920 pager with a 1000x800 image
            // at scale 0.8 gives 800x640; with scrollY -300, fromX = 540-400 = 140 and fromY =
            // 960+300-320 = 940.
            layouWidth = (int) (fragment.getImageWidth() * scaleV);
            layouHeight = (int) (fragment.getImageHeight() * scaleV);
            fromX = cx - (viewPager.getScrollX() - offsetX) - layouWidth / 2;
            fromY = cy - viewPager.getScrollY() - layouHeight / 2;
        }

        int toX;
        int toY;
        int toWidth;
        int toHeight;
        if (location != null) {
            toX = location[0];
            toY = location[1] - containerLocation[1];
            toWidth = location[2];
            toHeight = location[3];
        } else {
            double defaultScale = 0.2;
            toWidth = (int) (layouWidth * defaultScale);
            toHeight = (int) (layouHeight * defaultScale);
            toX = cx - (toWidth / 2);
            toY = cy - (toHeight / 2);
        }

        ((ViewGroup) coordinatorLayout).setClipChildren(true);
        viewPager.setVisibility(View.INVISIBLE);
        transitionView.setVisibility(View.VISIBLE);

        // When there is no preview bitmap, a file URL is decoded at once. Any other URI is loaded
        // through Fresco with disk caching disabled, so bitmap stays null and the image arrives
        // later. Without transitionImage, the current page's own bitmap is used.
        if(transitionBitmap == null){
            Bitmap bitmap;
            if(transitionImage != null){
                Uri transitionUri =  Uri.parse(transitionImage);
                if (URLUtil.isFileUrl(transitionImage)) {
                    bitmap = BitmapFactory.decodeFile(transitionUri.getPath());
                } else {
                    ImageRequestBuilder transitionRequest =
                            ImageRequestBuilder.newBuilderWithSource(transitionUri);
                    transitionRequest.disableDiskCache();
                    com.facebook.imagepipeline.request.ImageRequest request = transitionRequest.build();
                    com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controlBuilder = Fresco.newDraweeControllerBuilder();
                    controlBuilder.setAutoPlayAnimations(true);
                    controlBuilder.setImageRequest(request);
                    transitionView.setController(controlBuilder.build());
                    bitmap = null;
                }
            } else if (fragment != null) {
                bitmap = fragment.getBitmap();
            } else {
                bitmap = null;
            }
            if(bitmap != null){
                transitionView.setImageBitmap(bitmap);
            }
        }
        // 统一处理
        float curProgress = getDragProgress();
        // Alpha starts from 1 minus the drag progress so the fade continues where the drag left
        // it. For example, a progress of 0.4 animates alpha from 0.6 to 0.
        PropertyValuesHolder holderAlpha =
                PropertyValuesHolder.ofFloat("alpha", ((float) (1f - curProgress)), 0f);
        PropertyValuesHolder holderX =
                PropertyValuesHolder.ofInt("x", fromX, toX);
        PropertyValuesHolder holderY =
                PropertyValuesHolder.ofInt("y", fromY, toY);
        PropertyValuesHolder holderWidth =
                PropertyValuesHolder.ofInt("width", layouWidth, toWidth);
        PropertyValuesHolder holderHeight =
                PropertyValuesHolder.ofInt("height", layouHeight, toHeight);
        ValueAnimator animator =
                ValueAnimator.ofPropertyValuesHolder(
                        holderX, holderY, holderWidth, holderHeight,
                        holderAlpha);
        // MediaViewerAnimatorUpdater applies the frames and ExitEndListener handles the end of the
        // animation.
        animator.addUpdateListener(new MediaViewerAnimatorUpdater(this));
        animator.addListener(new ExitEndListener(this));
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Snaps the page back after a drag that does not close the viewer. Over 150 ms it animates
     * scale to 1, alpha to 1, scrollX to offsetX and scrollY to 0, with AlphaScaleAnimListener
     * applying each frame.
     */
    public void animateToPosition(int offsetX) {
        MediaViewerItem fragment = null;
        if (pagerAdapter != null && pagerAdapter.currentFragment instanceof MediaViewerItem) {
            fragment = (MediaViewerItem) pagerAdapter.currentFragment;
        }
        float curProgress = getDragProgress();
        PropertyValuesHolder holderScale;
        if (fragment != null) {
            holderScale = PropertyValuesHolder.ofFloat("scale",
                    fragment.getScale(), 1.0f);
        } else {
            // When no MediaViewerItem is showing, the scale holder is constant at 1 so the other
            // values still animate.
            holderScale = PropertyValuesHolder.ofFloat("scale", 1.0f, 1.0f);
        }
        PropertyValuesHolder holderAlpha =
                PropertyValuesHolder.ofFloat("alpha", (1f - curProgress), 1f);
        PropertyValuesHolder holderScrollX =
                PropertyValuesHolder.ofInt("scrollX",
                        viewPager.getScrollX(), offsetX);
        PropertyValuesHolder holderScrollY =
                PropertyValuesHolder.ofInt("scrollY",
                        viewPager.getScrollY(), 0);
        ValueAnimator animator =
                ValueAnimator.ofPropertyValuesHolder(
                        holderScale, holderAlpha, holderScrollX, holderScrollY
                );
        animator.addUpdateListener(new AlphaScaleAnimListener(this));
        animator.addListener(new AlphaScaleEndListener(this));
        animator.setDuration(150);
        animator.start();
    }

    /**
     * 拖动退出：根据拖动方向把图片从屏幕上方或下方滑出
     */
    public void startDragExitTransition() {
        // Chrome is hidden before the slide so only the image moves.
        appBar.setVisibility(View.GONE);
        bottomViews.setVisibility(View.GONE);

        MediaViewerItem fragment = null;
        if (pagerAdapter != null && pagerAdapter.currentFragment instanceof MediaViewerItem) {
            fragment = (MediaViewerItem) pagerAdapter.currentFragment;
        }

        // 容器位置
        int[] containerLocation = new int[2];
        viewPager.getLocationOnScreen(containerLocation);

        int cy = viewPager.getHeight() / 2;
        int imageHeight;
        int imageTop;
        if (fragment != null) {
            float scaleV = fragment.getScale();
            // imageTop is the scaled image's top edge on screen after the current vertical scroll;
            // both values are 0 when the page is not a MediaViewerItem.
            imageHeight = (int) (fragment.getImageHeight() * scaleV);
            imageTop = cy - viewPager.getScrollY() - imageHeight / 2;
        } else {
            imageHeight = 0;
            imageTop = 0;
        }

        int scrollY = viewPager.getScrollY();
        // A positive scroll carries the image up until its bottom passes the top edge; otherwise
        // it carries it down until its top passes the bottom edge. For example, with pager height
        // 1920 and image height 800 at scale 1, scrollY 200 gives imageTop 360 and a target of
        // 1360. scrollY -200 gives imageTop 760 and a target of -200-(1920-760) = -1360.
        int toScrollY = scrollY > 0
                ? imageTop + scrollY + imageHeight
                : scrollY - (viewPager.getHeight() - imageTop);
        // Alpha starts from 1 minus the drag progress, so the fade continues from the drag's state
        // down to 0.
        float curProgress = 1f - getDragProgress();
        ValueAnimator animator =
                ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofInt("scrollY", scrollY, toScrollY),
                        PropertyValuesHolder.ofFloat("alpha", curProgress, 0f));
        animator.addUpdateListener(new ScrollYAnimListener(this));
        animator.addListener(new ScrollYEndListener(this));
        animator.setDuration(150);
        animator.start();
    }

    /**
     * 拖动结束后恢复页面状态
     */
    public void resetDragState() {
        // Restores the resting state after a drag. For example, page 2 with width 1080 and a 60px
        // margin sets scrollX to 2*(1080+60) = 2280. It also resets scrollY, the page's scale and
        // alpha, the background to opaque dark grey, the navigation bar to black, and shows the
        // app bar.
        MediaViewerItem fragment = null;
        if (pagerAdapter != null && pagerAdapter.currentFragment instanceof MediaViewerItem) {
            fragment = (MediaViewerItem) pagerAdapter.currentFragment;
        }
        viewPager.setScrollX(viewPager.getCurrentItem()
                * (viewPager.getWidth() + viewPager.getPageMargin()));
        viewPager.setScrollY(0);
        if (fragment != null) {
            fragment.setScale(1.0f);
            fragment.setAlpha(1.0f);
        }
        coordinatorLayout.setBackgroundColor(Color.argb(255, 33, 33, 33));
        AppUtils.setNavigationBarColor(this, Color.argb(255, 0, 0, 0));
        appBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a share session is held.
        if (resultHandler != null) {
            ((ShareSession) resultHandler).onActivityResult(
                    requestCode, resultCode, data);
        }
    }

    /**
     * Created on first use by requestSavePermission and reused afterwards.
     */
    public RxPermissions permissionRequester;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases and clears the share session so it is not used after the activity is gone.
        if (resultHandler != null) {
            ((ShareSession) resultHandler).release();
            resultHandler = null;
        }
        if(transitionBitmap != null){
            // After recycling, the bitmap can no longer be drawn; this runs only after the
            // activity is destroyed.
            transitionBitmap.recycle();
        }

        if(medias != null){
            long time = System.currentTimeMillis();
            // The event is posted only when media was shown for at least 3000 ms since the last
            // onStart. For example, an onStart at t followed by onDestroy at t+2500 posts nothing.
            if((time - startTime) >= 3000) {
                //本次阅读超过3秒时发送事件
                EventBus.getDefault().post(new TokenEvent(postId));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        // Walks every index, but findFragmentAt only finds pages whose fragments are present in
        // the manager. The current video page is paused and reported, then its player is detached;
        // every other video page releases its player.
        for (int i = 0; i < pagerAdapter.medias.length; i++){
            Fragment fragment = pagerAdapter.findFragmentAt(viewPager, i);
            if(fragment instanceof  VideoFragment){
                if(i == viewPager.getCurrentItem()) {
                    // 当前页面的视频直接暂停置空，其他视频页面的视频释放
                    VideoFragment videoFragment = (VideoFragment) fragment;
                    VideoPlayer player = videoFragment.player;
                    if (player != null) {
                        // Pausing comes first, so the play time added below ends at this moment.
                        player.pause();
                        // resumeTime is a positive timestamp only while playing; the elapsed span
                        // is added to playTime and resumeTime is reset to 0 so it cannot be
                        // counted twice.
                        if (videoFragment.resumeTime > 0L) {
                            long playDuration = System.currentTimeMillis() - videoFragment.resumeTime;
                            videoFragment.videoEvent.playTime += playDuration;
                            videoFragment.resumeTime = 0L;
                        }
                        videoFragment.videoEvent.lastPosition = videoFragment.player.getCurrentPosition();
                        VideoEvent videoEvent = videoFragment.videoEvent;
                        if (videoEvent != null) {
                            // pageTime covers the whole stay on the page from pageStartTime,
                            // separate from the playing-only playTime.
                            videoEvent.pageTime = System.currentTimeMillis() - videoFragment.pageStartTime;
                            Stats.report(new StatsEvent[]{videoFragment.videoEvent});
                        }
                        if (videoFragment.player.isFullScreen()) {
                            videoFragment.player.exitFullScreen();
                        }
                        // Rebinding to the application context and clearing the controller and
                        // callbacks leaves the detached player with no references to this activity
                        // or its fragment.
                        videoFragment.player.setContext(videoFragment.getContext().getApplicationContext());
                        videoFragment.player.setController(null);
                        videoFragment.player.setOnCompletionListener(null);
                        videoFragment.player.setOnErrorListener(null);
                        videoFragment.player.setOnInfoListener(null);
                        videoFragment.player.setVideoCallback(null);
                        videoFragment.playerContainer.removeView(videoFragment.player);
                        videoFragment.player = null;
                    }
                }else{
                    ((VideoFragment) fragment).releasePlayer();
                }
            }
        }
        // The caller receives the post id and the page being viewed when the viewer closed, always
        // with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("extra.post_id", postId);
        intent.putExtra("extra.index", viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Save goes through the permission request first; show-original acts only on a
        // PhotoFragment that has an origin URL.
        int id = v.getId();
        if (id == R.id.tv_save) {
            requestSavePermission();

        } else if (id == R.id.tv_show_origin) {
            if (!(pagerAdapter.currentFragment instanceof PhotoFragment)) {
                return;
            }

            PhotoFragment photoFragment = (PhotoFragment) pagerAdapter.currentFragment;
            if (!photoFragment.hasOrigin()) {
                return;
            }
            // 用当前图片作为占位图，加载原图
            Bitmap currentBitmap = AppUtils.loadBitmap(photoFragment.currentUrl);
            if (currentBitmap != null) {
                BitmapDrawable placeholder = new BitmapDrawable(currentBitmap);
                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = photoFragment.draweeView.getHierarchy();
                ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;
                hierarchy.setPlaceholderImage(placeholder, scaleType);
                photoFragment.draweeView.getHierarchy().setFadeDuration(0);
            }
            // currentUrl moves to the origin before the load starts, so later reads of currentUrl
            // see the original.
            photoFragment.currentUrl = photoFragment.originUrl;
            CircleProgressDrawable progressDrawable = new CircleProgressDrawable();
            // The progress ring uses alpha 102 of 255 (40%) on both its black background and white
            // arc, with a 50dp radius.
            progressDrawable.setBackgroundColor(Color.argb(102, 0, 0, 0));
            progressDrawable.setColor(Color.argb(102, 255, 255, 255));
            progressDrawable.setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                    photoFragment.getResources().getDisplayMetrics()));
            photoFragment.draweeView.getHierarchy().setProgressBarImage(progressDrawable);
            Uri originUri = Uri.parse(photoFragment.originUrl);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(originUri);
            // Passing the old controller lets Fresco reuse it, and tap-to-retry allows reloading
            // if the original fails.
            controllerBuilder.setOldController(photoFragment.draweeView.getController());
            controllerBuilder.setAutoPlayAnimations(true);
            controllerBuilder.setTapToRetryEnabled(true);
            controllerBuilder.setControllerListener(new OriginControllerListener(photoFragment));
            photoFragment.draweeView.setController(controllerBuilder.build());
            // The button is hidden as soon as the load starts, whatever its outcome.
            showOriginText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ResultConsumer receives each permission result as RxPermissions emits it.
     */
    public final void requestSavePermission() {
        if (null == permissionRequester) {
            permissionRequester = new RxPermissions(this);
        }

        permissionRequester.requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new ResultConsumer(this));

    }

    /**
     * Saves only what is already in Fresco's main disk cache, under the key a plain request for
     * the page URL produces. Nothing is downloaded, so an uncached image shows the failure toast.
     */
    public void saveImage() {
        int curIndex = viewPager.getCurrentItem();
        if(curIndex < 0 || curIndex >= medias.length){
            return;
        }
        PostMedia media = medias[curIndex];
        String url = media.getUrl();
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        com.facebook.imagepipeline.request.ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        com.facebook.cache.common.CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        com.facebook.binaryresource.BinaryResource resource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance()
                    .getMainFileCache().getResource(cacheKey);
            if (resource != null) {
                String destFileName = null;
                // The cache entry is read as a FileBinaryResource so its backing file can be
                // copied.
                File cacheFile = ((com.facebook.binaryresource.FileBinaryResource) resource).getFile();
                File savedFile;
                //保存gif
                if (media.isGif()) {
                    // The file name is the current time in milliseconds plus .gif, so each save
                    // gets a new name.
                    String fileName;
                    if(!TextUtils.isEmpty(destFileName)){
                        fileName = String.format(
                                destFileName + "_%d.gif", System.currentTimeMillis()
                        );
                    }else{
                        fileName = String.format(
                                "%d.gif", System.currentTimeMillis()
                        );
                    }
                    // From Android Q the copy goes through MediaStore; earlier versions write into
                    // the Pictures directory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        savedFile = ImageSaver.copyImageToMediaStore(this, fileName, cacheFile);
                    } else {
                        savedFile = ImageSaver.saveImageToPictures(this, fileName, cacheFile);
                    }
                } else {
                    // Every non-GIF image is saved with a .jpg name, whatever its actual format.
                    String fileName;
                    if(!TextUtils.isEmpty(destFileName)){
                        fileName = String.format(
                                destFileName + "_%d.jpg", System.currentTimeMillis()
                        );
                    }else{
                        fileName = String.format(
                                "%d.jpg", System.currentTimeMillis()
                        );
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        savedFile = ImageSaver.copyImageToMediaStore(this, fileName, cacheFile);
                    } else {
                        savedFile = ImageSaver.saveImageToPictures(this, fileName, cacheFile);
                    }
                }
                if (savedFile != null) {
                    // The success message names the Pictures directory followed by the app name as
                    // the save location.
                    String appName = getResources().getString(R.string.app_name);
                    ToastHelper.showSuccess(this,
                            getString(R.string.image_save_success,
                                    Environment.DIRECTORY_PICTURES + File.separator + appName),
                            Toast.LENGTH_SHORT
                    );
                } else {
                    ToastHelper.showError(this,
                            getResources().getString(R.string.image_save_failed), Toast.LENGTH_SHORT);
                }
            }else{
                ToastHelper.showError(this,
                        getResources().getString(R.string.image_save_failed), Toast.LENGTH_SHORT);
            }

    }


    @Override
    public String getPageName() {
        // Page name this activity reports to BaseActivity.
        return "gallery";
    }

    /**
     * 没有存储写入权限
     */
    public final void showStoragePermissionDialog() {
        // Same texts as showSavePermissionDialog; only the positive button's listener differs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.request_permission_title);
        builder.setMessage(R.string.request_permission_write_storage);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.request_permission_sure,
                new ConfirmClickListener(this));
        builder.show();
    }

    /**
     * 没有存储写入权限
     */
    public final void showSavePermissionDialog() {
        // Uses RateAppClickListener for the positive button where the other dialog uses
        // ConfirmClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.request_permission_title);
        builder.setMessage(R.string.request_permission_write_storage);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.request_permission_sure,
                new RateAppClickListener(this));
        builder.show();
    }

    // Accessors the viewer's listeners (app.mediaviewer.item, app.main.core.ui.mediaviewer) call.
    public static MediaPagerAdapter getPagerAdapter(MediasViewerActivity k) {
        return k.pagerAdapter;
    }

    public static View getCoordinatorLayout(MediasViewerActivity k) {
        return k.coordinatorLayout;
    }

    public static MediaViewerPager getViewPager(MediasViewerActivity k) {
        return k.viewPager;
    }

    public static SimpleDraweeView getTransitionView(MediasViewerActivity k) {
        return k.transitionView;
    }

    /** The enter animation ended after the viewer began closing: no pages are set up then. */
    public static boolean isReadyForExit(MediasViewerActivity k) {
        return k.isFinishing();
    }

    public static View getAppBar(MediasViewerActivity k) {
        return k.appBar;
    }

    public static View getBottomViews(MediasViewerActivity k) {
        return k.bottomViews;
    }

    public static Toolbar getToolbar(MediasViewerActivity k) {
        return k.toolbar;
    }

    public static void callSetupAdapter(MediasViewerActivity k) {
        // Lets listener classes set up the pages, for example once an enter animation has
        // finished.
        k.setupAdapter();
    }

    public static void startEnterTransition(MediasViewerActivity k) {
        k.startEnterTransition();
    }

    public static int getCurrentPosition(MediasViewerActivity k) {
        return k.currentPosition;
    }

    public static void setCurrentPosition(MediasViewerActivity k, int position) {
        k.currentPosition = position;
    }

    /**
     * Returns 0 when no media array was built in onCreate.
     */
    public static int getMediaCount(MediasViewerActivity k) {
        return k.mediaCount;
    }

    public static TextView getIndexText(MediasViewerActivity k) {
        return k.indexText;
    }

    public static TextView getSaveText(MediasViewerActivity k) {
        return k.saveText;
    }

    public static TextView getShowOriginText(MediasViewerActivity k) {
        return k.showOriginText;
    }

    public static PostMedia[] getMedias(MediasViewerActivity k) {
        return k.medias;
    }

    public static void requestSavePermissionOf(MediasViewerActivity k) {
        k.requestSavePermission();
    }

    public static void showStoragePermissionDialogOf(MediasViewerActivity k) {
        k.showStoragePermissionDialog();
    }

    public static void showSavePermissionDialogOf(MediasViewerActivity k) {
        k.showSavePermissionDialog();
    }

    public void onMediaEvent(String action, boolean videoEvent, long type) {
    }

    public void onMediaEventWithDuration(String action, boolean videoEvent, long type, long duration) {
    }

}
