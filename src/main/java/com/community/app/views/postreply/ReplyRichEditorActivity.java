/*
 * Hosts a reply composer for one post. It reads a board id, a post id, an optional posting
 * identity and prefilled rich content from the launching intent, then lets the user type, insert
 * emoji, pick media and choose an identity. A send goes through sendPost, which checks login and
 * agreement first, then collects the editor contents, uploads each non-network media item in order
 * and submits the reply. Success returns the reply as JSON through setResult, and failures go to
 * handleError. The emoji panel and the soft keyboard replace each other through the emojiPanelOpen
 * and keyboardLocked flags, which the listener classes also drive through the static accessors at
 * the end. Every Rx subscription goes into one CompositeDisposable, which is cleared on destroy,
 * on leaving and before an identity switch.
 */
package com.community.app.views.postreply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util2.ImageLoader;
import app.net.http.JsonResponseParser;
import app.ui.common.ToastHelper;
import app.ui.BaseActivity;
import app.ui.LoginFacebookLauncher;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.bootstrap.AppUtils;
import app.post.ui.PublishAgreementDialog;
import app.post.ui.SelectJacketDialog;
import app.common.util.CommonUtils;
import app.remoteconfig.KeyboardHelper;
import app.prefs.AppPrefs;
import app.postcreate.CreatePostView;
import app.postcreate.Releasable;
import app.postcreate.RichTextPopup;
import app.postreply.callbacks.RichAnonymousCheckListener;
import app.postreply.callbacks.EmojiPanelListener;
import app.postreply.callbacks.RichDiscardDialogListener;
import app.postreply.callbacks.RichEditorCancelListener;
import app.postreply.callbacks.RichJacketChecker;
import app.emoji.ui.EmojiCallbacks;
import app.emoji.ui.EmojiFragment;
import app.util.Logger;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.MuteStatus;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.RichGif;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postcreate.CreatePostActivity;
import com.community.app.views.postcreate.CreatePostRichEditor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReplyRichEditorActivity extends BaseActivity implements View.OnClickListener, Releasable, EmojiCallbacks.DeleteListener, EmojiCallbacks.ClickListener {
    /**
     * Request code for the media picker; its results are matched in onActivityResult and added to
     * the editor as photos.
     */
    private static final int CODE_IMAGE_PICK = 1001;
    /**
     * Request code for the login screen, used by both sendPost and handleError; a RESULT_OK return
     * under this code resends the reply.
     */
    private static final int CODE_LOGIN = 102;

    /**
     * Board id from extra.ba_id, 0 when the extra is absent; it is used for the prepare-post
     * lookup, the identity list and the stats events.
     */
    public long baId;
    public long postId;
    public CheckBox anonymousCheck;
    public KeyboardHelper keyboardHelper;
    /**
     * True while the emoji panel is meant to be shown in place of the keyboard; showKeyboard and
     * the back press clear it.
     */
    public boolean emojiPanelOpen = false;
    /**
     * Changed only through setKeyboardLocked; while it is true, a visible panel is not closed by
     * back and the emoji button does not switch back to the keyboard.
     */
    public boolean keyboardLocked;
    /**
     * Panel height in pixels, starting at 300dp converted in onCreate; setEmojiPanelHeight may
     * replace it.
     */
    public int emojiPanelHeight;
    /**
     * Identity the reply is posted as, resolved from extra.jacket or else from the logged-in user;
     * it can stay null when neither is available.
     */
    public Identity jacket;
    public TextView hintText;
    public SimpleDraweeView avatar;
    public ImageView emojiButton, mediaButton, richTypeButton;
    public Button submitButton;
    public FrameLayout emojiContainer;
    public EmojiFragment emojiFragment;
    public CreatePostRichEditor richEditor;
    /**
     * The same object as richEditor, seen through the CreatePostView type; every content operation
     * below goes through this reference.
     */
    public CreatePostView editor;
    /**
     * Holds every subscription this screen starts, so clearing it stops pending loads, uploads and
     * requests at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Converts 300 dip to pixels before the layout is inflated; at a density of 3 this gives
        // 900.
        emojiPanelHeight = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 300);
        setContentView(R.layout.activity_reply_rich_editor);

        // Both ids default to 0 when the caller did not supply them.
        baId = getIntent().getLongExtra("extra.ba_id", 0);
        postId = getIntent().getLongExtra("extra.post_id", 0);

        // Fills the identity early from the login user; the extra.jacket parse below can still
        // replace it.
        if (jacket == null) {
            jacket = AppPrefs.getLoginUser();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.coordinator_layout);
        avatar = findViewById(R.id.sdv_avatar);
        hintText = findViewById(R.id.tv_hint);

        richEditor = findViewById(R.id.rich_editor);
        richEditor.setOnEditorDelegate(this);
        findViewById(R.id.operation);
        this.anonymousCheck = findViewById(R.id.cb_anonymous);
        emojiButton = findViewById(R.id.emoji);
        mediaButton = findViewById(R.id.media);
        ImageView tagButton = findViewById(R.id.hashtag);
        richTypeButton = findViewById(R.id.rich_type);
        emojiContainer = findViewById(R.id.fl_emogi);
        // INVISIBLE keeps the container in the layout while hiding it, which is the same state
        // showKeyboard later restores.
        emojiContainer.setVisibility(View.INVISIBLE);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        anonymousCheck.setOnCheckedChangeListener(new RichAnonymousCheckListener(this));
        findViewById(R.id.switch_jacket).setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        mediaButton.setOnClickListener(this);
        richTypeButton.setOnClickListener(this);
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.listener = new EmojiPanelListener(this);
        // The editor is set up before the editor alias is taken and before any prefilled contents
        // are applied to it.
        richEditor.setup(this, false, 0, 0);
        editor = richEditor;

        CharSequence hint = getIntent().getCharSequenceExtra("extra.hint");
        if (!TextUtils.isEmpty(hint)) {
            hintText.setHint(hint);
        }
        // An identity passed by createIntentWithJacket overrides the login user. A parse failure
        // is ignored and leaves the earlier value, while a JSON null yields null and falls through
        // to the check below.
        if (getIntent().hasExtra("extra.jacket")) {
            String json = getIntent().getStringExtra("extra.jacket");
            try {
                jacket = JsonResponseParser.gson.fromJson(json, Identity.class);
            } catch (Exception ignored) { }
        }
        if (jacket == null) {
            jacket = AppPrefs.getLoginUser();
        }
        // Prefilled contents arrive as a JSON array; if the JSON cannot be parsed, the editor
        // keeps its current contents.
        String jsonContents = getIntent().getStringExtra("extra.contents");
        if (jsonContents != null) {
            try {
                RichContent[] contents = JsonResponseParser.gson.fromJson(jsonContents, RichContent[].class);
                editor.setContents(contents);
            } catch (Exception ignored) { }
        }

        loadAvatar();
        // The prepare-post check runs only when an identity is known. A returned mute status shows
        // the mute dialog instead of focusing the editor, and errors are ignored.
        if (jacket != null) {
            Disposable d = AppUtils.getPreparePostData(jacket.getJacketId(), baId, false)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(wrapper -> {
                        if (wrapper.getMuteStatus() != null) {
                            showMuteDialog(wrapper.getMuteStatus());
                        } else {
                            final View focusView = editor.getFocusView();
                            // Focus and keyboard are requested 200 ms later; the destroyed check
                            // stops this from touching a finished screen.
                            focusView.postDelayed(() -> {
                                if (!destroyed) {
                                    focusView.requestFocus();
                                    showKeyboard(this, focusView);
                                }
                            }, 200);
                        }
                    }, error -> {}, () -> {
                    });
            disposables.add(d);
        }

    }

    @Override
    public void dispose() {
        // Called through the Releasable interface; it launches the same picker as the media
        // button.
        openImagePicker();
    }

    @Override
    public void expressionDeleteClick(View view) {
        // The emoji delete key only returns focus to the editor; no text is removed here.
        editor.focusEditor();
    }

    /**
     * Builds an intent carrying only the two ids, so the new screen falls back to the logged-in
     * user as its identity.
     */
    public static Intent createIntent(Context context, long baId, long postId) {
        Intent intent = Logger.createIntent(context, ReplyRichEditorActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        return intent;
    }

    /**
     * Serializes the identity with the same Gson instance that onCreate uses to read it back from
     * extra.jacket.
     */
    public static Intent createIntentWithJacket(Context context, long baId, long postId, Identity jacket) {
        Intent intent = Logger.createIntent(context, ReplyRichEditorActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        intent.putExtra("extra.jacket", JsonResponseParser.gson.toJson(jacket));
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker paths are read from picker_result; a cancelled pick, missing data or an empty
        // list adds nothing.
        if (requestCode == CODE_IMAGE_PICK) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> results = data.getStringArrayListExtra("picker_result");
                if (results != null && results.size() > 0) {
                    editor.addPhotos(results.toArray(new String[0]));
                }
            }
        } else if (requestCode == CODE_LOGIN && resultCode == RESULT_OK) {
            // Returning from a successful login resends at once, whether sendPost or handleError
            // opened the login screen.
            sendPost();
        }
    }

    @Override
    public void onBackPressed() {
        // While the panel is visible and not locked, back only closes the panel (GONE) and keeps
        // the screen open.
        if (emojiContainer.getVisibility() == View.VISIBLE && !keyboardLocked) {
            emojiPanelOpen = false;
            emojiContainer.setVisibility(View.GONE);
        } else {
            // The emptiness check is asynchronous. An empty editor leaves at once, otherwise a
            // discard dialog asks first, and an error leaves just as the empty case does.
            Disposable d = editor.isEmpty().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(empty -> {
                        if (empty) {
                            // Clearing first stops any pending upload or reply request before the
                            // screen goes away.
                            disposables.clear();
                            ReplyRichEditorActivity.super.onBackPressed();
                            hideKeyboard(this);
                        } else {
                            new AlertDialog.Builder(this).setTitle(R.string.create_post_exit)
                                    .setPositiveButton(R.string.sure, new RichDiscardDialogListener(this))
                                    .setNegativeButton(R.string.cancel, null).show();
                        }
                    }, error -> {
                        disposables.clear();
                        ReplyRichEditorActivity.super.onBackPressed();
                        hideKeyboard(this);
                    });
            disposables.add(d);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // Records the publish click with the board and post ids before sending.
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("publish_post_btn", 0,
                    new Object[]{"ba_id", baId, "post_id", postId})});
            sendPost();
        } else if (v == emojiButton) {
            // Tapping the button while the unlocked panel is visible switches back to the
            // keyboard, and showKeyboard hides the panel. Otherwise the keyboard is hidden and the
            // panel is shown in its place.
            if (emojiContainer.getVisibility() == View.VISIBLE && !keyboardLocked) {
                showKeyboard(this, editor.getFocusView());
            } else {
                hideKeyboard(this);
                emojiPanelOpen = true;
                // A height of 0 means the container has not been sized yet, so it gets
                // emojiPanelHeight, for example 900 px.
                if (emojiContainer.getLayoutParams().height == 0) {
                    emojiContainer.getLayoutParams().height = emojiPanelHeight;
                }
                emojiContainer.setVisibility(View.VISIBLE);
                emojiButton.setImageResource(R.mipmap.ic_reply_keyboard);
                // The emoji fragment is created and attached only once, then reused on later
                // openings.
                if (emojiFragment == null) {
                    emojiFragment = new EmojiFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_emogi, emojiFragment)
                            .commit();
                }
                editor.onEmojiPanelShown();
            }
        } else if (v == mediaButton) {
            openImagePicker();
        } else if (v == richTypeButton) {
            // The popup applies the picked type to the editor. It opens with the editor's current
            // types selected, or with none when that lookup fails.
            final RichTextPopup popup = new RichTextPopup(this, v);
            popup.listener = richType -> {
                if (editor instanceof CreatePostRichEditor) {
                    ((CreatePostRichEditor) editor).setRichType(richType);
                }
            };
            if (editor instanceof CreatePostRichEditor) {
                Disposable d = ((CreatePostRichEditor)editor).getSelectedTypes()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(popup::showWithSelectedTypes, error -> popup.showWithSelectedTypes(null));
                disposables.add(d);
            } else {
                popup.showWithSelectedTypes(null);
            }
        } else if (v.getId() == R.id.switch_jacket) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("change_jacket_btn", 0,
                    new Object[]{"ba_id", baId, "post_id", postId})});
            hideKeyboard(this);
            switchJacket();
        }
    }

    /**
     * Raising the keyboard also hides the emoji panel and clears its flag, so the keyboard takes
     * the panel's place.
     */
    public final void showKeyboard(Context context, View focusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusView, 0);
        emojiContainer.setVisibility(View.INVISIBLE);
        emojiPanelOpen = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs asynchronously after the request, hence the destroyed guard. It hands the post id and
     * the reply JSON back to the caller, then finishes.
     */
    public final void onReplySuccess(ReplyPost reply) {
        if (destroyed) {
            return;
        }
        dismissVersionDialog();
        hideKeyboard(this);
        ToastHelper.showSuccess(this, getResources().getString(R.string.reply_success), Toast.LENGTH_SHORT);
        Intent data = new Intent();
        data.putExtra("extra.post_id", postId);
        data.putExtra("extra.reply", JsonResponseParser.gson.toJson(reply));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A missing login token opens the login screen and stops here. When AppUtils.isLoggedOut is
     * true, an agreement dialog whose listener calls sendPost again is shown instead. Only
     * otherwise does the upload and reply chain run.
     */
    public final void sendPost() {
        if (TextUtils.isEmpty(AppPrefs.getLoginToken())) {
            startActivityForResult(LoginFacebookLauncher.createLoginIntent(this,  null,
                    LoginFacebookLauncher.EntrySource.PUBLISH.paramValue), CODE_LOGIN);
            return;
        }
        getApplicationContext();
        if (AppUtils.isLoggedOut()) {
            final PublishAgreementDialog dialog = new PublishAgreementDialog(this);
            dialog.listener = this::sendPost;
            dialog.show();
        } else {
            // Anonymity and identity are read before the async chain starts, so later changes do
            // not affect this send.
            final boolean anonymous = anonymousCheck.isChecked();
            // Falls back to the stored jacket id when no identity object was resolved.
            final long jacketId = jacket != null ? jacket.getJacketId() : AppPrefs.getJacketId();
            showProgressDialog("", true);
            // Empty contents become an error that shows the empty-text toast in doOnError and then
            // reaches handleError, which does nothing further for non-request errors.
            Disposable d = editor.collectContents()
                    .flatMap(contents -> contents.length > 0
                            ? Single.just(contents)
                            : Single.error(new Throwable("empty")))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(error -> {
                        Logger.showToast(this, R.string.moments_publish_text_empty, this, Toast.LENGTH_SHORT);
                    })
                    .flattenAsObservable(Arrays::asList)
                    // Local media is uploaded first; remote content passes through unchanged
                    .concatMap(content -> {
                        if (content instanceof RichImageContent) {
                            RichImage image = ((RichImageContent) content).getData();
                            if (image != null && image.getOrigin() != null) {
                                String data = CommonUtils.resolvePath(image.getOrigin().getUrl());
                                // Only http or https addresses count as remote here; any other
                                // resolved path is uploaded.
                                if (!URLUtil.isNetworkUrl(data)) {
                                    return CommonUtils.uploadFile(getApplicationContext(), data);
                                }
                            }
                        } else if (content instanceof RichGifContent) {
                            RichGif gif = ((RichGifContent) content).getData();
                            if (gif != null) {
                                String data = CommonUtils.resolvePath(gif.getUrl());
                                if (!URLUtil.isNetworkUrl(data)) {
                                    return CommonUtils.uploadFile(getApplicationContext(), data);
                                }
                            }
                        } else if (content instanceof RichVideoContent) {
                            RichVideo video = ((RichVideoContent) content).getData();
                            if (video != null) {
                                String data = CommonUtils.resolvePath(video.getUrl());
                                if (!URLUtil.isNetworkUrl(data)) {
                                    return CommonUtils.uploadFile(getApplicationContext(), data);
                                }
                            }
                        }
                        return Observable.just(content);
                    })
                    .toList()
                    .toObservable()
                    .flatMap(list -> Observable
                            .create(CommonUtils.replyToPost(jacketId, anonymous, postId, list.toArray(new RichContent[0])))
                            .subscribeOn(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onReplySuccess, this::handleError);
            disposables.add(d);
        }
    }

    public final void hideKeyboard(Activity aty) {
        if (aty == null) {
            return;
        }
        // Nothing is hidden when the window has no decor view yet or the view is not attached to a
        // window token.
        View view = aty.getWindow().peekDecorView();
        if (view != null) {
            if (view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public final void handleError(Throwable throwable) {
        // Results can arrive after finish, so a destroyed screen ignores them; only request errors
        // produce any message here.
        if (destroyed) {
            return;
        }
        dismissVersionDialog();
        if (throwable instanceof ObservableAdapter.RequestException) {
            int errorCode = ((ObservableAdapter.RequestException) throwable).code;
            String errorMsg = throwable.getMessage();
            // These error codes ask the user to log in again
            if (errorCode == 1034 || errorCode == 1401) {
                hideKeyboard(this);
                // An empty server message is passed as null, so the login screen gets no message
                // rather than a blank one.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = null;
                }
                // Uses the COMMENT entry source, unlike the PUBLISH source in sendPost; the
                // CODE_LOGIN result still triggers a resend.
                startActivityForResult(LoginFacebookLauncher.createLoginIntent(getApplicationContext(), errorMsg,
                        LoginFacebookLauncher.EntrySource.COMMENT.paramValue), CODE_LOGIN);
            } else {
                if (!TextUtils.isEmpty(errorMsg)) {
                    // Shows the server message when present, otherwise a generic connection error.
                    ToastHelper.showPlain(this, errorMsg, Toast.LENGTH_SHORT);
                } else {
                    ToastHelper.showPlain(this, getResources().getString(R.string.str_connect_error_text), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void expressionClick(String photo) {
        // A picked emoji string is inserted through the editor's photo path.
        editor.addPhoto(photo);
    }

    public void openImagePicker() {
        // Picked paths come back in onActivityResult under CODE_IMAGE_PICK.
        CommonUtils.pickMediaWithCamera(this, true, 1, 9, CODE_IMAGE_PICK);
    }

    public final void loadAvatar() {
        // No avatar is loaded when no identity has been resolved.
        if (jacket == null) {
            return;
        }
        ImageLoader.loadImage(avatar, jacket.getAvatar(), true, true, 0, 0);
    }

    public final void switchJacket() {
        // Clearing first cancels any pending send or earlier switch. The join states load on the
        // io scheduler, and a non-empty list opens the selection dialog. An empty list keeps the
        // current identity paired with true, and each result then passes through
        // RichJacketChecker.
        disposables.clear();
        Disposable d = CommonUtils
                .loadJacketJoinStatesAll(baId)
                .subscribeOn(Schedulers.io())
                .flatMap(list -> {
                    if (list.size() > 0) {
                        return SelectJacketDialog.selectJacketFor(this, list, null, jacket);
                    } else {
                        return Observable.just(Pair.create(jacket, true));
                    }
                })
                .flatMap(new RichJacketChecker(this), false, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jacketAndMuteStatus -> {
                    // Takes the new identity when none was set or its id differs, and reloads the
                    // avatar only then; the keyboard is raised in both cases.
                    if (jacket == null || jacket.getJacketId() != jacketAndMuteStatus.first.getJacketId()) {
                        jacket = jacketAndMuteStatus.first;
                        loadAvatar();
                    }
                    final View focusView = editor.getFocusView();
                    focusView.postDelayed(() -> {
                        if (!destroyed) {
                            focusView.requestFocus();
                            showKeyboard(this, focusView);
                        }
                    }, 200);
                }, error -> {
                    // A mute failure from the identity check shows the mute dialog; any other
                    // error is ignored.
                    if (error instanceof CreatePostActivity.MuteException) {
                        CreatePostActivity.MuteException e = (CreatePostActivity.MuteException) error;
                        showMuteDialog(e.status);
                    }
                }, () -> {
                });
        disposables.add(d);
    }

    public final void showMuteDialog(final MuteStatus status) {
        final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_mute_status, null);
        final android.app.AlertDialog dialog = Logger.createDialog(this, true);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);

        // Cancelling, either by the cancel button or by touching outside, runs
        // RichEditorCancelListener. The switch button uses dismiss instead, so that listener does
        // not run before switching.
        dialog.setOnCancelListener(new RichEditorCancelListener(this));
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.cancel());
        view.findViewById(R.id.switch_jacket).setOnClickListener(v -> {
            dialog.dismiss();
            switchJacket();
        });

        final TextView tv1 = (TextView) view.findViewById(R.id.tv_mute_duration);
        final TextView tv2 = (TextView) view.findViewById(R.id.tv_unmute_at);
        final TextView tv3 = (TextView) view.findViewById(R.id.tv_mute_comment);

        // Mute type 1 shows the permanent text and hides the unmute time. Other types turn the
        // duration in seconds into whole days, so 259200 gives 3 and 90000 gives 1, and turn the
        // unmute time from seconds into a date.
        if (status.getMuteType() == 1) {
            tv1.setText(R.string.mute_status_dialog_duration_always);
            tv2.setVisibility(View.GONE);
        } else {
            int days = (int) (status.getMuteDuration() / 86400L);
            String date = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault()).format(new Date(status.getUnmuteAt() * 1000L));

            tv1.setText(getString(R.string.mute_status_dialog_duration, days));
            tv2.setText(getString(R.string.mute_status_dialog_unmute_at, date));
        }
        tv3.setText(getString(R.string.mute_status_dialog_comment, status.getMuteComment()));

        // A transparent window background lets the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The editor is released and all subscriptions are cleared after the base teardown.
        richEditor.release();
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refocuses the editor and raises the keyboard after 200 ms, which also hides
        // the emoji panel.
        final View focusView = editor.getFocusView();
        focusView.postDelayed(() -> {
            if (!destroyed) {
                focusView.requestFocus();
                showKeyboard(this, focusView);
            }
        }, 200);
    }

    // Accessors used by the listener and callback classes of this screen.
    public static long getBaId(ReplyRichEditorActivity owner) { return owner.baId; }
    /**
     * Gives the listener classes the shared disposable container so their subscriptions are
     * cleared with the screen's own.
     */
    public static CompositeDisposable getDisposables(ReplyRichEditorActivity owner) { return owner.disposables; }
    public static FrameLayout getEmojiContainer(ReplyRichEditorActivity owner) { return owner.emojiContainer; }
    public static int getEmojiPanelHeight(ReplyRichEditorActivity owner) { return owner.emojiPanelHeight; }
    public static KeyboardHelper getKeyboardHelper(ReplyRichEditorActivity owner) { return owner.keyboardHelper; }
    public static long getPostId(ReplyRichEditorActivity owner) { return owner.postId; }
    public static boolean isEmojiPanelOpen(ReplyRichEditorActivity owner) { return owner.emojiPanelOpen; }
    public static void setEmojiPanelHeight(ReplyRichEditorActivity owner, int value) { owner.emojiPanelHeight = value; }
    public static void setEmojiPanelOpen(ReplyRichEditorActivity owner, boolean value) { owner.emojiPanelOpen = value; }
    /**
     * The only writer of keyboardLocked, which gates how back and the emoji button treat a visible
     * panel.
     */
    public static void setKeyboardLocked(ReplyRichEditorActivity owner, boolean value) { owner.keyboardLocked = value; }
    public static void callSuperOnBackPressed(ReplyRichEditorActivity owner) { owner.superOnBackPressed(); }
    /**
     * Calls the base back behaviour directly, skipping this class's panel handling and emptiness
     * check.
     */
    public final void superOnBackPressed() { super.onBackPressed(); }
    public static ImageView getEmojiButton(ReplyRichEditorActivity owner) { return owner.emojiButton; }
    public static void hideKeyboardFor(ReplyRichEditorActivity owner, Activity activity) { owner.hideKeyboard(activity); }
}
