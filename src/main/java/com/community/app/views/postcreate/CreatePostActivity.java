/*
 * Screen that writes a new community post, edits an existing post by id, or reopens a saved draft;
 * onCreate picks the mode from the launch intent's extras. The chosen board (ba), posting
 * identity, hashtags and tags are held in fields. Selection chains, onActivityResult and
 * onPostDetailLoaded write these fields, and the refresh methods redraw the header from them.
 * Board and identity selection run as RxJava chains, and their MuteException or BaSwitchException
 * errors become a mute dialog or a board switch. Publishing validates the editor's title and
 * contents, builds a PublishTaskBean, saves it as a draft on the io scheduler, registers it with
 * PublishObservable and finishes. Leaving with a non-empty editor shows a confirmation dialog
 * instead, and saveDraftAndExit stores the draft and leaves.
 */
package com.community.app.views.postcreate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.MuteStatus;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.Tag;
import com.community.app.net.bean.User;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.hashtag.SelectHashtagActivity;
import com.community.app.views.tag.SelectTagActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;
import app.util2.ImageLoader;
import app.net.http.GsonProvider;
import app.ui.LoginFacebookLauncher;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.ui.common.ToastHelper;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.community.util.CommunityApi;
import app.emoji.keyboard.EmojiFragment;
import app.emoji.keyboard.ExpressionPanel;
import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import draft.DraftStore;
import draft.PostDraft;
import app.event.IdCodeEvent;
import app.forum.core.keyboard.EmojiKeyboardHelper;
import app.post.ui.PublishAgreementDialog;
import app.post.ui.SelectJacketDialog;
import app.prefs.AppPrefs;
import app.postcreate.AnonymousCheckListener;
import app.postcreate.BaDetailCallback;
import app.postcreate.BaIdentityMapper;
import app.postcreate.BaIdentityPairMapper;
import app.postcreate.BaJacketMapper;
import app.postcreate.BaMuteStatusMapper;
import app.postcreate.BaPairMapper;
import app.postcreate.BaSelectDialog;
import app.postcreate.CreatePostCancelListener;
import app.postcreate.CreatePostView;
import app.postcreate.DialogConfirmListener;
import app.postcreate.DialogFinishListener;
import app.forum.core.ui.postcreate.EditorDelegate;
import app.postcreate.EmojiKeyboardListener;
import app.postcreate.ErrorLogConsumer;
import app.postcreate.IdentityBaMapper;
import app.postcreate.IdentityMuteChecker;
import app.postcreate.NoOpAction;
import app.postcreate.PostDetailLoader;
import app.postcreate.PostRefreshListener;
import app.postcreate.PublishObservable;
import app.postcreate.RichTextPopup;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;

/**
 * 创建贴子
 */
public class CreatePostActivity extends MvpListActivity<PostDetail, ListCallback<PostDetail>, PostDetailLoader>
        implements View.OnClickListener, ListCallback<PostDetail>,
        EditorDelegate, ExpressionPanel.DeleteListener, ExpressionPanel.InputListener {

    /**
     * Header views for the identity and board. Only the refresh methods write to them, and they do
     * so from the identity and ba fields.
     */
    public SimpleDraweeView avatarView;
    public TextView nameView;

    public View baInfoView;
    public SimpleDraweeView baLogoView;
    public TextView baNameView;

    public View tagInfoView;

    public CreatePostNormalEditor normalEditor;
    public CreatePostRichEditor richEditor;
    /**
     * Points at whichever of normalEditor or richEditor is active. Publishing, drafts, photos and
     * the emoji button all go through it, and comparing it with richEditor sets the bean's
     * rich-mode flag.
     */
    public CreatePostView editor;
    public CheckBox anonymousCheck;
    public ImageView emojiButton;
    public ImageView mediaButton;
    public ImageView hashtagButton;
    public ImageView richTypeButton;
    public TextView editorModeView;
    public View hashtagsContainer;
    public TextView hashtagsView;
    public LinearLayout tagsContainer;
    public TextView addTagView;
    public FrameLayout emojiContainer;
    public EmojiFragment emojiFragment;
    public Button submitButton;

    /**
     * emojiContainerOpen is written only through setEmojiContainerOpen and setKeyboardShown.
     * onBackPressed, onResume and the emoji button read it to choose between the soft keyboard and
     * the emoji panel. emojiShown becomes true when the panel is opened and false when
     * showKeyboard runs or back hides the panel.
     */
    public boolean emojiContainerOpen, emojiShown = false;

    /**
     * Target board of the post. publishPost stops with a toast while it is null. The initial
     * prepare chain, loadBa, switchBa and onPostDetailLoaded replace it.
     */
    public Ba ba;
    /**
     * A value of 0 means a new post and a positive value means an existing one. A positive id
     * blocks identity switching, drops the fallback to the login user, and hides the content until
     * the post loads when there is no draft.
     */
    public long postId;
    public int postType;
    /**
     * Posting identity; its jacket id goes into every PublishTaskBean. While it is null, loadBa
     * and publishPost return without acting and refreshIdentity hides the name view.
     */
    public Identity identity;
    /**
     * A positive voteId locks board and identity through isPostLocked. voteId, voteOptionId and
     * discussionMatchId are copied unchanged into every task bean.
     */
    public long voteId;
    public long discussionMatchId;

    /**
     * onActivityResult replaces these lists wholesale with the selection screens' results. A draft
     * or a loaded post appends to them, and task beans receive them as arrays.
     */
    public ArrayList<Hashtag> hashtags = new ArrayList<>();
    public ArrayList<Tag> tags = new ArrayList<>();

    public int voteOptionId;

    /**
     * Holds every chain started here. loadBa, switchBa, the identity switch and the initial board
     * chain call clear() first, which disposes every chain held so far, including earlier publish
     * or editor-copy chains.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each tag chip's delete icon carries its Tag as the view tag. ArrayList.remove(Object) drops
     * the first equal entry, and refreshTags then rebuilds the chips from the list.
     */
    public View.OnClickListener tagRemoveListener = (view) -> {
        if (view.getTag() instanceof Tag) {
            Tag tag = (Tag) view.getTag();
            this.tags.remove(tag);
            refreshTags();
        }
    };

    public EmojiKeyboardHelper emojiKeyboard;
    /**
     * Height given to the emoji panel the first time it opens. It starts at 300 dip and
     * setKeyboardHeight can overwrite it.
     */
    public int keyboardHeight;

    /**
     * Non-null only when the activity was opened with a draft. It makes draft data win over the
     * loaded post, and its id is reused when publishing and saving.
     */
    public PostDraft draft;

    /**
     * Static accessors let the listener, mapper and callback classes used by this screen reach its
     * fields and private methods.
     */
    public static CompositeDisposable getDisposables(CreatePostActivity activity) {
        return activity.disposables;
    }

    public static int getKeyboardHeight(CreatePostActivity activity) {
        return activity.keyboardHeight;
    }

    /**
     * Calls the base class's onBackPressed, which skips this class's empty-content check and exit
     * dialog.
     */
    public static void callSuperOnBackPressed(CreatePostActivity activity) {
        activity.superOnBackPressed();
    }

    public static ImageView getEmojiButton(CreatePostActivity activity) {
        return activity.emojiButton;
    }

    public static void startPublish(CreatePostActivity activity) {
        activity.publishPost();
    }

    // 保存为草稿后退出
    public static void saveDraftAndExit(CreatePostActivity activity) {
        // The checkbox is read here, before the async chain starts, so none of the chain's lambdas
        // touch the view.
        boolean anonymous = activity.anonymousCheck.isChecked();
        activity.showProgressDialog("", false);
        // doOnSuccess writes the draft before observeOn, so the store is written on whatever
        // thread the editor's Singles emit on. Only the final callbacks hop to the main thread,
        // where the progress dialog is closed either way.
        Single.zip(activity.editor.getTitle(), activity.editor.getContents(), Pair::create)
                .map((pair) -> activity.buildDraftTaskBean(anonymous, pair))
                .doOnSuccess((taskBean) -> {
                    activity.saveDraft(taskBean);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((taskBean) -> activity.onDraftSaved(taskBean), (e) -> activity.onDraftSaveFailed(e));
    }

    public static Ba getBa(CreatePostActivity activity) {
        return activity.ba;
    }

    public static Identity getIdentity(CreatePostActivity activity) {
        return activity.identity;
    }

    public static boolean isActivityDestroyed(CreatePostActivity activity) {
        return activity.destroyed;
    }

    public static void updateBaInfo(CreatePostActivity activity) {
        activity.refreshBaInfo();
    }

    public static EmojiKeyboardHelper getEmojiKeyboard(CreatePostActivity activity) {
        return activity.emojiKeyboard;
    }

    public static boolean isEmojiShown(CreatePostActivity activity) {
        return activity.emojiShown;
    }

    public static FrameLayout getEmojiContainer(CreatePostActivity activity) {
        return activity.emojiContainer;
    }

    /**
     * Each of these setters returns the value it stored, so callers can assign it and use it in
     * one expression.
     */
    public static int setKeyboardHeight(CreatePostActivity activity, int height) {
        activity.keyboardHeight = height;
        return height;
    }

    public static boolean setEmojiShown(CreatePostActivity activity, boolean shown) {
        activity.emojiShown = shown;
        return shown;
    }

    public static boolean setEmojiContainerOpen(CreatePostActivity activity, boolean open) {
        activity.emojiContainerOpen = open;
        return open;
    }

    public static Ba setBa(CreatePostActivity activity, Ba ba) {
        activity.ba = ba;
        return ba;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default height for the emoji panel, 300 dip converted to pixels. The emoji button uses
        // it only while the panel's layout height is still 0.
        keyboardHeight = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 300);

        setContentView(R.layout.activity_create_post);

        Ba initialBa;
        // The draft branch restores post id, type, board, its single tag and the vote data from
        // the stored bean. Title, contents, hashtags and the tag array are applied further down,
        // once an editor has been chosen.
        if (getIntent().hasExtra("extra.draft")) {
            // 草稿
            String draftJson = getIntent().getStringExtra("extra.draft");
            try {
                draft = GsonProvider.gson.fromJson(draftJson, PostDraft.class);
            } catch (Exception ignored) {
            }

            PublishTaskBean taskBean = draft.publishTaskBean;
            postId = taskBean.getPostId();
            postType = taskBean.getPostType();
            initialBa = taskBean.getBa();
            Tag tag = taskBean.getTag();
            if(tag != null) {
                tags.add(tag);
            }

            // Looks up the identity whose jacket id matches the draft. The match is assigned
            // inside the subscriber, so the login-user fallback below sees it only if the
            // identities are delivered during this call.
            Observable.<Identity[]>create(AppUtils::subscribeIdentities)
                    .subscribe((list) -> {
                        for (Identity item : list) {
                            if (item.getJacketId() == taskBean.getJacketId()) {
                                identity = item;
                                break;
                            }
                        }
                    });

            voteId = taskBean.getMatchVoteId();
            voteOptionId = taskBean.getMatchVoteOptionId();
            discussionMatchId = taskBean.getDiscussionMatchId();
        } else if(getIntent().hasExtra("extra.post_id")) {
            // 编辑帖子
            postId = getIntent().getLongExtra("extra.post_id", 0);
            // When editing, the board comes from the loaded post in onPostDetailLoaded. With no
            // initial board, loadBa runs below, but it returns at once because identity is still
            // null in this mode.
            initialBa = null;
        }else {
            // A new post defaults to type 1 when the extra is missing. If the identity JSON fails
            // to parse, identity stays null and the login-user fallback below fills it.
            postType = getIntent().getIntExtra("extra.post_type", 1);
            initialBa = getIntent().getParcelableExtra("extra.ba");
            if (getIntent().hasExtra("extra.jacket")) {
                String identityJson = getIntent().getStringExtra("extra.jacket");
                try {
                    identity = GsonProvider.gson.fromJson(identityJson, Identity.class);
                } catch (Exception ignored) {
                }
            }

            // 话题
            Tag tag = getIntent().getParcelableExtra("extra.tag");
            if (tag != null) {
                this.tags.add(tag);
            }

            // Missing vote extras default to 0, so the post is locked only if its type alone calls
            // for it.
            voteId = getIntent().getLongExtra("extra.vote_id", 0);
            voteOptionId = getIntent().getIntExtra("extra.vote_option_id", 0);
            discussionMatchId = getIntent().getLongExtra("extra.discussion_match_id", 0);
        }

        // A new post, or a draft of a new post, with no identity defaults to the logged-in user.
        // When editing a post, identity stays null until onPostDetailLoaded takes it from the post's
        // jacket.
        if(postId == 0 && identity == null) {
            identity = AppPrefs.getLoginUser();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.coordinator_layout);

        avatarView = findViewById(R.id.sdv_avatar);
        nameView = findViewById(R.id.tv_name);
        baInfoView = findViewById(R.id.ba_info);
        baLogoView = findViewById(R.id.sdv_ba_logo);
        baNameView = findViewById(R.id.tv_ba_name);
        tagInfoView = findViewById(R.id.tag_info);
        SimpleDraweeView tagCoverView = findViewById(R.id.sdv_tag_cover);
        TextView tagNameView = findViewById(R.id.tv_tag_name);

        normalEditor = findViewById(R.id.normal_editor);
        richEditor = findViewById(R.id.rich_editor);

        // Both editors report back through this activity's EditorDelegate methods, so media
        // picking and photo callbacks work whichever editor is active.
        normalEditor.setOnEditorDelegate(this);
        richEditor.setOnEditorDelegate(this);

        findViewById(R.id.operation);
        anonymousCheck = findViewById(R.id.cb_anonymous);
        emojiButton = findViewById(R.id.emoji);
        mediaButton = findViewById(R.id.media);
        hashtagButton = findViewById(R.id.hashtag);
        richTypeButton = findViewById(R.id.rich_type);
        editorModeView = findViewById(R.id.tv_editor_mode);
        hashtagsContainer = findViewById(R.id.hashtags_container);
        hashtagsView = findViewById(R.id.tv_hashtags);
        tagsContainer = findViewById(R.id.tags_container);
        addTagView = findViewById(R.id.tv_add_tag);
        emojiContainer = findViewById(R.id.fl_emogi);
        // The panel starts INVISIBLE, which keeps its layout slot, unlike GONE.
        emojiContainer.setVisibility(View.INVISIBLE);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        addTagView.setOnClickListener(this);

        anonymousCheck.setOnCheckedChangeListener(new AnonymousCheckListener(this));
        findViewById(R.id.switch_jacket).setOnClickListener(this);
        baInfoView.setOnClickListener(this);
        hashtagsView.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        mediaButton.setOnClickListener(this);
        hashtagButton.setOnClickListener(this);
        richTypeButton.setOnClickListener(this);
        editorModeView.setOnClickListener(this);

        emojiKeyboard = new EmojiKeyboardHelper(this);
        emojiKeyboard.listener = new EmojiKeyboardListener(this);

        // The rich editor is loaded with the vote id and option id before any title or contents
        // are set into it.
        richEditor.loadEditor(this, true, voteId, voteOptionId);

        if(draft != null && draft.publishTaskBean.isRichMode()) {
            editor = richEditor;
        }else {
            editor = richEditor;
        }

        editorModeView.setVisibility(View.GONE);

        if (editor == normalEditor) {
            normalEditor.setVisibility(View.VISIBLE);
            richEditor.setVisibility(View.GONE);
            richTypeButton.setVisibility(View.GONE);
            editorModeView.setText(R.string.create_post_rich);
        } else {
            normalEditor.setVisibility(View.GONE);
            richEditor.setVisibility(View.VISIBLE);
            richTypeButton.setVisibility(View.VISIBLE);
            editorModeView.setText(R.string.create_post_normal);
        }

        // Draft content goes into the editor chosen above. Tags from the bean's array are appended
        // after the single tag added at the start of onCreate.
        if(draft != null) {
            PublishTaskBean taskBean = draft.publishTaskBean;
            editor.setTitle(taskBean.getTitle());
            editor.setContents(taskBean.getContents());
            if(taskBean.getHashtags() != null) {
                hashtags.addAll(Arrays.asList(taskBean.getHashtags()));
                refreshHashtags();
            }
            if(taskBean.getTags() != null) {
                tags.addAll(Arrays.asList(taskBean.getTags()));
                refreshTags();
            }
        }

        if (postId > 0) {
            // 不支持修改身份
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // While editing an existing post without a draft, the content stays hidden until the
        // presenter built in createPresenter delivers the post to onPostDetailLoaded.
        if (postId > 0 && draft == null) {
            hideContent();
        }

        setTitle("");

        // All four header parts are redrawn from the fields as set so far. The board and edit-mode
        // paths redraw them again once their async results arrive.
        refreshIdentity();

        refreshHashtags();

        refreshTags();

        refreshBaInfo();

        // With a board passed in, its prepare data for the current identity is fetched and checked
        // by BaMuteStatusMapper. Without one, loadBa lets the user pick a board. If identity is
        // null at this point, neither path runs.
        if (initialBa != null) {
            if (identity != null) {
                disposables.clear();

                long jacketId = identity.getJacketId();
                long baId = initialBa.getBaId();
                Disposable disposable = AppUtils.getPreparePostData(jacketId, baId, false)
                        .flatMap(new BaMuteStatusMapper(this, initialBa), false, Integer.MAX_VALUE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((io.reactivex.functions.Consumer<Ba>) (board) -> {
                            this.ba = board;
                            refreshBaInfo();
                            // A board given by the intent may lack its logo or name. In that case
                            // the full detail is fetched, and BaDetailCallback handles the reply.
                            if (TextUtils.isEmpty(this.ba.getLogo()) || TextUtils.isEmpty(this.ba.getName())) {
                                CommunityApi.getBaDetail(this.ba.getBaId(), new BaDetailCallback(this));
                            }
                        }, (e) -> {
                            // A mute on the preselected board opens the mute dialog with
                            // finishOnCancel set to true, so cancelling it goes through
                            // CreatePostCancelListener with that flag. Other errors are ignored.
                            if (e instanceof MuteException) {
                                MuteException muteException = (MuteException) e;
                                showMuteDialog(muteException.ba, muteException.status, true);
                            }
                        }, () -> {
                        });
                disposables.add(disposable);
            }
        } else {
            loadBa();
        }

        // A locked post keeps its anonymous setting as it was when the screen opened.
        if (isPostLocked()) {
            anonymousCheck.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both editors are destroyed and every pending chain is disposed, so late results cannot
        // reach the views of a destroyed screen.
        normalEditor.destroy();
        richEditor.destroy();

        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the activity comes back while emojiContainerOpen is true, the focused field gets
        // focus and the keyboard back. The 100 ms delay and the destroyed check keep this from
        // touching a screen that was torn down in the meantime.
        if (contentView.getVisibility() == View.VISIBLE) {
            if (emojiContainerOpen) {
                View focused = editor.getFocusView();
                focused.postDelayed(() -> {
                    if (!destroyed) {
                        focused.requestFocus();
                        showKeyboard(CreatePostActivity.this, focused);
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens board selection for the current identity. Nothing happens for locked posts or while
     * identity is null. The selected board replaces the current one, and the tags are cleared.
     */
    public final void loadBa() {
        if (isPostLocked()) {
            return;
        }

        if (identity == null) {
            return;
        }

        disposables.clear();

        // 0 is passed when no board is chosen yet.
        long currentBaId = ba != null ? ba.getBaId() : 0;
        Disposable disposable = BaSelectDialog.createSelectionObservable(this, identity, currentBaId)
                .flatMap(new BaPairMapper(this), false, Integer.MAX_VALUE)
                .flatMap(new BaJacketMapper(this), false, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Ba>) (selected) -> {
                            this.ba = selected;
                            refreshBaInfo();
                            // Tags are picked per board (SelectTagActivity is opened with the
                            // board id), so tags from the previous board are dropped.
                            tags.clear();
                            refreshTags();
                        },
                        (e) -> {
                            if (e instanceof MuteException) {
                                MuteException muteException = (MuteException) e;
                                showMuteDialog(muteException.ba, muteException.status, false);
                            } else if (e instanceof BaSwitchException) {
                                switchBa(((BaSwitchException) e).ba);
                            }
                        },
                        () -> {
                        });
        disposables.add(disposable);
    }

    /**
     * Throwable used as a signal in the Rx error channel. The error handlers here test for it and
     * open the mute dialog for its board and status.
     */
    public static class MuteException extends Throwable {
        public final Ba ba;
        public final MuteStatus status;

        public MuteException(Ba ba, MuteStatus status) {
            this.ba = ba;
            this.status = status;
        }
    }

    /**
     * Throwable used as a signal in the Rx error channel. The error handlers here respond by
     * calling switchBa with the board it carries.
     */
    public static class BaSwitchException extends Throwable {
        public final Ba ba;

        public BaSwitchException(Ba ba) {
            this.ba = ba;
        }
    }

    /**
     * Entry point for submitting. The checks run in order: login token, AppUtils.isLoggedOut,
     * identity, then board, and each one returns early. After that, the editor content is
     * validated and the task is queued, and the screen finishes only on success.
     */
    public final void publishPost() {
        if(TextUtils.isEmpty(AppPrefs.getLoginToken())) {
            Intent intent = LoginFacebookLauncher.createLoginIntent(this, null, LoginFacebookLauncher.EntrySource.PUBLISH.paramValue);
            // Without a token, the login screen opens under request 102. onActivityResult calls
            // publishPost again when login returns RESULT_OK.
            startActivityForResult(intent, 102);
            return;
        }

        getApplicationContext();
        // When AppUtils.isLoggedOut() is true, PublishAgreementDialog is shown with a
        // PostRefreshListener and this attempt ends.
        if (AppUtils.isLoggedOut()) {
            PublishAgreementDialog dialog = new PublishAgreementDialog(this);
            dialog.listener = new PostRefreshListener(this);
            dialog.show();
            return;
        }

        // A null identity returns silently, with no toast.
        if (identity == null) {
            return;
        }

        if (ba == null) {
            Logger.showToast(this, R.string.create_post_no_ba, this, Toast.LENGTH_SHORT);
            return;
        }

        boolean anonymous = anonymousCheck.isChecked();
        Disposable disposable = Single.zip(editor.getTitle(), editor.getContents(), Pair::create)
                .flatMap((pair) -> {
                    String title = pair.first;
                    RichContent[] contents = pair.second;
                    // The check fails only when both parts are empty. A title of spaces with one
                    // content item passes, and a blank title with no contents fails with the
                    // empty-text message.
                    if (TextUtils.isEmpty(title.trim()) && contents.length == 0) {
                        String error = getString(R.string.moments_publish_text_empty);
                        return Single.error(new Throwable(error));
                    }

                    // Titles longer than 1024 chars are rejected: a 1025-char title fails, while
                    // exactly 1024 chars passes.
                    if (title.length() > 1024) {
                        String error = getString(R.string.create_post_title_length_max);
                        return Single.error(new Throwable(error));
                    }
                    return Single.just(pair);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((e) -> {
                    // doOnError runs on the main thread after observeOn, so it can show the toast.
                    // It is the only feedback, since the final error handler does nothing.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastHelper.showError(this, e.getMessage(), Toast.LENGTH_SHORT);
                    }
                })
                .map((pair) -> {
                    String title = pair.first;
                    RichContent[] contents = pair.second;
                    // Same fields as buildDraftTaskBean, plus the draft id when the screen came
                    // from a draft.
                    PublishTaskBean taskBean = new PublishTaskBean(identity.getJacketId(), ba);
                    PostDetail detail = presenter.data;
                    // 审核状态为 2 时不沿用原 postId
                    if (!(detail != null && detail.getPostMeta() != null && detail.getPostMeta().getAuditStatus() == 2)) {
                        taskBean.setPostId(postId);
                    }
                    taskBean.setAnonymous(anonymous);
                    taskBean.setTitle(title);
                    taskBean.setContents(contents);
                    taskBean.setPostType(postType);
                    taskBean.setRichMode(editor == richEditor);
                    taskBean.setHashtags(hashtags.toArray(new Hashtag[0]));
                    taskBean.setTags(tags.toArray(new Tag[0]));
                    taskBean.setMatchVoteId(voteId);
                    taskBean.setMatchVoteOptionId(voteOptionId);
                    taskBean.setDiscussionMatchId(discussionMatchId);
                    if (draft != null) {
                        taskBean.setDraftId(draft.id);
                    }
                    return taskBean;
                })
                .observeOn(Schedulers.io())
                .doOnSuccess((taskBean) -> {
                    // 先保存草稿箱
                    long draftId = new DraftStore(this).save(taskBean.getDraftId(), taskBean);
                    if (draftId > 0) {
                        taskBean.setDraftId(draftId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (taskBean) -> {
                            // The save ran on the io thread, and the screen may have been
                            // destroyed while it did.
                            if (destroyed) {
                                return;
                            }

                            PublishObservable publishObservable = PublishObservable.getInstance();
                            publishObservable.clearDoneConnects();
                            // Task ids come from the shared counter: pre-increment makes the first
                            // id 1, then 2, and so on. The maps connects and tasks, keyed by that
                            // id, hold the stream and the bean.
                            int taskId = ++publishObservable.nextTaskId;
                            // share() makes other subscribers that take the stream from connects
                            // receive the same progress emissions while it runs, rather than start
                            // a second publish. The subscription on the next line starts the
                            // publish.
                            Observable<PublishObservable.PublishProgress> task = Observable.<PublishObservable.PublishProgress>create((e) -> {
                                PublishObservable.publish(taskBean, e);
                            }).share();
                            task.subscribe((progress) -> publishObservable.onPublishProgress(taskId, progress), ErrorLogConsumer.INSTANCE, NoOpAction.INSTANCE);
                            publishObservable.connects.put(taskId, task);
                            publishObservable.tasks.put(taskId, taskBean);

                            hideKeyboard(this);

                            // A caller that opened a draft gets back its id and a submit flag,
                            // while a plain RESULT_OK is enough for the others.
                            if (draft != null) {
                                // 来源于草稿箱的
                                Intent intent = new Intent();
                                intent.putExtra("extra.draft_id", draft.id);
                                intent.putExtra("extra.submit", true);
                                setResult(Activity.RESULT_OK, intent);
                            } else {
                                setResult(Activity.RESULT_OK);
                            }
                            finish();
                        },
                        (e) -> {
                        });
        disposables.add(disposable);
    }

    @Override
    public void onBackPressed() {
        // If the emoji panel is showing and emojiContainerOpen is false, back only hides the
        // panel.
        if (emojiContainer.getVisibility() == View.VISIBLE) {
            if (!emojiContainerOpen) {
                emojiShown = false;
                emojiContainer.setVisibility(View.GONE);
                return;
            }
        }

        // An empty editor leaves at once. A non-empty one asks whether to save, and if the empty
        // check itself fails, the screen leaves as if the editor were empty.
        Disposable disposable = editor.isEmpty()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((empty) -> {
                    if (empty) {
                        disposables.clear();
                        super.onBackPressed();
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.create_post_exit)
                                .setPositiveButton(R.string.create_post_exit_save, new DialogFinishListener(this))
                                .setNegativeButton(R.string.create_post_exit_not_save, new DialogConfirmListener(this))
                                .show();
                    }
                }, (e) -> {
                    disposables.clear();
                    super.onBackPressed();
                });
        disposables.add(disposable);
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            // 发布帖子
            long baId = ba != null ? ba.getBaId() : 0;
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("publish_post_btn", 0, new Object[]{"ba_id", baId})});

            publishPost();
        } else if (view == emojiButton) {
            // 打开/关闭表情
            if (emojiContainer.getVisibility() == View.VISIBLE && !emojiContainerOpen) {
                showKeyboard(this, editor.getFocusView());
            } else {
                hideKeyboard(this);
                emojiShown = true;
                // The panel height is set from keyboardHeight only while its layout height is
                // still 0, so a height already applied is kept.
                if (emojiContainer.getLayoutParams().height == 0) {
                    emojiContainer.getLayoutParams().height = keyboardHeight;
                }
                emojiContainer.setVisibility(View.VISIBLE);
                emojiButton.setImageResource(R.mipmap.ic_reply_keyboard);
                // The fragment is created and attached once, and later opens reuse it.
                if (emojiFragment == null) {
                    emojiFragment = new EmojiFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_emogi, emojiFragment).commit();
                }
                editor.clearContents();
            }
        } else if (view == mediaButton) {
            // 选择多媒体
            openImagePicker();
        } else if (view == hashtagButton || view == hashtagsView) {
            // 选择话题
            long baId = ba != null ? ba.getBaId() : 0;
            // The current hashtags are passed in for preselection, and the result returns under
            // request 1002.
            Intent intent = SelectHashtagActivity.createIntent(this, baId, hashtags);
            startActivityForResult(intent, 1002);
        } else if (view == richTypeButton) {
            // 富文本类型
            RichTextPopup popup = new RichTextPopup(this, view);
            popup.listener = (type) -> {
                if (editor instanceof CreatePostRichEditor) {
                    ((CreatePostRichEditor) editor).setRichType(type);
                }
            };
            if (editor instanceof CreatePostRichEditor) {
                Disposable disposable = ((CreatePostRichEditor) editor).getActiveRichTypes()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((types) -> {
                            popup.showWithSelectedTypes(types);
                        }, (e) -> {
                            popup.showWithSelectedTypes(null);
                        });
                disposables.add(disposable);
            } else {
                popup.showWithSelectedTypes(null);
            }
        } else if (view.getId() == R.id.switch_jacket) {
            // 切换身份
            if (postId > 0) {
                return;
            }

            long baId = ba != null ? ba.getBaId() : 0;

            // The stats event is saved before the lock check, so clicks on locked posts are logged
            // too.
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("change_jacket_btn", 0, new Object[]{"ba_id", baId})});

            hideKeyboard(this);

            if (isPostLocked()) {
                return;
            }

            disposables.clear();

            // The jacket join states for the board are loaded on io, the user picks one in
            // SelectJacketDialog, and the choice is then checked for mutes and mapped to the board
            // before it reaches the main thread.
            disposables.add(CommonUtils.loadJacketJoinStatesAll(baId)
                    .subscribeOn(Schedulers.io())
                    .flatMap((allBas) -> {
                if (allBas.size() > 0) {
                    // 选择身份
                    List<String> namings = null;
                    // With no board chosen (baId 0), the dialog gets one empty label per jacket,
                    // for example three blank strings for three jackets.
                    if (baId == 0) {
                        namings = new ArrayList<>();
                        for (int i = 0; i < allBas.size(); i++) {
                            namings.add("");
                        }
                    }
                    return SelectJacketDialog.selectJacketFor(this, allBas, namings, identity);
                }
                // An empty list keeps the current identity, wrapped in the same Pair shape the
                // dialog emits.
                return Observable.just(Pair.create(identity, false));
            }, false, Integer.MAX_VALUE)
            .flatMap(new IdentityMuteChecker(this), false, Integer.MAX_VALUE)
            .flatMap(new IdentityBaMapper(this, baId), false, Integer.MAX_VALUE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((io.reactivex.functions.Consumer<Identity>) (selected) -> {
                // Only a different jacket id replaces the identity and redraws the header. Picking
                // the same jacket again changes nothing.
                if (identity == null || identity.getJacketId() != selected.getJacketId()) {
                    identity = selected;
                    refreshIdentity();
                }
            }, (e) -> {
                if (e instanceof MuteException) {
                    MuteException muteException = (MuteException) e;
                    showMuteDialog(muteException.ba, muteException.status, false);
                } else if (e instanceof BaSwitchException) {
                    switchBa(((BaSwitchException) e).ba);
                }
            }));
        } else if (view == editorModeView) {
            // 编辑模式
            if (editor == normalEditor) {
                editor = richEditor;
            } else {
                editor = normalEditor;
            }

            if (editor == normalEditor) {
                normalEditor.setVisibility(View.VISIBLE);
                richEditor.setVisibility(View.GONE);
                richTypeButton.setVisibility(View.GONE);
                editorModeView.setText(R.string.create_post_rich);

                Disposable disposable = Single.zip(richEditor.getTitle(), richEditor.getContents(), Pair::create)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((content) -> {
                            normalEditor.setTitle(content.first);
                            normalEditor.setContents(content.second);
                        });
                disposables.add(disposable);
            } else {
                normalEditor.setVisibility(View.GONE);
                richEditor.setVisibility(View.VISIBLE);
                richTypeButton.setVisibility(View.VISIBLE);
                editorModeView.setText(R.string.create_post_normal);

                Disposable disposable = Single.zip(normalEditor.getTitle(), normalEditor.getContents(), Pair::create)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((content) -> {
                            richEditor.setTitle(content.first);
                            richEditor.setContents(content.second);
                        });
                disposables.add(disposable);
            }

            View focused = editor.getFocusView();
            focused.requestFocus();
            showKeyboard(this, focused);
        } else if (view == baInfoView) {
            // 选择BA
            loadBa();
        } else if (view == addTagView) {
            // 添加话题
            if (ba == null) {
                ToastHelper.showDefaultToast(getContext(), R.string.create_post_add_tag_no_ba, Toast.LENGTH_SHORT);
                return;
            }
            Intent intent = SelectTagActivity.createIntent(this, ba.getBaId(), tags);
            startActivityForResult(intent, 1003);
        }
    }

    /**
     * Moves to another board along with an identity that can post there. The chosen jacket and the
     * board are assigned together, only on success. A BaSwitchException during this calls switchBa
     * again with the board it names.
     */
    public final void switchBa(Ba ba) {
        disposables.clear();
        Disposable disposable = CommonUtils.loadJacketJoinStatesAll(ba.getBaId())
                .subscribeOn(Schedulers.io())
                .flatMap((Function) (Function<List, ObservableSource>) (list) -> {
                    if (list.size() > 0) {
                        return SelectJacketDialog.selectJacket(this, list, null);
                    }
                    // With no jacket states, a bare Identity carrying only the login jacket id is
                    // passed on, in the same Pair shape the dialog emits.
                    User user = new Identity();
                    user.setJacketId(AppPrefs.getLoginJacketId());
                    return Observable.just(Pair.create(user, false));
                })
                .flatMap(new BaIdentityPairMapper(this, ba), false, Integer.MAX_VALUE)
                .flatMap(new BaIdentityMapper(this, ba), false, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Identity>) (selected) -> {
                    identity = selected;
                    refreshIdentity();
                    this.ba = ba;
                    refreshBaInfo();
                }, (e) -> {
                    if (e instanceof MuteException) {
                        MuteException muteException = (MuteException) e;
                        showMuteDialog(muteException.ba, muteException.status, false);
                    } else if (e instanceof BaSwitchException) {
                        switchBa(((BaSwitchException) e).ba);
                    }
                }, () -> {
                });
        disposables.add(disposable);
    }

    // 帖子类型为 6 或带投票时锁定圈子与身份
    public final boolean isPostLocked() {
        // Example: a type-1 post with voteId 0 is not locked, while any positive voteId or type 6
        // is. Besides blocking board and identity changes, a lock disables the anonymous box and
        // hides the mute dialog's switch button.
        return postType == 6 || voteId > 0;
    }

    /**
     * Only the avatar and name are drawn; a null identity hides the name view and leaves the
     * avatar as it was.
     */
    public final void refreshIdentity() {
        User user = identity;
        if (user == null) {
            nameView.setVisibility(View.GONE);
            return;
        }

        ImageLoader.load(avatarView, user.getAvatar(), true, true, 0, 0);
        nameView.setText(identity.getName());
        nameView.setVisibility(View.VISIBLE);
    }

    public final void refreshHashtags() {
        // Each name is prefixed with four spaces, so ["a", "b"] shows as "    a    b". An empty
        // list hides the whole container.
        if (hashtags.size() > 0) {
            hashtagsContainer.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (Hashtag hashtag : hashtags) {
                builder.append("    ");
                builder.append(hashtag.getName());
            }
            hashtagsView.setText(builder.toString());
        } else {
            hashtagsContainer.setVisibility(View.GONE);
        }
    }

    public final void refreshTags() {
        if (tags.size() > 0) {
            // The first child is kept and every later child is removed, so repeated calls never
            // duplicate chips. With 3 tags, the container ends with 4 children.
            while (tagsContainer.getChildCount() > 1) {
                tagsContainer.removeViewAt(1);
            }

            final int height = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 20);
            final int padding = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 8);
            final int imgSize = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 18);

            for (Tag tag : tags) {
                LinearLayout tagView = new LinearLayout(getContext());
                tagView.setOrientation(LinearLayout.HORIZONTAL);
                tagView.setBackgroundResource(R.drawable.btn_selected_tag);
                tagView.setPadding(padding, 0, 0, 0);
                tagView.setGravity(Gravity.CENTER);

                TextView textView = new TextView(getContext());
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#676767"));
                textView.setText(tag.getName());
                tagView.addView(textView);

                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.ic_add_tag_del);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setTag(tag);
                imageView.setOnClickListener(tagRemoveListener);
                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(imgSize, imgSize);
                tagView.addView(imageView, lps);

                // Each chip is 20 dip high with an 8 dip left margin, and it holds the tag name
                // and an 18 dip delete icon bound to tagRemoveListener.
                LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                lps1.leftMargin = (int) Logger.toPixels(this, TypedValue.COMPLEX_UNIT_DIP, 8);
                tagsContainer.addView(tagView, lps1);
            }

            // Once tags exist, the add view stays but loses its text.
            addTagView.setText("");
        } else {
            while (tagsContainer.getChildCount() > 1) {
                tagsContainer.removeViewAt(1);
            }

            addTagView.setText(R.string.create_post_add_tag);
        }
    }

    /**
     * Launches a new post of the given type on a preselected board, which onCreate handles in its
     * last branch.
     */
    public static Intent createIntent(Context context, int postType, Ba ba) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra("extra.post_type", postType);
        intent.putExtra("extra.ba", ba);
        return intent;
    }

    /**
     * The identity travels as JSON under "extra.jacket" and is parsed back in onCreate's new-post
     * branch.
     */
    public static Intent createIntent(Context context, int postType, Ba ba, Identity identity) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra("extra.post_type", postType);
        intent.putExtra("extra.ba", ba);
        String jsonIdentity = GsonProvider.gson.toJson(identity);
        intent.putExtra("extra.jacket", jsonIdentity);
        return intent;
    }

    /**
     * The whole draft is sent as JSON under "extra.draft", which makes onCreate take its draft
     * branch.
     */
    public static Intent createIntent(Context context, PostDraft draft) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        String jsonDraft = GsonProvider.gson.toJson(draft);
        intent.putExtra("extra.draft", jsonDraft);
        return intent;
    }

    /**
     * Puts the id under "extra.post_id", which both onCreate and createPresenter read.
     */
    public static Intent createIntentForPost(Context context, long postId) {
        return Logger.buildIntent(context, CreatePostActivity.class, "extra.post_id", postId);
    }

    @NonNull
    @Override
    public View createContentView() {
        // The base class shows or hides this view. onResume checks its visibility, and hideContent
        // acts on it while an existing post loads.
        return findViewById(R.id.mvp_content);
    }

    @Override
    public PostDetailLoader createPresenter() {
        // The id is read straight from the intent, so new-post and draft launches give the loader
        // 0.
        long postId = getIntent().getLongExtra("extra.post_id", 0);
        return new PostDetailLoader(postId);
    }

    @Override
    public void onPostDetailLoaded(PostDetail data) {
        // A draft opened for an existing post keeps its own content, and the server copy is
        // ignored.
        if (draft != null) {
            // 草稿数据优先
            return;
        }

        // A loaded post always opens in the rich editor, whatever editor onCreate picked.
        editor = richEditor;
        normalEditor.setVisibility(View.GONE);
        richEditor.setVisibility(View.VISIBLE);
        richTypeButton.setVisibility(View.VISIBLE);
        editorModeView.setText(R.string.create_post_normal);

        if (data.getPostMeta() != null) {
            postType = data.getPostMeta().getPostType();
        }

        ba = data.getBaInfo();

        User user = data.getJacket();
        if (user != null) {
            // A fresh Identity copies only jacket id, name and avatar from the post's jacket,
            // which is enough for refreshIdentity and the task bean.
            identity = new Identity();
            identity.setJacketId(user.getJacketId());
            identity.setName(user.getName());
            identity.setAvatar(user.getAvatar());
        }

        PostDetail.PostContent content = data.getPostContent();
        if (content != null) {
            editor.setTitle(content.getTitle());
            editor.setContents(content.getContent());

            // Hashtags and tags are appended to the lists, not swapped in, and they are read only
            // when the post has content.
            if (data.getHashtags() != null) {
                hashtags.addAll(Arrays.asList(data.getHashtags()));
                refreshHashtags();
            }

            if (data.getTags() != null) {
                tags.addAll(Arrays.asList(data.getTags()));
                refreshTags();
            }
        }

        refreshIdentity();

        refreshHashtags();

        refreshTags();

        refreshBaInfo();
    }

    /**
     * Uses the decor view's window token, and does nothing if the decor view or its token does not
     * exist yet.
     */
    public final void hideKeyboard(Activity act) {
        if (act == null) return;
        // 隐藏键盘
        View view = act.getWindow().peekDecorView();
        if (null != view) {
            if (view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Besides showing the keyboard, this hides the emoji panel as INVISIBLE, so its space is kept,
     * and clears emojiShown.
     */
    public final void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
        emojiContainer.setVisibility(View.INVISIBLE);
        emojiShown = false;
    }

    @Override
    public void expressionDeleteClick(View view) {
        // Refocuses the editor after the panel's delete key is pressed.
        editor.focusEditor();
    }

    @Override
    public void onSelectMedia() {
        openImagePicker();
    }

    /**
     * Builds the mute notice for a board. Cancel cancels the dialog, which runs
     * CreatePostCancelListener with finishOnCancel. Switch dismisses it without cancelling and
     * calls switchBa for the same board.
     */
    public final void showMuteDialog(Ba ba, MuteStatus status, boolean finishOnCancel) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.dialog_mute_status, null);
        android.app.AlertDialog dialog = Logger.createDialog(this, true);
        dialog.setView(root, 0, 0, 0, 0);
        // When finishOnCancel is true, outside touches do not close it, so the dialog can only end
        // through its buttons or back.
        dialog.setCanceledOnTouchOutside(!finishOnCancel);
        dialog.setOnCancelListener(new CreatePostCancelListener(this, finishOnCancel));

        root.findViewById(R.id.cancel).setOnClickListener((v) -> {
            dialog.cancel();
        });
        root.findViewById(R.id.switch_jacket).setOnClickListener((v) -> {
            dialog.dismiss();
            switchBa(ba);
        });

        if (isPostLocked()) {
            root.findViewById(R.id.switch_jacket).setVisibility(View.GONE);
        }

        TextView durationView = root.findViewById(R.id.tv_mute_duration);
        TextView unmuteAtView = root.findViewById(R.id.tv_unmute_at);
        TextView commentView = root.findViewById(R.id.tv_mute_comment);

        // Mute type 1 shows the fixed duration text and hides the unmute time; any other type
        // shows days and the unmute time.
        if (status.getMuteType() == 1) {
            durationView.setText(R.string.mute_status_dialog_duration_always);
            unmuteAtView.setVisibility(View.GONE);
        } else {
            // The duration in seconds is divided by 86400 and truncated: 172800 gives 2 days and
            // 100000 gives 1.
            int days = (int) (status.getMuteDuration() / 86400L);
            // unmuteAt is in seconds, so it is multiplied by 1000 for Date and formatted in the
            // device locale as hour:minute day/month/year.
            String dateTimeFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault()).format(new Date(status.getUnmuteAt() * 1000L));
            durationView.setText(getString(R.string.mute_status_dialog_duration, days));
            unmuteAtView.setText(getString(R.string.mute_status_dialog_unmute_at, dateTimeFormat));
        }

        commentView.setText(getString(R.string.mute_status_dialog_comment, status.getMuteComment()));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * The tag info row is always hidden. A missing board or one with an empty name shows the grey
     * switch-board prompt without a logo.
     */
    public final void refreshBaInfo() {
        tagInfoView.setVisibility(View.GONE);
        baInfoView.setVisibility(View.VISIBLE);
        if (ba == null || TextUtils.isEmpty(ba.getName())) {
            baNameView.setText(R.string.create_post_switch_ba);
            baNameView.setTextColor(Color.parseColor("#989898"));
            baLogoView.setVisibility(View.GONE);
            return;
        }
        baNameView.setText(ba.getName());
        baNameView.setTextColor(getResources().getColor(R.color.textcolor_normal));
        if (!TextUtils.isEmpty(ba.getLogo())) {
            ImageLoader.load(baLogoView, ba.getLogo(), true, true, 0, 0);
            baLogoView.setVisibility(View.VISIBLE);
        } else {
            baLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPhotoSelected(String fileName) {
        editor.addPhoto(fileName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code matches its launcher: 1001 is the media picker, 102 the login, 1002
        // hashtag selection and 1003 tag selection.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> fileNames = data.getStringArrayListExtra("picker_result");
                if (fileNames != null && fileNames.size() > 0) {
                    editor.addPhotos(fileNames.toArray(new String[0]));
                }
            }
        } else if (requestCode == 102) {
            // A successful login retries the publish that was waiting for it.
            if(resultCode == Activity.RESULT_OK) {
                publishPost();
            }
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("extra.hashtags")) {
                    ArrayList<Hashtag> result = data.getParcelableArrayListExtra("extra.hashtags");
                    if (result != null) {
                        // The returned list replaces the old one. A null list keeps the old one,
                        // and the header is redrawn either way.
                        hashtags = result;
                    }
                    refreshHashtags();
                }
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("extra.tags")) {
                    ArrayList<Tag> result = data.getParcelableArrayListExtra("extra.tags");
                    if (result != null) {
                        tags = result;
                    }
                    refreshTags();
                }
            }
        }

    }

    /**
     * Results come back under request 1001 as the "picker_result" list, which onActivityResult
     * hands to the editor.
     */
    public void openImagePicker() {
        CommonUtils.pickMediaWithCamera(this, true, 1, 9, 1001);
    }

    /**
     * Builds the same bean as publishPost's map step. The draft id is left unset here because
     * saveDraft fills it.
     */
    private PublishTaskBean buildDraftTaskBean(boolean anonymous, Pair<String, RichContent[]> pair) {
        String title = pair.first;
        RichContent[] contents = pair.second;
        PublishTaskBean taskBean = new PublishTaskBean(identity.getJacketId(), ba);
        PostDetail detail = presenter.data;
        // 审核状态为 2 时不沿用原 postId
        if (!(detail != null && detail.getPostMeta() != null && detail.getPostMeta().getAuditStatus() == 2)) {
            taskBean.setPostId(postId);
        }
        taskBean.setAnonymous(anonymous);
        taskBean.setTitle(title);
        taskBean.setContents(contents);
        taskBean.setPostType(postType);
        taskBean.setRichMode(editor == richEditor);
        taskBean.setHashtags(hashtags.toArray(new Hashtag[0]));
        taskBean.setTags(tags.toArray(new Tag[0]));
        taskBean.setMatchVoteId(voteId);
        taskBean.setMatchVoteOptionId(voteOptionId);
        taskBean.setDiscussionMatchId(discussionMatchId);
        return taskBean;
    }

    /**
     * An opened draft is overwritten under its own id. A new post is saved with id 0, and the id
     * the store returns is not kept.
     */
    private void saveDraft(PublishTaskBean taskBean) {
        long draftId;
        if (draft != null) {
            draftId = draft.id;
        } else {
            draftId = 0;
        }
        taskBean.setDraftId(draftId);
        new DraftStore(this).save(draftId, taskBean);
    }

    /**
     * After the save, the progress dialog closes, the cancel message shows, the chains are
     * disposed, an IdCodeEvent is posted, and the screen leaves.
     */
    private void onDraftSaved(PublishTaskBean taskBean) {
        if (destroyed) {
            return;
        }
        dismissProgressDialog();
        ToastHelper.showError(this, getResources().getString(R.string.create_post_publish_cancel_msg), Toast.LENGTH_SHORT);
        disposables.clear();
        long draftId;
        if (draft != null) {
            draftId = draft.id;
        } else {
            draftId = 0;
        }
        // The event is sticky, so a subscriber that registers later still receives it. For new
        // posts, both it and the result carry draft id 0.
        EventBus.getDefault().postSticky(new IdCodeEvent(draftId, 1));
        Intent intent = new Intent();
        intent.putExtra("extra.draft_id", draftId);
        setResult(Activity.RESULT_OK, intent);
        // Calls the base class directly; going through this class's onBackPressed would run the
        // empty check and show the exit dialog again.
        super.onBackPressed();
    }

    /**
     * On failure, only the progress dialog is closed and the screen stays open.
     */
    private void onDraftSaveFailed(Throwable e) {
        dismissProgressDialog();
    }

    /**
     * Lets the static accessors reach the base class's back handling from outside.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    // Accessors used by the listener and callback classes of this screen.
    public static void clearAndFinish(CreatePostActivity owner) { callSuperOnBackPressed(owner); }
    /**
     * Each alias below forwards to the field, method or accessor in its own body; the names differ
     * from what the bodies do.
     */
    public static EmojiKeyboardHelper getPresenter(CreatePostActivity owner) { return owner.emojiKeyboard; }
    public static int getPreviousKeyboardHeight(CreatePostActivity owner) { return owner.keyboardHeight; }
    public static void setPreviousKeyboardHeight(CreatePostActivity owner, int value) { owner.keyboardHeight = value; }
    public static boolean isBaLoaded(CreatePostActivity owner) { return owner.destroyed; }
    public static void onBaInfoLoaded(CreatePostActivity owner) { owner.refreshBaInfo(); }
    public static void refresh(CreatePostActivity owner) { startPublish(owner); }
    public static void setKeyboardShown(CreatePostActivity owner, boolean value) { owner.emojiContainerOpen = value; }
    /**
     * Runs the full save-draft-and-leave flow, not a plain finish.
     */
    public static void finishActivity(CreatePostActivity owner) { saveDraftAndExit(owner); }
}
