/*
 * Shows one reply floor of a thread and the replies under it, in a RecyclerView whose adapter
 * shares the activity's replies list. onCreate builds the list and its header, and wires the
 * listener classes. The presenter, built from the post id extra, delivers the floor through
 * onPostDetailLoaded. The first delivery also starts reply paging through loadReplies, pageIndex
 * and LoadMoreFooter. Options-menu actions open manager screens whose results reload the floor, a
 * reply returned from the editor is put at the top, and reading time gathered between resume and
 * pause is uploaded in onStop.
 */
package com.community.app.views.postdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.core.helper.CommonHelper;
import app.ui.LoginFacebookLauncher;
import app.mvp.MvpListActivity;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.share.LinkShareProvider;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.util.UrlBuilder;
import app.ui.common.LoadMoreFooter;
import app.ui.common.ToastHelper;
import app.stats.Stats;
import app.bootstrap.AppUtils;
import app.adapter.ReplyAdapter;
import app.common.util.CommonUtils;
import app.event.SeqEvent;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.IPost;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostMeta;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.ReplyPostDetail;
import com.community.app.net.bean.User;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichVideoContent;
import app.prefs.AppPrefs;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PostReadTime;
import com.community.app.views.ba.manage.SetDivineReplyActivity;
import com.community.app.views.ba.manage.SetPostQualifiedActivity;
import com.community.app.views.ba.manage.SetPostQualifiedCategoryActivity;
import com.community.app.views.ba.manage.UnsetDivineReplyActivity;
import com.community.app.views.ba.manage.UnsetPostQualifiedActivity;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.community.app.views.postreply.ReplyEditorActivity;
import app.post.ui.PostHeaderView;
import app.post.ui.PostOptionsMenu;
import app.post.ui.SelectJacketDialog;
import com.xb.community.R;

import com.annimon.stream.Stream;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.postdetail.listener.ReplyPostDetailPresenter;
import app.postdetail.listener.PostDetailCallback;
import app.postdetail.listener.DeletePostCallback;
import app.postdetail.listener.ReplyListCallback;
import app.postdetail.listener.ContentCopyClickListener;
import app.postdetail.listener.ScrollStateListener;
import app.postdetail.listener.PostActionListener;
import app.postdetail.listener.DeleteReplyClickListener;
import app.postdetail.listener.DeletePostClickListener;
import app.postdetail.listener.ReplyLoadMoreListener;

/**
 * 评论楼详情
 */
public class ReplyPostDetailActivity extends MvpListActivity<ReplyPostDetail, ReplyPostDetailPresenter.ReplyPostDetailView, ReplyPostDetailPresenter> implements ReplyPostDetailPresenter.ReplyPostDetailView, View.OnClickListener {

    /**
     * Read from the intent extra, 0 when absent; it is the post_id sent by loadReplies and the
     * target of every manager action in the options menu.
     */
    public long postId; //楼ID
    /**
     * The same list instance is handed to ReplyAdapter in onCreate and returned by getReplies, so
     * it must be changed in place, never replaced, or the adapter stops seeing new items.
     */
    public List<ReplyPost> replies;
    public ReplyAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LoadMoreFooter scrollHelper;
    /**
     * Last page already fetched: loadReplies asks for pageIndex + 1, so the starting 0 requests
     * page 1, and only nextPageIndex advances it.
     */
    public int pageIndex = 0;
    /**
     * Null until the first onPostDetailLoaded; many handlers return early while it is null, and
     * onPostDetailLoaded uses that null to spot its first call.
     */
    public ReplyPostDetail postDetail;
    public TextView replyCountView;
    public PostHeaderView loadingView;
    public View rootPostView;
    public ShareHandler shareHelper;
    /**
     * Together with readDuration: onStart zeroes the total and each resume-to-pause span is added;
     * resuming at 1000 ms and pausing at 4000, then resuming at 10000 and pausing at 12000, gives
     * 5000 ms uploaded in onStop.
     */
    public long resumeTime;
    public long readDuration;
    /**
     * Inflated header holding the reply count and the root-post entry; it is given to the adapter
     * as trailerView and stays hidden until the floor is loaded.
     */
    public View headerView;
    public TextView replyEditorView;
    public View shareView;
    /**
     * True when opened from the root post, which keeps the entry back to that root post hidden.
     */
    public boolean fromRootPost;
    /**
     * Holds the jacket-selection task from openReplyEditor; clearing it disposes that task, which
     * happens before a new selection and in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * paramValue of the StatisticsAPI.ReadSource given to the factories, 0 when none; it is sent
     * with the read-time event.
     */
    public int readSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_post_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Missing extras fall back to 0, false and 0.
        postId = getIntent().getLongExtra(EXTRA_POST_ID, 0L);
        fromRootPost = getIntent().getBooleanExtra(EXTRA_FROM_ROOT_POST, false);
        readSource = getIntent().getIntExtra(EXTRA_READ_SOURCE, 0);
        recyclerView = findViewById(R.id.recyclerview);
        replyEditorView = findViewById(R.id.tv_reply_editor);
        shareView = findViewById(R.id.share);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        replies = new ArrayList<>();
        adapter = new ReplyAdapter(replies);
        // The adapter gets the floor id as its parent post id, taken from the extra before
        // anything is loaded.
        adapter.parentPostId = postId;
        recyclerView.setAdapter(adapter);
        // The footer created here is the adapter's default footer; showEmptyView swaps in an empty
        // layout and onActivityResult puts this footer back.
        scrollHelper = new LoadMoreFooter(recyclerView, layoutManager);
        scrollHelper.preloadCount = 2;
        adapter.footerView = scrollHelper.footerView;
        //Header布局
        LinearLayout headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        loadingView = new PostHeaderView(this);
        app.util.Logger.addView(-1, -2, headerContainer, loadingView);
        loadingView.setVisibility(View.GONE);
        adapter.setHeaderView(headerContainer);
        headerView = getLayoutInflater().inflate(R.layout.layout_replypostdetail_header, headerContainer, false);
        replyCountView = headerView.findViewById(R.id.tv_reply_num);
        rootPostView = headerView.findViewById(R.id.root_post);
        headerView.setVisibility(View.GONE);
        adapter.trailerView = headerView;
        adapter.setHeaderView(headerContainer);
        findViewById(R.id.more).setOnClickListener(this);
        replyEditorView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        rootPostView.setOnClickListener(this);

        loadingView.translateView.setOnClickListener(new ContentCopyClickListener(this));

        // The load-more and scroll listeners get the activity and reach its state through the
        // static accessors at the bottom of the class.
        scrollHelper.onLoadMoreListener = new ReplyLoadMoreListener(this);
        scrollHelper.addScrollListener(new ScrollStateListener(this));
        //查看帖子媒体
        adapter.richAdapter.listener = (v, index) -> {
            if (postDetail == null) return;
            PostDetail.PostContent postContent = postDetail.getPostContent();
            if (postContent == null) return;
            RichContent[] richContents = postContent.getContent();
            if (richContents == null) return ;
            long postId = postDetail.getPostId();
            List<PostMedia> medias = new ArrayList<>();
            //求出查看的媒体列表
            for (RichContent c : richContents) {
                if (c instanceof RichImageContent) {
                    PostMedia m = CommonUtils.toPostMedia((RichImageContent) c);
                    if (m != null) medias.add(m);
                }
                else if (c instanceof RichVideoContent) {
                    PostMedia m = CommonUtils.toPostMedia((RichVideoContent) c);
                    if (m != null) medias.add(m);
                }
            }
            if (medias.size() == 0) return ;
            // Board id falls back to 0 when the floor carries no board info.
            long baId = postDetail.getBaInfo() != null ? postDetail.getBaInfo().getBaId() : 0;
            PostMedia[] p = medias.toArray(new PostMedia[0]);
            int[] location = null;
            String transitionImage = null;
            // Slots 0 and 1 get the tapped view's screen x and y, slots 2 and 3 its width and
            // height; with no view no transition extras are sent.
            if (v != null) {
                location = new int[4];
                v.getLocationOnScreen(location);
                location[2] = v.getWidth();
                location[3] = v.getHeight();
                transitionImage = index < p.length ? p[index].getCover() : null;
            }
            // An index at or past the end of the media list opens nothing.
            if (p != null && index < p.length) {
                Intent intent = MediasViewerActivity.createIntent(this, baId, postId, p, index);
                if (location != null && transitionImage != null) {
                    intent.putExtra("location", location);
                    intent.putExtra("transition_image", transitionImage);
                }
                startActivity(intent);
                // Suppresses the default activity animation; the viewer gets the tapped bounds and
                // cover image through the extras instead.
                overridePendingTransition(0, 0);
            }
        };
        adapter.setListener(new PostActionListener(this));
    }

    @NonNull
    @Override
    public View createContentView() {
        // The base list activity treats the RecyclerView as its content view.
        return findViewById(R.id.recyclerview);
    }

    @Override
    public ReplyPostDetailPresenter createPresenter() {
        // Reads the extra itself, so the presenter gets the id without relying on onCreate having
        // filled the postId field.
        long postId = getIntent().getLongExtra(EXTRA_POST_ID, 0);
        return new ReplyPostDetailPresenter(postId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The share session is released and dropped so a later share click would build a new
        // provider.
        if (shareHelper != null) {
            ((ShareSession) shareHelper).release();
            shareHelper = null;
        }
        disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        readDuration += (System.currentTimeMillis() - resumeTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting here makes each onStart to onStop stretch upload its own duration instead of a
        // running total.
        readDuration = 0;
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing is uploaded when the floor never loaded; the board id falls back to 0 when board
        // info is absent.
        if (postDetail != null) {
            long baId = postDetail.getBaInfo() != null ? postDetail.getBaInfo().getBaId() : 0;
            PostReadTime event = new PostReadTime(readSource, baId, postId);
            event.setDuration(readDuration);
            Stats.uploadEvents(event);
        }
    }

    @Override
    public void onPostDetailLoaded(ReplyPostDetail data) {
        // Taken before postDetail is assigned below, so it is true only on the first delivery.
        boolean firstLoad = (this.postDetail == null);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bind(data);
        //楼里数量统计
        Interaction interaction = data.getInteraction();
        if (interaction != null) {
            replyCountView.setText(getString(R.string.replypost_detail_reply_num_format, AppUtils.formatCount(interaction.getReplyCnt())));
        }
        //帖子内容
        adapter.setContent(data.getPostContent());
        headerView.setVisibility(View.VISIBLE);

        //主贴入口
        if (data.getPostMeta() != null && data.getPostMeta().getRootPostId() > 0 && !fromRootPost) {
            rootPostView.setVisibility(View.VISIBLE);
        } else {
            rootPostView.setVisibility(View.GONE);
        }

        // Only the first delivery starts reply paging; reloads after manager actions rebind the
        // header and leave the reply list as it is.
        if (this.postDetail == null) {
            loadReplies();
        }
        this.postDetail = data;
        adapter.ba = data.getBaInfo();
        adapter.baMember = data.getJacket();
        // The show-keyboard extra opens the editor only on the first load, not on reloads.
        if (firstLoad && getIntent().getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)) {
            openReplyEditor();
        }
    }

    @Override
    public void showUnavailable() {
        // Posts a SeqEvent with this floor's id on the default EventBus before the error toast and
        // finish.
        EventBus.getDefault().post(new SeqEvent(postId));
        ToastHelper.showError(this, getResources().getString(R.string.post_deleted), Toast.LENGTH_LONG);
        finish();
    }

    @Override
    public void showDeleted() {
        // Same exit as showUnavailable but with the audit message and no event.
        ToastHelper.showError(this, getResources().getString(R.string.post_audit), Toast.LENGTH_LONG);
        finish();
    }

    /**
     * Needs a loaded floor; without a token it opens login, and a successful REQ_LOGIN result
     * calls this method again. With no board info it does nothing; with no jacket or a joined one
     * it opens the editor at once, otherwise it asks for a jacket first.
     */
    public final void openReplyEditor() {
        if (postDetail == null) return;
        if (!CommonUtils.hasAccessToken()) {
            startActivityForResult(LoginFacebookLauncher.createLoginIntent(this, null), REQ_LOGIN);
            return;
        }
        Ba ba = postDetail.getBaInfo();
        if (ba == null) return ;
        BaMember baMember = postDetail.getJacket();
        if (baMember == null || baMember.isJoin()) {
            Intent intent = ReplyEditorActivity.createIntent(this, ba.getBaId(), postDetail.getPostId());
            String nickName = postDetail.getPoster().getName();
            String hint = getString(R.string.reply_editor_user_hint, nickName);
            SpannableString spannableString = new SpannableString(hint);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.textcolor_primary));
            // Colours from the nickname's first position to the end of the hint; a 12-character
            // hint whose nickname starts at 9 gets characters 9 to 11 coloured.
            spannableString.setSpan(foregroundColorSpan, hint.indexOf(nickName), hint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            intent.putExtra("extra.hint", spannableString);
            startActivityForResult(intent, REQ_REPLY);
            overridePendingTransition(0, 0);
        } else {
            // Drops any earlier selection task. The chain then loads join states on the io
            // scheduler, keeps them only if at least one pair's second value is true, shows the
            // jacket dialog, and if the stream ends with no choice first supplies the login user
            // with false, so the editor opens in both cases.
            disposables.clear();
            //未加入时先选择马甲
            Disposable task = CommonUtils.loadJacketJoinStates(ba.getBaId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(ids -> Stream.of(ids).filter(d -> d.second).count() > 0)
                    .flatMap(ids -> SelectJacketDialog.selectJacket(this, ids, null))
                    .observeOn(AndroidSchedulers.mainThread())
                    .first(Pair.create(AppPrefs.getLoginUser(), false))
                    .subscribe(idp -> {
                        // Builds the same editor intent and hint as the direct branch above.
                        Intent intent = ReplyEditorActivity.createIntent(this, ba.getBaId(), postDetail.getPostId());
                        String nickName = postDetail.getPoster().getName();
                        String hint = getString(R.string.reply_editor_user_hint, nickName);
                        SpannableString spannableString = new SpannableString(hint);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.textcolor_primary));
                        spannableString.setSpan(foregroundColorSpan, hint.indexOf(nickName), hint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        intent.putExtra("extra.hint", spannableString);
                        startActivityForResult(intent, REQ_REPLY);
                        overridePendingTransition(0, 0);
                    });
            // Kept so that clearing disposables in onDestroy or on the next call disposes the
            // pending selection.
            disposables.add(task);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful reply returns its JSON under extra.reply; the parsed reply goes first in
        // the shared list, and the load-more footer is restored if showEmptyView had replaced it.
        if (requestCode == REQ_REPLY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String json = data.getStringExtra("extra.reply");
                ReplyPost newReply = JsonResponseParser.gson.fromJson(json, ReplyPost.class);
                if (newReply != null) {
                    replies.add(0, newReply);//加到第一位
                    ReplyAdapter adapter = this.adapter;
                    if (adapter.footerView != scrollHelper.footerView)
                        adapter.footerView = scrollHelper.footerView;
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(1);
                }
            }
        } else if (requestCode == REQ_LOGIN) {
            // After login the retry passes the token check in openReplyEditor.
            if (resultCode == RESULT_OK) {
                openReplyEditor();
            }
        } else if (requestCode == REQ_SET_QUALIFIEDPOST ||
                requestCode == REQ_UNSET_QUALIFIEDPOST ||
                requestCode == REQ_SET_DIVINE_REPLY ||
                requestCode == REQ_UNSET_DIVINE_REPLY) {
            // Only set and unset qualified and set and unset divine results reload;
            // REQ_SET_QUALIFIEDPOST_CAT has no branch here.
            if (resultCode == Activity.RESULT_OK) {
                //重新加载楼详情
                ReplyPostDetailPresenter presenter = this.presenter;
                // Skips the reload when the view is detached or a load is already running;
                // otherwise it sets the presenter's loading flag, shows loading and requests the
                // floor for presenter.postId, with PostDetailCallback taking the response.
                if (presenter.isViewAttached() && !presenter.loading) {
                    presenter.loading = true;
                    presenter.getView().showLoading();
                    long detailPostId = presenter.postId;
                    PostDetailCallback callback = new PostDetailCallback(presenter);
                    CommonParams request = new CommonParams("https://api.board.example/api/post/reply_detail_info");
                    request.params.put("post_id", detailPostId);
                    app.util.Logger.request(ReplyPostDetail.class, request.url, request.toJson().toString(), callback);
                }
            }
        }
        // Every result, whatever its request code, is also passed to an existing share session
        // after this screen's own handling.
        if (shareHelper != null) {
            ((ShareSession) shareHelper).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Click events for the reply box and share button are logged only when the floor and its
        // board info are loaded.
        if (v == replyEditorView) {
            if (postDetail != null && postDetail.getBaInfo() != null)
                Stats.saveEvents(new ClickEvent("new_reply_box",
                        StatisticsAPI.ReadSource.REPLY_DETAIL,
                        "ba_id", postDetail.getBaInfo().getBaId(),
                        "post_id", postDetail.getPostId()));
            openReplyEditor();
        } else if (v == shareView) {
            if (postDetail != null && postDetail.getBaInfo() != null)
                Stats.saveEvents(new ClickEvent("share_btn",
                        StatisticsAPI.ReadSource.REPLY_DETAIL,
                        "ba_id", postDetail.getBaInfo().getBaId(),
                        "post_id", postDetail.getPostId()));
            if (postDetail != null) {
                // The link share provider is made on the first share and reused until onDestroy
                // releases it.
                if (shareHelper == null) {
                    shareHelper = new LinkShareProvider();
                }
                CommonHelper.share(this, shareHelper, postDetail, null);
            }
        }
        // Checked by view id after the reply and share branches; the menu needs the loaded floor
        // and its ext buttons.
        if (v.getId() == R.id.more) {
            if (postDetail == null) return;
            PostOptionsMenu menu = new PostOptionsMenu(this, v);
            // The listener returns true for the actions it handles here and false for edit_post, a
            // null identifier and any unknown one.
            menu.listener = (post, extButton) -> {
                if (extButton.getIdentifier() == null) return false;
                switch (extButton.getIdentifier()) {
                    case "edit_post": {
                        return false;
                    }
                    case "delete": {
                        showDeleteDialog(post);
                        return true;
                    }
                    case "delete_by_manager": {
                        showManagerDeleteDialog(post);
                        return true;
                    }
                    // The qualified-category and qualified screens need the board id, so without
                    // board info nothing opens but the action still counts as handled.
                    case "set_qualified_cat": {
                        Ba board = postDetail.getBaInfo();
                        if (board != null) {
                            Intent intent = SetPostQualifiedCategoryActivity.createIntent(getContext(), board.getBaId(), postId);
                            startActivityForResult(intent, REQ_SET_QUALIFIEDPOST_CAT);
                        }
                        return true;
                    }
                    case "set_qualified": {
                        Ba board = postDetail.getBaInfo();
                        if (board != null) {
                            Intent intent = SetPostQualifiedActivity.newIntent(v.getContext(), board.getBaId(), postId);
                            startActivityForResult(intent, REQ_SET_QUALIFIEDPOST);
                        }
                        return true;
                    }
                    case "set_divine_reply": {
                        Intent intent = SetDivineReplyActivity.newIntent(v.getContext(), postId);
                        startActivityForResult(intent, REQ_SET_DIVINE_REPLY);
                        return true;
                    }
                    case "unset_qualified": {
                        Intent intent = UnsetPostQualifiedActivity.createIntent(v.getContext(), postId);
                        startActivityForResult(intent, REQ_UNSET_QUALIFIEDPOST);
                        return true;
                    }
                    case "unset_divine_reply": {
                        Intent intent = UnsetDivineReplyActivity.createIntent(v.getContext(), postId);
                        startActivityForResult(intent, REQ_UNSET_DIVINE_REPLY);
                        return true;
                    }
                    // Opens the mute-user web page with the poster's jacket name, jacket id and
                    // board id added as query parameters, only when board and poster are both
                    // present.
                    case "mute_user": {
                        if (postDetail != null && postDetail.getBaInfo() != null && postDetail.getPoster() != null) {
                            User target = postDetail.getPoster();
                            String url = "https://static.board.example/h5_bamanage/muteuser";
                            url = UrlBuilder.appendParam(url, "target_jacket_name", target.getName());
                            url = UrlBuilder.appendParam(url, "target_jacket_id", target.getJacketId());
                            url = UrlBuilder.appendParam(url, "ba_id", postDetail.getBaInfo().getBaId());
                            AppUtils.openLink((Activity)this, null, url, false);
                        }
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            };
            // The menu gets the floor before its buttons are built from the floor's ext buttons.
            menu.post = postDetail;
            menu.populateButtons(postDetail.getPostExtButtons());
        } else if (v == rootPostView) {
            if (postDetail != null) {
                PostMeta meta = postDetail.getPostMeta();
                // Opens the thread detail only for a root id above 0.
                if (meta != null && meta.getRootPostId()> 0) {
                    startActivity(PostDetailActivity.createIntent(this, meta.getRootPostId(), 0));
                }
            }
        }
    }

    /**
     * These instance wrappers are what the static accessors at the bottom call.
     */
    public void setFavoriteOf(long postId, boolean favorite) {
        setFavorite(postId, favorite);
    }
    public void deletePostOf(IPost post) {
        showManagerDeleteDialog(post);
    }
    public void showDeleteDialogOf(IPost post) {
        showDeleteDialog(post);
    }

    /**
     * Confirmation whose positive button runs DeleteReplyClickListener; cancel only closes the
     * dialog.
     */
    public final void showManagerDeleteDialog(IPost post) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.post_options_delete_title)
                .setPositiveButton(R.string.post_options_delete_sure, new DeleteReplyClickListener(this, post))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Same dialog as showManagerDeleteDialog but the positive button runs DeletePostClickListener.
     */
    public final void showDeleteDialog(IPost post) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.post_options_delete_title)
                .setPositiveButton(R.string.post_options_delete_sure, new DeletePostClickListener(this, post))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * favorite true calls CommunityApi.forceDeletePost and false calls CommunityApi.deletePost,
     * both reporting to a DeletePostCallback that holds this activity and the id.
     */
    public final void setFavorite(long postId, boolean favorite) {
        DeletePostCallback callback = new DeletePostCallback(this, postId);
        if (favorite) {
            app.community.util.CommunityApi.forceDeletePost(postId, callback);
        }
        else {
            app.community.util.CommunityApi.deletePost(postId, callback);
        }
    }

    /**
     * Replaces the adapter footer with an empty-list layout inflated against the RecyclerView but
     * not attached; a new reply from the editor puts the load-more footer back.
     */
    public void showEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, recyclerView, false);
        adapter.footerView = emptyView;
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests page pageIndex + 1 of this floor's replies and parses the "data" field as a
     * ReplyPost array for ReplyListCallback. It does not advance pageIndex, so two calls without
     * nextPageIndex ask for the same page.
     */
    public final void loadReplies() {
        long postId = this.postId;
        int page = pageIndex + 1;
        ReplyListCallback callback = new ReplyListCallback(this);
        CommonParams request = new CommonParams("https://api.board.example/api/post/reply_detail_reply_list");
        request.params.put("post_id", postId);
        request.params.put("page", page);
        CommonHelper.request(request.url, request.toJson().toString(), new JsonResponseParser(ReplyPost[].class, "data"), callback);
    }

    /**
     * A null read source becomes 0; the delegate writes 0 first and the real value then replaces
     * it under the same key.
     */
    public static Intent createIntent(Context ctx, long postId, StatisticsAPI.ReadSource readSrc) {
        int readSource = 0;
        if (readSrc != null) {
            readSource = readSrc.paramValue;
        }
        Intent intent = createIntentWithRootFlag(ctx, postId, false, null);
        intent.putExtra(EXTRA_READ_SOURCE, readSource);
        return intent;
    }

    /**
     * Sets the post id, root flag and read source extras read back in onCreate; the show-keyboard
     * extra is not set here.
     */
    public static Intent createIntentWithRootFlag(Context ctx, long postId, boolean fromRootPost, StatisticsAPI.ReadSource readSrc) {
        int readSource = 0;
        if (readSrc != null) {
            readSource = readSrc.paramValue;
        }
        Intent intent = app.util.Logger.newIntent(ctx, ReplyPostDetailActivity.class, EXTRA_POST_ID, postId);
        intent.putExtra(EXTRA_FROM_ROOT_POST, fromRootPost);
        intent.putExtra(EXTRA_READ_SOURCE, readSource);

        return intent;
    }
    /**
     * Only the read-source key is public; the others are read only inside this class.
     */
    public static final String EXTRA_READ_SOURCE = "extra.read_src";
    private static final String EXTRA_FROM_ROOT_POST = "extra.from_root_post";
    private static final String EXTRA_POST_ID = "extra.post_id";
    private static final String EXTRA_SHOW_KEYBOARD = "extra.show_keyboard";
    /**
     * Request codes matched in onActivityResult: 1030 and 1031 for login and the reply editor, 301
     * to 305 for the manager screens.
     */
    private static final int REQ_LOGIN = 1030;
    private static final int REQ_REPLY = 1031;
    private static final int REQ_SET_QUALIFIEDPOST = 301;
    private static final int REQ_UNSET_QUALIFIEDPOST = 302;
    private static final int REQ_SET_QUALIFIEDPOST_CAT = 303;
    private static final int REQ_SET_DIVINE_REPLY = 304;
    private static final int REQ_UNSET_DIVINE_REPLY = 305;

    // Accessors used by the listener and callback classes of this screen.
    public static ReplyAdapter getAdapter(ReplyPostDetailActivity owner) { return owner.adapter; }
    public static CompositeDisposable getDisposables(ReplyPostDetailActivity owner) { return owner.disposables; }
    public static ReplyPostDetail getPostDetail(ReplyPostDetailActivity owner) { return owner.postDetail; }
    public static long getPostId(ReplyPostDetailActivity owner) { return owner.postId; }
    public static List<ReplyPost> getReplies(ReplyPostDetailActivity owner) { return owner.replies; }
    public static LoadMoreFooter getScrollHelper(ReplyPostDetailActivity owner) { return owner.scrollHelper; }
    /**
     * Both return the destroyed field inherited from the base activity.
     */
    public static boolean isLoading(ReplyPostDetailActivity owner) { return owner.destroyed; }
    public static boolean isLoadingMore(ReplyPostDetailActivity owner) { return owner.destroyed; }
    /**
     * The only place pageIndex is advanced; the next loadReplies then fetches the following page.
     */
    public static void nextPageIndex(ReplyPostDetailActivity owner) { owner.pageIndex++; }
    /**
     * Calls loadReplies, which fetches page pageIndex + 1, not page 1.
     */
    public static void reloadReplies(ReplyPostDetailActivity owner) { owner.loadReplies(); }
    public static void setFavoriteOf(ReplyPostDetailActivity owner, long postId, boolean favorite) { owner.setFavoriteOf(postId, favorite); }
    public static void deletePostOf(ReplyPostDetailActivity owner, IPost post) { owner.deletePostOf(post); }
    public static void showDeleteDialogOf(ReplyPostDetailActivity owner, IPost post) { owner.showDeleteDialogOf(post); }
    public static void showEmptyView(ReplyPostDetailActivity owner) { owner.showEmptyView(); }
}
