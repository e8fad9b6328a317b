/*
 * Shows one album's homepage: a header with cover, title, summary, author, chapter count and
 * collect/read actions, above a paged chapter list. onCreate reads the album id from the intent,
 * wires the views and click handlers, then requests the homepage, whose response goes to
 * AlbumHomepageCallback; chapter pages come from the AlbumChapterPager presenter, which drives
 * showData, showLoading, showError and the load-more hooks. The adapter's single footerView slot
 * is shared by the load-more footer, the loading view and the error view, and each show/hide
 * method decides which one occupies it. Collecting is optimistic: the state flips and animates
 * before the request and is reverted on error. The static accessors at the end give the listener
 * and callback classes access to this activity's fields.
 */
package com.community.app.views.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.AlbumHomepage;
import com.community.app.net.bean.Chapter;
import com.community.app.net.bean.ChapterListWrapper;
import com.community.app.views.personal.CollectionsActivity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.core.ObservableAdapter;

import app.util.Logger;
import app.common.util.CommonUtils;
import app.post.ui.OptionsDialog;
import app.event.IdStatusEvent;
import app.album.edit.AlbumAppBarOffsetListener;
import app.album.edit.AlbumBlurCallback;
import app.album.edit.AlbumChapterPager;
import app.album.edit.AlbumDeleteCallback;
import app.album.edit.AlbumHomepageCallback;
import app.album.edit.AlbumRetryListener;
import app.album.edit.AlbumScrollListener;
import app.album.edit.AlbumUnbindTagCallback;
import app.album.edit.ChapterListAdapter;
import app.community.core.views.album.CollectAnimatorListener;
import app.album.edit.DismissPopupRunnable;
import app.ui.LoginFacebookLauncher;
import app.util2.AppUtils;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import app.net.http.CommonParams;
import app.ui.common.LoadMoreFooter;
import app.ui.common.ToastHelper;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.community.util.CommunityApi;

/**
 * 合集首页
 */

public class AlbumHomepageActivity extends MvpListActivity<ChapterListWrapper, PagedListView<ChapterListWrapper>, AlbumChapterPager> implements PagedListView<ChapterListWrapper> {

    public ImageView optionButton;
    /**
     * Null until the homepage response is stored through setHomepage; the collect, read and toggle
     * paths return early or skip work while it is null, and toggleCollect flips its favState
     * before the server confirms.
     */
    public AlbumHomepage homepage;

    /*
    * views
    * */
    public AppBarLayout appBar;
    public SimpleDraweeView coverView;
    /**
     * Receives the album title together with toolbarTitleView in bindAlbumInfo.
     */
    public TextView titleView2;
    public TextView chapterIndexView;
    public SimpleDraweeView avatarView;
    public TextView posterNameView;
    public TextView summaryView;
    public TextView collectView;
    public TextView readView;
    public TextView sortView;

    public TextView toolbarTitleView;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter, so showData clears and refills it in place
     * instead of replacing it.
     */
    public List<Chapter> chapters;

    //data
    public Album album;
    /**
     * 0 when the intent carries no "extra.album_id"; sent as album_id in every request from this
     * screen.
     */
    public long albumId;
    //load more
    public LoadMoreFooter listHelper;

    /*
    * adapter
    * */
    public ChapterListAdapter chapterAdapter;

    //Disposable
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent; createPresenter reads the same extra, so the
        // pager and the activity agree on the id.
        albumId = getIntent().getLongExtra("extra.album_id", 0);
        setContentView(R.layout.activity_album_homepage);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarTitleView = findViewById(R.id.tv_toolbar_title);
        appBar = findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener(new AlbumAppBarOffsetListener(this));

        optionButton = findViewById(R.id.option);
        coverView = findViewById(R.id.sdv_cover);
        titleView2 = findViewById(R.id.tv_title);
        chapterIndexView = findViewById(R.id.tv_chapter_index);
        avatarView = findViewById(R.id.sdv_avatar);
        posterNameView = findViewById(R.id.tv_poster_name);
        summaryView = findViewById(R.id.tv_summary);
        collectView = findViewById(R.id.tv_collect);
        readView = findViewById(R.id.tv_read);

        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        chapters = new ArrayList<>();
        chapterAdapter = new ChapterListAdapter(chapters);
        recyclerView.setAdapter(chapterAdapter);
        // Inflated against the RecyclerView without attaching, so its layout params resolve; the
        // sort control lives in this header, so it must be looked up here rather than through
        // findViewById.
        View header = getLayoutInflater().inflate(R.layout.layout_album_homepage_header, recyclerView, false);
        sortView = header.findViewById(R.id.tv_sort);
        chapterAdapter.headerView = header;

        listHelper = new LoadMoreFooter(recyclerView, layoutManager);
        // The pager asks for the next page once the list is within 3 items of its end.
        listHelper.preloadCount = 3;
        chapterAdapter.footerView = listHelper.footerView;

        // Hidden until bindAlbumInfo finds at least one usable ext button.
        optionButton.setVisibility(View.GONE);
        // A stored chapter id greater than 0 means the user has read this album before, so the
        // button offers to continue.
        if (CommunityApi.getAlbumReadChapter(this, albumId) > 0) {
            readView.setText(R.string.album_continue_read);
        } else {
            readView.setText(R.string.album_read);
        }

        // Uncollecting (favState > 0) asks for confirmation first; collecting calls toggleCollect
        // straight away. Clicks before the homepage arrives are ignored.
        findViewById(R.id.album_collect).setOnClickListener(v -> {
            if (homepage == null) {
                return;
            }
            if (homepage.getFavState() > 0) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_album_remove_collect, null);
                final AlertDialog alertDialog = Logger.createDialog(this, true);
                alertDialog.setView(view, 0, 0, 0, 0);
                alertDialog.setCanceledOnTouchOutside(true);
                view.findViewById(R.id.cancel).setOnClickListener(v2 -> alertDialog.dismiss());
                view.findViewById(R.id.close).setOnClickListener(v2 -> alertDialog.dismiss());
                view.findViewById(R.id.sure).setOnClickListener(v2 -> {
                    toggleCollect(collectView);
                    alertDialog.dismiss();
                });
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            } else {
                toggleCollect(collectView);
            }
        });

        findViewById(R.id.album_read).setOnClickListener(v -> {
            // The last-read chapter id wins; only when none is stored does the click fall back to
            // the album's first chapter.
            long id = CommunityApi.getAlbumReadChapter(this, albumId);
            if (id > 0) {
                startActivity(PostDetailActivity.createIntent(v.getContext(), id, 0));
            } else {
                // If neither a stored chapter nor a loaded first chapter exists, the click does
                // nothing.
                if (homepage != null && homepage.getAlbumInfo() != null && homepage.getAlbumInfo().getFirstChapter() != null) {
                    // Switched before launching so the label reads "continue" when the user
                    // returns.
                    readView.setText(R.string.album_continue_read);
                    Chapter chapter = homepage.getAlbumInfo().getFirstChapter();
                    startActivity(PostDetailActivity.createIntent(v.getContext(), chapter.getPostId(), 0));
                }
            }
        });

        summaryView.setClickable(true);
        // Expands the summary to up to 100 lines with the full text in place of the ellipsized
        // one; there is no path back to the collapsed form.
        summaryView.setOnClickListener(v -> {
            if (album == null) {
                return;
            }
            summaryView.setMaxLines(100);
            summaryView.setText(album.getSummary());
        });

        sortView.setOnClickListener(v -> {
            // Flips between 0 and 1; refreshSortState treats 1 as descending.
            int index = presenter.sortType;
            index = index == 0 ? 1 : 0;
            listHelper.showTapToLoad();
            // switch the order and reload the chapter list
            AlbumChapterPager pager = presenter;
            pager.sortType = index;
            // Clearing the pager's data and pushing null into showData empties the visible
            // chapters, so old-order rows never mix with the reloaded ones.
            pager.data = null;
            if (pager.isViewAttached()) {
                pager.getView().showData(pager.data);
                // Puts the loading view into the footer slot before the refresh begins.
                pager.getView().showLoading();
                pager.refresh();
            }
            // Updates the header label and icon to the new sortType.
            refreshSortState();
        });

        // The button is only made visible by bindAlbumInfo, so homepage is set by the time this
        // handler runs.
        optionButton.setOnClickListener(v -> {
            AlbumHomepage.ExtButton[] buttons1 = homepage.getExtButtons();
            if (buttons1 == null) {
                return;
            }
            // Buttons with a null type are dropped before the titles are built, so a dialog index
            // maps directly into this filtered list.
            List<AlbumHomepage.ExtButton> buttons = Stream.of(buttons1).filter((Predicate<AlbumHomepage.ExtButton>) b -> b.getType() != null).toList();
            String[] optionTitles = Stream.of(buttons).map(AlbumHomepage.ExtButton::getText).toList().toArray(new String[0]);
            OptionsDialog optionsDialog = new OptionsDialog(this, v);
            optionsDialog.listener = index -> {
                if (album == null) {
                    return;
                }
                // Dispatches on the enum ordinal: 0 edit, 1 delete, 2 bind tag, 3 unbind tag; any
                // other ordinal does nothing.
                switch (buttons.get(index).getType().ordinal()) {
                    case 0:
                        // edit
                        startActivityForResult(EditAlbumActivity.createIntent(getContext(), album), 103);
                        break;
                    case 1:
                        // delete
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.dialog_album_delete, null);
                        final AlertDialog alertDialog = Logger.createDialog(this, true);
                        alertDialog.setView(view, 0, 0, 0, 0);
                        alertDialog.setCanceledOnTouchOutside(true);
                        view.findViewById(R.id.cancel).setOnClickListener(v2 -> alertDialog.dismiss());
                        view.findViewById(R.id.close).setOnClickListener(v2 -> alertDialog.dismiss());
                        // The request sends album_id and poster_id; showVersionDialog runs first
                        // and the outcome is handled by AlbumDeleteCallback. The confirm dialog
                        // closes whether or not the request was sent.
                        view.findViewById(R.id.sure).setOnClickListener(v2 -> {
                            if (album != null) {
                                showVersionDialog(null, false);
                                long posterId = album.getPosterId();
                                AlbumDeleteCallback callback = new AlbumDeleteCallback(this);
                                CommonParams params = new CommonParams("https://www.forum.example/api/album/delete");
                                params.values.put("album_id", albumId);
                                params.values.put("poster_id", posterId);
                                Logger.request(EmptyResult.class, params.url, params.toJson().toString(), callback);
                            }
                            alertDialog.dismiss();
                        });
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        break;
                    case 2:
                        // bind tag
                        startActivityForResult(SetAlbumTagActivity.createIntent(getContext(), album.getBaId(), albumId, homepage.getBindTagId()), 104);
                        break;
                    case 3:
                        // unbind tag
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.album_unbind_tag_dialog_title)
                                .setPositiveButton(R.string.album_unbind_tag_dialog_sure, (dialog, which) -> {
                                    // Only album_id is sent; the result is handled by
                                    // AlbumUnbindTagCallback.
                                    showVersionDialog(null, true);
                                    AlbumUnbindTagCallback callback = new AlbumUnbindTagCallback(this);
                                    CommonParams params = new CommonParams("https://www.forum.example/api/manage/album/unbind_tag");
                                    params.values.put("album_id", albumId);
                                    Logger.request(EmptyResult.class, params.url, params.toJson().toString(), callback);
                                })
                                .setNegativeButton(R.string.album_unbind_tag_dialog_cancel, null)
                                .show();
                        break;
                }
            };
            // Builds the dialog from the filtered titles only, keeping titles and indices in step.
            optionsDialog.buildOptions(null, null, optionTitles);
            optionsDialog.dialog.show();
        });

        listHelper.loadListener = new AlbumRetryListener(this);
        // Both listeners receive this activity and reach its state through the static accessors
        // below.
        recyclerView.addOnScrollListener(new AlbumScrollListener(this));

        // Sets the sort label from the presenter's initial sortType before the first load.
        refreshSortState();
        // Requested on every creation: nothing keeps the homepage when the activity is recreated.
        loadHomepage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending favorite requests so their callbacks do not run on a destroyed
        // screen; only the subscriptions made in toggleCollect are held here.
        disposables.clear();
    }

    /**
     * Sends album_id as JSON to the album query endpoint and hands the AlbumHomepage response to
     * AlbumHomepageCallback. Called on creation and again after a tag change or an edit that
     * returns no album.
     */
    public final void loadHomepage() {
        long albumId = this.albumId;
        AlbumHomepageCallback callback = new AlbumHomepageCallback(this);
        CommonParams params = new CommonParams("https://www.forum.example/api/album/query");
        params.values.put("album_id", albumId);
        Logger.request(AlbumHomepage.class, params.url, params.toJson().toString(), callback);
    }

    /**
     * Requires both album and homepage to be set, since both are dereferenced without checks. The
     * cover is fetched twice: a prefetch whose bitmap goes to AlbumBlurCallback, and a direct load
     * into coverView.
     */
    public final void bindAlbumInfo() {
        String cover = album.getCover();
        AppUtils.prefetchImage(getContext(), cover, 0, 0, new AlbumBlurCallback(this));
        AppUtils.loadImage(coverView, album.getCover(), true, true, 0, 0);
        toolbarTitleView.setText(album.getTitle());
        titleView2.setText(album.getTitle());
        // The tail is "…  " followed by the expand prompt; both spans start at index 1, so the
        // ellipsis keeps the summary's style while the spaces and prompt turn grey at 0.93 size.
        // For a prompt "More", the tail is "…  More" (length 7) and the spans cover indices 1 to
        // 7.
        String prompt = Logger.concat("…  ", getResources().getString(R.string.expandable_text_prompt));
        SpannableString ellipsized = new SpannableString(prompt);
        ellipsized.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), 1, prompt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ellipsized.setSpan(new RelativeSizeSpan(0.93f), 1, prompt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AppUtils.setEllipsizedText(summaryView, album.getSummary(), ellipsized);
        // Finished albums use the "finish" format; both formats take the highest chapter index.
        if (album.isFinished()) {
            chapterIndexView.setText(getResources().getString(R.string.album_max_chapter_index_finish_format, album.getMaxChapterIndex()));
        } else {
            chapterIndexView.setText(getResources().getString(R.string.album_max_chapter_index_format, album.getMaxChapterIndex()));
        }
        AppUtils.loadImage(avatarView, album.getAvatar(), true, true, 0, 0);
        // A null nickname shows as empty text instead of "null".
        posterNameView.setText(album.getNickname() != null ? album.getNickname() : "");

        if (homepage.getExtButtons() != null) {
            // Applies the same non-null-type filter as the click handler, so the button appears
            // exactly when the menu would have at least one entry.
            List<AlbumHomepage.ExtButton> buttons = Stream.of(homepage.getExtButtons()).filter((Predicate<AlbumHomepage.ExtButton>) b -> b.getType() != null).toList();
            optionButton.setVisibility(buttons.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            optionButton.setVisibility(View.GONE);
        }
        refreshCollectState();
    }

    public final void refreshCollectState() {
        if (homepage == null) {
            return;
        }
        // Any favState above 0 counts as collected; 0 or a negative value shows the collect
        // action.
        if (homepage.getFavState() > 0) {
            collectView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_album_collected, 0, 0, 0);
            collectView.setText(R.string.album_collected);
        } else {
            collectView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_album_collect, 0, 0, 0);
            collectView.setText(R.string.album_collect);
        }
    }

    public final void refreshSortState() {
        int index = presenter.sortType;
        // Only 1 shows the descending label; every other value shows the default.
        if (index == 1) {
            sortView.setText(R.string.album_homepage_chapters_sort_desc);
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_album_homepage_sort_desc, 0);
        } else {
            sortView.setText(R.string.album_homepage_chapters_sort);
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_album_homepage_sort, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an edit, a returned album is bound directly without a network call; without one,
        // the whole homepage is reloaded. Non-OK results change nothing.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                Album album;
                if (data != null && (album = data.getParcelableExtra("extra.album")) != null) {
                    this.album = album;
                    bindAlbumInfo();
                } else {
                    loadHomepage();
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                loadHomepage();
            }
        }
    }

    @Override
    @NonNull
    public View createContentView() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    public AlbumChapterPager createPresenter() {
        // Falls back to album id 0 when the extra is missing, matching onCreate.
        long album = getIntent().getLongExtra("extra.album_id", 0);
        return new AlbumChapterPager(album);
    }

    /**
     * Swaps the loading view into the footer slot after clearing any refresh indicator and empty
     * view.
     */
    @Override
    public void showLoading() {
        hideRefreshing();
        hideEmptyView();
        View footer = getLoadingView();
        chapterAdapter.footerView = footer;
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreFailed() {
        listHelper.showFailed();
    }

    @Override
    public void onLoadMoreFinished() {
        listHelper.showFinished();
    }

    /**
     * The load-more footer is restored only when the page has chapters; on an empty or null page
     * the loading or error view stays in the slot. A null wrapper or null list leaves the chapters
     * empty.
     */
    @Override
    public void showData(ChapterListWrapper data) {
        if (data != null && data.getList() != null && data.getList().length > 0) {
            chapterAdapter.footerView = listHelper.footerView;
        }
        chapters.clear();
        if (data != null && data.getList() != null) {
            chapters.addAll(Arrays.asList(data.getList()));
        }
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * The error view replaces the footer only when the presenter has no data, pushed 120dp down
     * from the top; with data already shown the list is left unchanged.
     */
    @Override
    public void showError(Throwable e) {
        hideRefreshing();
        hideNetErrorView();
        if (!presenter.hasData()) {
            ErrorView errorView = getErrorView();
            errorView.setPadding(0, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 120f), 0, 0);
            errorView.showNetworkError();
            chapterAdapter.footerView = errorView;
            chapterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        // Clears the slot only when it holds the loading or error view, never the load-more
        // footer.
        if (chapterAdapter.footerView != listHelper.footerView) {
            chapterAdapter.footerView = null;
            chapterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        // Same rule as hideNetErrorView: only a loading or error view is removed from the slot.
        if (chapterAdapter.footerView != listHelper.footerView) {
            chapterAdapter.footerView = null;
            chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Without an access token, it opens login and calls itself again on an OK result, unless the
     * activity is destroyed or the homepage has gone. Otherwise the state flips locally first: a
     * favState of 2 becomes 0, and 0 becomes 1.
     */
    public final void toggleCollect(View view) {
        if (homepage == null) {
            return;
        }
        if (!CommonUtils.hasAccessToken()) {
            Intent intent = LoginFacebookLauncher.createLoginIntent(this, null);
            startActivityForResultWithCallback(intent, 10312, (requestCode, resultCode, data) -> {
                if (destroyed || homepage == null || resultCode != Activity.RESULT_OK) {
                    return;
                }
                toggleCollect(view);
            });
            return;
        }
        int originState = homepage.getFavState();
        int state = originState > 0 ? 0 : 1;
        homepage.setFavState(state);

        // Each axis shrinks to zero in 100 ms and then grows back in 100 ms, 200 ms in all;
        // CollectAnimatorListener is attached to the end of the shrink phase.
        ObjectAnimator collapseX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f).setDuration(100);
        ObjectAnimator collapseY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f).setDuration(100);
        ObjectAnimator expandX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f).setDuration(100);
        ObjectAnimator expandY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f).setDuration(100);
        collapseY.addListener(new CollectAnimatorListener(this));
        AnimatorSet set = new AnimatorSet();
        set.play(collapseX).with(collapseY).before(expandX);
        set.play(expandX).with(expandY);
        set.start();

        // An effectively final copy of the new state for use inside the lambdas.
        int toState = state;
        // The request runs on the io scheduler and delivers its result on the main thread.
        Disposable disposable = Observable.create(CommonUtils.requestAlbumFavorite(albumId, toState))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Posted sticky, so subscribers that register later also receive the album's
                    // new state.
                    EventBus.getDefault().postSticky(new IdStatusEvent(albumId, toState));
                    // Only a successful collect shows the popup, whose link opens the album tab of
                    // the collections screen.
                    if (toState > 0) {
                        View toast = LayoutInflater.from(this).inflate(R.layout.layout_album_collect_toast, null);
                        toast.findViewById(R.id.collect_view).setOnClickListener(v -> {
                            Intent intent = new Intent(this, CollectionsActivity.class);
                            intent.putExtra("extra.tab", "album");
                            startActivity(intent);
                        });
                        PopupWindow popupWindow = new PopupWindow(toast, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        int offset = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 119);
                        // The popup's top edge sits 119dp above the coordinator's bottom: with a
                        // bottom of 1920px at density 3, the offset is 1920 - 357 = 1563px.
                        offset = findViewById(R.id.coordinator_layout).getBottom() - offset;
                        popupWindow.setOutsideTouchable(false);
                        popupWindow.showAtLocation(toast, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
                        // The popup is dismissed after 3000 ms through DismissPopupRunnable.
                        new Handler().postDelayed(new DismissPopupRunnable(this, popupWindow), 3000);
                    }
                }, e -> {
                    // isDestroyed exists only from API 17, so older devices rely on isFinishing
                    // alone.
                    if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                        return;
                    }
                    // Restores the state saved before the optimistic flip and redraws the collect
                    // button.
                    homepage.setFavState(originState);
                    refreshCollectState();
                    // Only request exceptions show a toast (the server message, or a generic
                    // connection error when it is empty); any other error reverts silently.
                    if (e instanceof ObservableAdapter.RequestException) {
                        String message = ((ObservableAdapter.RequestException) e).getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastHelper.showPlain(getContext(), message, Toast.LENGTH_SHORT);
                        } else {
                            ToastHelper.showPlainRes(getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
                        }
                    }
                }, () -> {
                });
        // Held so onDestroy can dispose the request if it is still running.
        disposables.add(disposable);
    }

    /**
     * Builds the intent that carries the id read back in onCreate and createPresenter.
     */
    public static Intent newIntent(Context context, long albumId) {
        return Logger.createIntent(context, AlbumHomepageActivity.class, "extra.album_id", albumId);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static long getAlbumId(AlbumHomepageActivity owner) { return owner.albumId; }
    public static AppBarLayout getAppBar(AlbumHomepageActivity owner) { return owner.appBar; }
    public static ImageView getOptionButton(AlbumHomepageActivity owner) { return owner.optionButton; }
    public static void setAlbum(AlbumHomepageActivity owner, Album value) { owner.album = value; }
    public static void setHomepage(AlbumHomepageActivity owner, AlbumHomepage value) { owner.homepage = value; }
    /**
     * Reads the base class's destroyed flag, which the login callback in toggleCollect also
     * checks.
     */
    public static boolean isDestroyed(AlbumHomepageActivity owner) { return owner.destroyed; }
    /**
     * Returns its argument unchanged.
     */
    public static boolean echoFlag(AlbumHomepageActivity owner, boolean flag) { return flag; }
    public static AlbumChapterPager getPresenter(AlbumHomepageActivity owner) { return owner.presenter; }
    public static TextView getTitleView(AlbumHomepageActivity owner) { return owner.toolbarTitleView; }
    public static void rebindAlbumInfo(AlbumHomepageActivity owner) { owner.bindAlbumInfo(); }
    public static void reloadHomepage(AlbumHomepageActivity owner) { owner.loadHomepage(); }
    /**
     * Delegates to newIntent, so both entry points produce the same extras.
     */
    public static Intent createIntent(Context context, long albumId) { return newIntent(context, albumId); }
}
