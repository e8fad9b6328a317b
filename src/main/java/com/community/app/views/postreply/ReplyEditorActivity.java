/*
 * Runs a compact reply composer for one post, where the user writes text, inserts emoji, attaches
 * picked media, picks a posting identity ("jacket") and can tick an anonymous box. onCreate reads
 * the extras, resolves the identity, checks its mute status and opens the keyboard. The emoji
 * button then swaps between the soft keyboard and an EmojiFragment panel, whose visibility flags
 * and height are shared with the separate listener classes through static accessors. Submitting
 * uploads local media one file at a time, posts the reply and returns it as the activity result.
 * The mode toggle hands the draft to ReplyRichEditorActivity instead. Every subscription goes into
 * one CompositeDisposable, and the destroyed flag guards delayed callbacks.
 */
package com.community.app.views.postreply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.MuteStatus;
import com.community.app.net.bean.MuteStatusWrapper;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.RichGif;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.User;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postcreate.CreatePostActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;
import com.xb.topnews.widget.KeyboardFrameLayout;

import app.util.Logger;
import app.util2.AppUtils;
import app.common.lib.json.gson.GsonUtils;
import app.ui.BaseActivity;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.community.core.CommunityUtils;
import app.post.ui.PublishAgreementDialog;
import app.post.ui.SelectJacketDialog;
import app.community.core.picker.PickerHelper;
import app.prefs.AppPrefs;
import app.postreply.callbacks.AnonymousCheckListener;
import app.postreply.callbacks.BackClickListener;
import app.postreply.callbacks.DiscardDialogListener;
import app.postreply.callbacks.FinishOnAnimationListener;
import app.postreply.callbacks.JacketMuteChecker;
import app.postreply.callbacks.KeyboardLayoutListener;
import app.postreply.callbacks.MaxLengthTextWatcher;
import app.community.core.reply.listener.PickerCallback;
import app.postreply.callbacks.PublishClickListener;
import app.postreply.callbacks.ReplyEditorCancelListener;
import app.postreply.callbacks.ReplyListSaver;
import app.postreply.callbacks.SubmitCallback;
import app.postreply.callbacks.TouchConsumer;
import app.common.util.CommonUtils;
import app.emoji.core.EmojiFragment;
import app.emoji.core.EmojiListeners;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReplyEditorActivity extends BaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener,
        KeyboardFrameLayout.BackCallback, EmojiListeners.OnEmojiClickListener, EmojiListeners.OnExpressionDeleteListener {
    /**
     * Height in pixels given to the emoji container when it first opens; onCreate starts it at
     * 300dp and the layout listeners can overwrite it through setPanelHeight or
     * setEmojiPanelHeight.
     */
    public int panelHeight;
    public PickerHelper pickerHelper;
    public Dialog loadingDialog;
    /**
     * Set in onDestroy and checked by every posted or delayed callback, so that none of them
     * touches the keyboard, dialogs or the result after teardown.
     */
    public boolean destroyed;
    /**
     * Identity replies are posted under; it comes from the jacket extra, or else from the stored
     * login user, and can be replaced by refreshIdentity. May be null.
     */
    public Identity identity;
    public long baId;
    public long postId;
    public KeyboardFrameLayout rootView;
    public View contentView;
    public EditText contentEdit;
    public Button submitButton;
    public TextView hintView;
    public ImageView emojiButton;
    public ImageView mediaButton;
    public SimpleDraweeView avatarView;
    public CheckBox anonymousCheckBox;
    public ReplyUploadPicsLayout uploadPicsLayout;
    public EmojiFragment emojiFragment;
    public FrameLayout emojiContainer;
    /**
     * Kept up to date by the keyboard listeners; onResume reopens the keyboard only when this is
     * true, and the emoji button uses it to decide which way to switch.
     */
    public boolean keyboardShown;
    public boolean emojiPanelShown = false;
    /**
     * Holds the prepare, publish, identity and editor-mode subscriptions. refreshIdentity clears
     * it, which also cancels any publish still in flight.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True between onSaveInstanceState and the next onResume; onBackPressed ignores a back press
     * on an empty draft while it is set.
     */
    public boolean stateSaved = false;

    /**
     * The static helpers below expose private-feeling state to the listener and callback classes,
     * which receive this activity as a plain argument.
     */
    public static CompositeDisposable getDisposables(ReplyEditorActivity activity) {
        return activity.disposables;
    }

    public static void callAnimateOutAndHide(ReplyEditorActivity activity) {
        activity.animateOutAndHide();
    }

    public static boolean isEmojiPanelShown(ReplyEditorActivity activity) {
        return activity.emojiPanelShown;
    }

    public static FrameLayout getEmojiContainer(ReplyEditorActivity activity) {
        return activity.emojiContainer;
    }

    public static int getPanelHeight(ReplyEditorActivity activity) {
        return activity.panelHeight;
    }

    public static PickerHelper getPickerHelper(ReplyEditorActivity activity) {
        return activity.pickerHelper;
    }

    public static ImageView getEmojiButton(ReplyEditorActivity activity) {
        return activity.emojiButton;
    }

    public static long getBaId(ReplyEditorActivity activity) {
        return activity.baId;
    }

    public static void callHideSoftKeyboard(ReplyEditorActivity activity) {
        activity.hideSoftKeyboard(activity);
    }

    public static long getPostId(ReplyEditorActivity activity) {
        return activity.postId;
    }

    public static EditText getContentEdit(ReplyEditorActivity activity) {
        return activity.contentEdit;
    }

    public static void callPublishReply(ReplyEditorActivity activity) {
        activity.publishReply();
    }

    public static KeyboardFrameLayout getKeyboardRootView(ReplyEditorActivity activity) {
        return activity.rootView;
    }

    /**
     * Request code 1001 ties this picker to the branch in onActivityResult that reads the
     * "picker_result" list.
     */
    public void pickImages() {
        CommonUtils.pickMediaWithCamera(this, true, 1, 9, 1001);
    }

    /**
     * Does nothing when no identity is known, which leaves the avatar view unset.
     */
    public final void loadAvatar() {
        User user = this.identity;
        if (user == null) {
            return;
        }
        AppUtils.loadImage(this.avatarView, user.getAvatar(), true, true, 0, 0);
    }

    /**
     * Checks happen in a fixed order: login, then agreement, then non-empty content, and each one
     * returns early. The login screen is opened with request code 100, so onActivityResult calls
     * this method again on success. With no pictures and only whitespace text, a message is shown
     * and nothing is sent.
     */
    public final void publishReply() {
        if (TextUtils.isEmpty(AppPrefs.getLoginToken())) {
            startActivityForResult(LoginFacebookLauncher.createLoginIntent(this, null, LoginFacebookLauncher.EntrySource.PUBLISH.paramValue), 100);
            return;
        }
        getApplicationContext();
        if (CommunityUtils.needAcceptAgreement()) {
            PublishAgreementDialog publishAgreementDialog = new PublishAgreementDialog(this);
            publishAgreementDialog.listener = new SubmitCallback(this);
            publishAgreementDialog.show();
            return;
        }
        String text = this.contentEdit.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(text.trim());
        if (this.uploadPicsLayout.isEmpty() && isEmpty) {
            Logger.showMessage(this, R.string.moments_publish_text_empty, this, 0);
            return;
        }
        // The anonymous flag and post id are read before the async chain starts, so later UI
        // changes do not affect a reply already being sent.
        boolean isChecked = this.anonymousCheckBox.isChecked();
        long replyPostId = this.postId;
        // A cancelable loading dialog; because its cancel listener is this activity, cancelling it
        // finishes the screen.
        showVersionDialog("", true);
        Observable<String> uploadPaths = this.uploadPicsLayout.getUploadPaths();
        User user = this.identity;
        // Uses the current identity's jacket id, or the stored jacket id when there is no
        // identity.
        long jacketId = user != null ? user.getJacketId() : AppPrefs.getJacketId();
        // concatMap uploads the paths one after another on the io scheduler and keeps their order.
        // toList gathers the results, ReplyListSaver turns them into content items using the text,
        // and the array is posted with replyPost. The outcome is delivered on the main thread to
        // onReplySuccess or handleError.
        Disposable disposable = uploadPaths.subscribeOn(Schedulers.io()).concatMap((Function) (Function<String, ObservableSource>) path -> {
            return CommonUtils.uploadImage(getApplicationContext(), path);
        }).toList().flatMapObservable(list -> {
            return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                emitter.onNext(list);
                emitter.onComplete();
            });
        }).map(new ReplyListSaver(text)).flatMap((Function) (Function<List, ObservableSource>) list -> {
            return Observable.create(CommonUtils.replyPost(jacketId, isChecked, replyPostId, (RichContent[]) list.toArray(new RichContent[0]))).subscribeOn(Schedulers.io());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<ReplyPost>) this::onReplySuccess, (Consumer<Throwable>) this::handleError);
        this.disposables.add(disposable);
    }

    /**
     * Clearing disposables first drops any earlier identity or publish work, so only the newest
     * selection reaches the subscriber.
     */
    public final void refreshIdentity() {
        this.disposables.clear();
        Disposable disposable = CommonUtils.queryJacketJoin(this.baId).subscribeOn(Schedulers.io()).flatMap((Function) (Function<List, ObservableSource>) list -> {
            // If the user has joined jackets for this ba id, a selection dialog decides. With
            // none, the current identity is passed on paired with true.
            if (list.size() > 0) {
                return SelectJacketDialog.selectJacketFor(this, list, null, this.identity);
            }
            return Observable.just(Pair.create(this.identity, Boolean.valueOf(true)));
        }).flatMap(new JacketMuteChecker(this), false, Integer.MAX_VALUE).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Pair>) pair -> {
            User user = this.identity;
            // The avatar reloads and focus returns only when the jacket id really changed, or when
            // there was no identity before; choosing the same jacket again changes nothing.
            if (user == null || user.getJacketId() != ((Identity) pair.first).getJacketId()) {
                this.identity = (Identity) pair.first;
                loadAvatar();
                // The 200 ms delay lets the dialog close before focus and the keyboard come back.
                this.contentEdit.postDelayed(() -> {
                    if (!this.destroyed) {
                        this.contentEdit.requestFocus();
                        showKeyboard(this, this.contentEdit);
                    }
                }, 200L);
            }
        }, (Consumer<Throwable>) throwable -> {
            if (throwable instanceof CreatePostActivity.MuteException) {
                showMuteStatusDialog(((CreatePostActivity.MuteException) throwable).status);
            }
        }, () -> {});
        this.disposables.add(disposable);
    }

    @Override
    public void expressionDeleteClick(View view) {
        // Sends a delete key press to the editor
        this.contentEdit.dispatchKeyEvent(new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6));
    }

    /**
     * Passing zero animations removes the system exit transition; the slide in animateOutAndHide
     * is the visible exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 100 is the login screen. On success the publish runs again; otherwise the keyboard
        // is reopened once the editor can handle it.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                publishReply();
            } else {
                this.contentEdit.post(() -> {
                    if (!this.destroyed) {
                        showKeyboard(this, this.contentEdit);
                    }
                });
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK && intent != null) {
            // Picked URIs are added to the upload layout only when the result holds at least one
            // entry.
            ArrayList<String> pickedUris = intent.getStringArrayListExtra("picker_result");
            if (pickedUris != null && pickedUris.size() > 0) {
                this.uploadPicsLayout.addUris(pickedUris.toArray(new String[0]));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A draft with only whitespace and no pictures closes without asking. Any text or picture
        // brings up a confirm dialog whose positive button goes to DiscardDialogListener.
        if (this.contentEdit.getText().toString().trim().length() <= 0 && this.uploadPicsLayout.isEmpty()) {
            if (!this.stateSaved) {
                animateOutAndHide();
                return;
            }
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.reply_post_exit).setPositiveButton(R.string.sure, new DiscardDialogListener(this)).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).show();
    }

    /**
     * Used as the cancel listener of the loading dialog, so cancelling an upload in progress
     * closes the editor.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == this.emojiButton) {
            // When the emoji panel is up and the keyboard is not, a tap
            // swaps back to the keyboard; showKeyboard hides the panel again.
            if (this.emojiContainer.getVisibility() == View.VISIBLE && !this.keyboardShown) {
                showKeyboard(this, this.contentEdit);
            } else {
                // Opening the panel: hide the keyboard, mark the panel shown, give the container
                // panelHeight if it still has zero height, show it, and switch the icon to a
                // keyboard glyph.
                hideSoftKeyboard(this);
                this.emojiPanelShown = true;
                if (this.emojiContainer.getLayoutParams().height == 0) {
                    this.emojiContainer.getLayoutParams().height = this.panelHeight;
                }
                this.emojiContainer.setVisibility(View.VISIBLE);
                this.emojiButton.setImageResource(R.mipmap.ic_reply_keyboard);
                // The fragment is created and committed into the container only once; later taps
                // reuse it.
                if (this.emojiFragment == null) {
                    this.emojiFragment = new EmojiFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_emogi, this.emojiFragment).commit();
                }
                // Focus goes to the editor so it keeps the caret for emoji insertion.
                // Focusable-in-touch-mode is then switched off again right after the request.
                if (!this.contentEdit.isFocusableInTouchMode()) {
                    this.contentEdit.setFocusableInTouchMode(true);
                }
                this.contentEdit.requestFocus();
                this.contentEdit.setFocusableInTouchMode(false);
            }
        } else if (view == this.mediaButton) {
            pickImages();
        } else if (view.getId() == R.id.switch_jacket) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("change_jacket_btn", 0,
                    new Object[]{"ba_id", this.baId, "post_id", this.postId})});
            hideSoftKeyboard(this);
            refreshIdentity();
        } else if (view.getId() == R.id.tv_editor_mode) {
            toggleEditorMode();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The default panel height is 300dp, converted to pixels, until the layout listener
        // measures a real keyboard height.
        this.panelHeight = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 300.0f);
        this.destroyed = false;
        // The theme is chosen before setContentView so the inflated layout uses the light or dark
        // style.
        if (AppPrefs.isThemeDark()) {
            setTheme(R.style.AppTheme_Dark_Fullscreen);
        } else {
            setTheme(R.style.AppTheme_Fullscreen);
        }
        setContentView(R.layout.activity_reply_editor);
        // The window resizes instead of panning when the keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Missing extras leave both ids at 0.
        this.baId = getIntent().getLongExtra("extra.ba_id", 0L);
        this.postId = getIntent().getLongExtra("extra.post_id", 0L);
        this.uploadPicsLayout = findViewById(R.id.upload_pics);
        this.contentView = findViewById(R.id.content);
        this.rootView = findViewById(R.id.rootView);
        this.contentEdit = findViewById(R.id.edt_content);
        this.submitButton = findViewById(R.id.btn_submit);
        this.hintView = findViewById(R.id.tv_hint);
        this.emojiButton = findViewById(R.id.emoji);
        this.mediaButton = findViewById(R.id.media);
        this.avatarView = findViewById(R.id.sdv_avatar);
        this.anonymousCheckBox = findViewById(R.id.cb_anonymous);
        this.emojiContainer = findViewById(R.id.fl_emogi);
        // INVISIBLE, so the container stays in layout while hidden.
        this.emojiContainer.setVisibility(View.INVISIBLE);
        CharSequence hint = getIntent().getCharSequenceExtra("extra.hint");
        if (!TextUtils.isEmpty(hint)) {
            this.hintView.setHint(hint);
        }
        this.anonymousCheckBox.setOnCheckedChangeListener(new AnonymousCheckListener(this));
        findViewById(R.id.switch_jacket).setOnClickListener(this);
        findViewById(R.id.tv_editor_mode).setOnClickListener(this);
        this.emojiButton.setOnClickListener(this);
        this.mediaButton.setOnClickListener(this);
        // Each listener gets this activity and works on its state through the static accessors.
        this.rootView.setOnClickListener(new BackClickListener(this));
        this.contentView.setOnTouchListener(new TouchConsumer(this));
        this.contentEdit.addTextChangedListener(new MaxLengthTextWatcher(this));
        this.submitButton.setOnClickListener(new PublishClickListener(this));
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        this.pickerHelper = new PickerHelper(this);
        this.pickerHelper.callback = new PickerCallback(this);
        // A jacket extra that fails to parse is ignored, and the code falls back to the stored
        // login user below.
        if (getIntent().hasExtra("extra.jacket")) {
            String stringExtra = getIntent().getStringExtra("extra.jacket");
            try {
                this.identity = GsonUtils.gson.fromJson(stringExtra, Identity.class);
            } catch (Exception unused) {
            }
        }
        if (this.identity == null) {
            this.identity = AppPrefs.getLoginUser();
        }
        loadAvatar();
        User user = this.identity;
        // With an identity, the prepare-post data decides the opening state: a mute status shows
        // the mute dialog, otherwise the editor gets focus and the keyboard after 200 ms. Errors
        // are ignored, which leaves the keyboard closed.
        if (user != null) {
            Disposable disposable = CommunityUtils.getPreparePostData(user.getJacketId(), this.baId, false).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<MuteStatusWrapper>) wrapper -> {
                if (wrapper.getMuteStatus() != null) {
                    showMuteStatusDialog(wrapper.getMuteStatus());
                } else {
                    this.contentEdit.postDelayed(() -> {
                        if (!this.destroyed) {
                            this.contentEdit.requestFocus();
                            showKeyboard(this, this.contentEdit);
                        }
                    }, 200L);
                }
            }, (Consumer<Throwable>) throwable -> {}, () -> {});
            this.disposables.add(disposable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the dialog and subscriptions are released, so delayed runnables
        // that run afterwards see it.
        this.destroyed = true;
        dismissVersionDialog();
        this.disposables.clear();
        // The upload cache is cleared on a plain background thread, so file work stays off the
        // main thread during teardown.
        new Thread(() -> ReplyUploadPicsLayout.clearUploadCache(getApplicationContext())).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming ends the saved-state window, so empty-draft back presses can close the screen
        // again.
        this.stateSaved = false;
        // If the keyboard was up when the screen was left, it is reopened 100 ms after resuming.
        if (this.keyboardShown) {
            this.contentEdit.postDelayed(() -> {
                if (!this.destroyed) {
                    this.contentEdit.requestFocus();
                    showKeyboard(this, this.contentEdit);
                }
            }, 100L);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        this.stateSaved = true;
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The back callback is attached on each start, so the root layout reports back presses to
        // this activity.
        this.rootView.setBackCallback(this);
    }

    /**
     * The content slides down by its own height over 70 ms, and the keyboard hides at the same
     * time. The finish step is left to FinishOnAnimationListener.
     */
    public final void animateOutAndHide() {
        View view = this.contentView;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, view.getHeight()});
        ofFloat.setDuration(70L);
        ofFloat.addListener(new FinishOnAnimationListener(this));
        ofFloat.start();
        hideSoftKeyboard(this);
    }

    /**
     * Builds the list of items for the rich editor: a text item first, made only when the text is
     * not blank, then one item per local upload path. Network URLs and paths of unknown type add
     * nothing. Errors are ignored.
     */
    public final void toggleEditorMode() {
        Disposable disposable = Observable.concat(Observable.just(this.contentEdit.getText().toString()).filter((Predicate<String>) text -> {
            return text.trim().length() > 0;
        }).map((Function<String, RichContent>) text -> {
            RichTextContent content = new RichTextContent();
            RichTextContent.RichText richText = new RichTextContent.RichText();
            richText.setContent(text);
            content.setData(new RichTextContent.RichText[]{richText});
            return content;
        }), this.uploadPicsLayout.prepareUploadPaths(false).concatMap((Function<String, ObservableSource<RichContent>>) path -> {
            if (URLUtil.isNetworkUrl(path)) {
                return Observable.<RichContent>empty();
            }
            // The .gif test runs before isImageFile, so a GIF becomes a gif item even if it would
            // also pass as an image.
            if (path.endsWith(".gif")) {
                RichGifContent content = new RichGifContent();
                RichGif gif = new RichGif();
                gif.setUrl(path);
                content.setData(gif);
                return Observable.<RichContent>just(content);
            }
            if (CommunityUtils.isImageFile(path)) {
                RichImageContent content = new RichImageContent();
                RichImage image = new RichImage();
                RichImage.ImageMeta meta = new RichImage.ImageMeta();
                meta.setUrl(path);
                image.setOrigin(meta);
                content.setData(image);
                return Observable.<RichContent>just(content);
            }
            if (path.endsWith(".mp4")) {
                RichVideoContent content = new RichVideoContent();
                RichVideo video = new RichVideo();
                video.setUrl(path);
                content.setData(video);
                return Observable.<RichContent>just(content);
            }
            return Observable.<RichContent>empty();
        })).toList().map(list -> list.toArray(new RichContent[0])).observeOn(AndroidSchedulers.mainThread()).subscribe(this::openRichEditor, throwable -> {});
        this.disposables.add(disposable);
    }

    /**
     * These setters return the value they store, so callers can assign and test in one expression.
     */
    public static boolean setEmojiPanelShown(ReplyEditorActivity activity, boolean shown) {
        activity.emojiPanelShown = shown;
        return shown;
    }

    public static boolean setKeyboardShown(ReplyEditorActivity activity, boolean shown) {
        activity.keyboardShown = shown;
        return shown;
    }

    @Override
    public void dismissVersionDialog() {
        // The field is cleared only when the dialog was showing; a hidden dialog stays cached for
        // reuse by showVersionDialog.
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    public static int setPanelHeight(ReplyEditorActivity activity, int height) {
        activity.panelHeight = height;
        return height;
    }

    /**
     * Forwards to isKeyboardShowing for the listener classes.
     */
    public static boolean checkKeyboardShowing(ReplyEditorActivity activity, View view) {
        return activity.isKeyboardShowing(view);
    }

    public final void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // peekDecorView returns null before the window has a decor view; in that case, or without
        // a window token, the keyboard is left alone.
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int calcKeyboardHeight(ReplyEditorActivity activity, Activity target) {
        return activity.computeKeyboardHeight(target);
    }

    @Override
    public void insertText(String text) {
        this.contentEdit.getText().toString();
        int selectionStart = this.contentEdit.getSelectionStart();
        int selectionEnd = this.contentEdit.getSelectionEnd();
        if (selectionStart < 0) {
            this.contentEdit.append(text);
        } else {
            this.contentEdit.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), text, 0, text.length());
        }
    }

    /**
     * The ba and post ids travel as "extra.ba_id" and "extra.post_id", and onCreate reads them
     * back.
     */
    public static Intent createIntent(Context context, long baId, long postId) {
        Intent intent = Logger.createIntent(context, ReplyEditorActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        return intent;
    }

    /**
     * Ignored after destroy. Errors other than RequestException only close the loading dialog.
     * Codes 1034 and 1401 open login with request code 100, so a successful login publishes again.
     * Other codes show the server message, or a generic connection error when it is empty.
     */
    public final void handleError(Throwable th) {
        if (!this.destroyed) {
            dismissVersionDialog();
            if (th instanceof ObservableAdapter.RequestException) {
                ObservableAdapter.RequestException requestException = (ObservableAdapter.RequestException) th;
                String message = requestException.getMessage();
                int errorCode = requestException.errorCode;
                if (errorCode == 1034 || errorCode == 1401) {
                    hideSoftKeyboard(this);
                    if (TextUtils.isEmpty(message)) {
                        message = null;
                    }
                    startActivityForResult(LoginFacebookLauncher.createLoginIntent(getApplicationContext(), message, LoginFacebookLauncher.EntrySource.COMMENT.paramValue), 100);
                } else if (!TextUtils.isEmpty(message)) {
                    ToastHelper.showPlain(this, message, Toast.LENGTH_SHORT);
                } else {
                    ToastHelper.showPlain(this, getResources().getString(R.string.str_connect_error_text), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * The identity is stored as Gson JSON under "extra.jacket", which onCreate parses back.
     */
    public static Intent createIntentWithJacket(Context context, long baId, long postId, Identity identity) {
        Intent intent = Logger.createIntent(context, ReplyEditorActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        intent.putExtra("extra.jacket", GsonUtils.gson.toJson(identity));
        return intent;
    }

    /**
     * Opens the rich editor with the same ids, identity, hint and content as JSON, then slides
     * this screen away. If the content fails to serialize, the extra is left out and the editor
     * still opens.
     */
    public final void openRichEditor(RichContent[] contents) {
        Identity identity = this.identity;
        Intent intent;
        if (identity != null) {
            intent = ReplyRichEditorActivity.createIntentWithJacket(this, this.baId, this.postId, identity);
        } else {
            intent = ReplyRichEditorActivity.createIntent(this, this.baId, this.postId);
        }
        // Lets the rich editor return its result to this activity's caller
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        CharSequence hint = getIntent().getCharSequenceExtra("extra.hint");
        if (hint != null) {
            intent.putExtra("extra.hint", hint);
        }
        if (contents != null) {
            try {
                intent.putExtra("extra.contents", GsonUtils.gson.toJson(contents));
            } catch (Exception unused) {
            }
        }
        startActivity(intent);
        animateOutAndHide();
    }

    /**
     * Showing the keyboard always hides the emoji panel and clears its flag, so the two never
     * appear together by this path.
     */
    public final void showKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        this.emojiContainer.setVisibility(View.INVISIBLE);
        this.emojiPanelShown = false;
    }

    public final void showMuteStatusDialog(MuteStatus muteStatus) {
        View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_mute_status, null);
        android.app.AlertDialog dialog = Logger.createDialog(this, true);
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new ReplyEditorCancelListener(this));
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.cancel());
        dialogView.findViewById(R.id.switch_jacket).setOnClickListener(v -> {
            dialog.dismiss();
            refreshIdentity();
        });
        TextView durationView = dialogView.findViewById(R.id.tv_mute_duration);
        TextView unmuteAtView = dialogView.findViewById(R.id.tv_unmute_at);
        TextView commentView = dialogView.findViewById(R.id.tv_mute_comment);
        // Mute type 1 shows the "always" duration text and hides the unmute time.
        if (muteStatus.getMuteType() == 1) {
            durationView.setText(R.string.mute_status_dialog_duration_always);
            unmuteAtView.setVisibility(View.GONE);
        } else {
            // The duration is in seconds and becomes whole days, so 259200 gives 3 and 86399 gives
            // 0. unmuteAt is in epoch seconds and is multiplied by 1000 to get the milliseconds
            // Date expects.
            int days = (int) (muteStatus.getMuteDuration() / 86400L);
            String format = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault()).format(new Date(muteStatus.getUnmuteAt() * 1000L));
            durationView.setText(getString(R.string.mute_status_dialog_duration, Integer.valueOf(days)));
            unmuteAtView.setText(getString(R.string.mute_status_dialog_unmute_at, format));
        }
        commentView.setText(getString(R.string.mute_status_dialog_comment, muteStatus.getMuteComment()));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void showVersionDialog(String message, boolean cancelable) {
        // One dialog instance is reused: a showing one is dismissed, it is built only when null,
        // and cancelable and message are applied on every call.
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.loadingDialog == null) {
            this.loadingDialog = new Dialog(this, R.style.CheckVersionDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.layout_check_new_version, null);
            this.loadingDialog.setContentView(dialogView);
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setOnCancelListener(this);
        }
        this.loadingDialog.setCancelable(cancelable);
        TextView textView = this.loadingDialog.findViewById(R.id.tv_check_version);
        // An empty message hides the text view.
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        this.loadingDialog.show();
    }

    /**
     * Treated as showing when the height from AppUtils.getNavigationBarHeight exceeds the view's
     * bottom by more than 100 px. For example, 2000 minus 1400 gives 600, which counts as showing.
     */
    public final boolean isKeyboardShowing(View view) {
        return AppUtils.getNavigationBarHeight(this) - view.getBottom() > 100;
    }

    /**
     * The gap between the AppUtils height and the bottom of the visible display frame. For
     * example, 2000 minus 1200 gives 800.
     */
    public final int computeKeyboardHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return AppUtils.getNavigationBarHeight(activity) - rect.bottom;
    }

    /**
     * Adds a paragraph-format text item at index 0 of the given list and returns that same list,
     * so the text comes before the uploaded media.
     */
    public static List prependTextContent(String text, List list) throws Exception {
        RichTextContent content = new RichTextContent();
        content.setFormat(RichTextContent.RichTextFormat.P);
        RichTextContent.RichText richText = new RichTextContent.RichText();
        richText.setContent(text);
        content.setData(new RichTextContent.RichText[]{richText});
        list.add(0, content);
        return list;
    }

    /**
     * The result carries the post id and the new reply as JSON under "extra.reply", and is ignored
     * if the screen was already destroyed.
     */
    public final void onReplySuccess(ReplyPost replyPost) {
        if (!this.destroyed) {
            dismissVersionDialog();
            ToastHelper.showSuccess(this, getResources().getString(R.string.reply_success), Toast.LENGTH_SHORT);
            Intent intent = new Intent();
            intent.putExtra("extra.post_id", this.postId);
            intent.putExtra("extra.reply", GsonUtils.gson.toJson(replyPost));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static EditText getContentEditor(ReplyEditorActivity owner) { return owner.contentEdit; }
    public static int getEmojiPanelHeight(ReplyEditorActivity owner) { return owner.panelHeight; }
    public static void setEmojiPanelHeight(ReplyEditorActivity owner, int value) { owner.panelHeight = value; }
    public static View getRootLayout(ReplyEditorActivity owner) { return owner.rootView; }
    /**
     * Goes through callHideSoftKeyboard, which hides the keyboard for this activity's own window.
     */
    public static void hideKeyboardOf(ReplyEditorActivity owner) { callHideSoftKeyboard(owner); }
    public static boolean isEmojiPanelVisible(ReplyEditorActivity owner) { return owner.emojiPanelShown; }
    public static void setEmojiPanelVisible(ReplyEditorActivity owner, boolean value) { owner.emojiPanelShown = value; }
    public static int keyboardHeightOf(ReplyEditorActivity owner, Activity target) { return calcKeyboardHeight(owner, target); }
    public static void publishReplyOf(ReplyEditorActivity owner) { owner.publishReply(); }
    /**
     * Writes keyboardShown, the flag onResume reads to decide whether to reopen the keyboard.
     */
    public static void setRestoreKeyboardOnResume(ReplyEditorActivity owner, boolean value) { owner.keyboardShown = value; }
    public static void slideOutEditor(ReplyEditorActivity owner) { owner.animateOutAndHide(); }
}
