/*
 * Shows a centered confirmation dialog for joining a Ba with a given identity, and reports the
 * user's choice through an RxJava Observable of (identity, code) pairs. joinRequest wraps
 * IdentitySwitchSubscriber in Observable.create and subscribes on the Android main thread. The
 * dialog pushes results into the emitter held by its listener, which must be a
 * SwitchResultListener. The switch button cancels the dialog and emits code 2. The confirm button
 * calls CommonUtils.joinBa and then either dismisses and emits code 1, or emits an error; the
 * finished flag lets only the first join outcome be handled.
 */
package app.post.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.discover.ba.MyBaHomeFragment;
import app.discover.ba.RecBaCardFragment;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class JoinBaDialog implements View.OnClickListener {

    public Context context;
    public Identity identity;
    public Dialog dialog;
    public View view;
    /**
     * Set by whichever join callback runs first, success or error; any later callback sees it and
     * returns without dismissing or emitting again.
     */
    public boolean finished;
    public Disposable subscription;
    public Ba group;
    /**
     * Both button handlers cast this to SwitchResultListener, so any non-null value must be of
     * that type; while it is null the dialog still closes but nothing is emitted.
     */
    public JoinBaListener listener;

    public JoinBaDialog(Activity context, Identity identity, Ba group) {
        this.context = context;
        this.identity = identity;
        this.group = group;

        view = LayoutInflater.from(context)
                             .inflate(R.layout.dialog_join_ba, null, false);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Dialog.cancel() in the switch handler reaches both helpers, while dismiss() in the join
        // callbacks reaches only the dismiss helper.
        dialog.setOnDismissListener(new DisposeOnDismissListener(this));
        dialog.setOnCancelListener(new CancelListener(this));
        View switchJacketButton = view.findViewById(R.id.switch_jacket);
        //切换顶替
        switchJacketButton.setOnClickListener((View v) -> {
            dialog.cancel();
            if (listener != null) {
                SwitchResultListener resultListener = (SwitchResultListener) listener;
                // Emission is skipped once the downstream has disposed, so a subscriber that has
                // already gone away receives nothing.
                if (!((ObservableEmitter<?>) resultListener.emitter).isDisposed()) {
                    // Code 2 pairs the subscriber's identity with the choice to switch instead of
                    // joining; onComplete follows, so the Observable ends after this single item.
                    Pair<Identity, Integer> result = Pair.create(resultListener.subscriber.identity, 2);
                    resultListener.emitter.onNext(result);
                    ((ObservableEmitter) resultListener.emitter).onComplete();
                }
            }
        });
        //确定按钮
        view.findViewById(R.id.sure).setOnClickListener(v -> subscription = CommonUtils.joinBa(this.group.getBaId(), this.identity.getJacketId())
                .flatMap((Function<EmptyResult, ObservableSource<Ba>>) (v1 -> Observable.just(this.group)))
                .doOnNext((Consumer<Ba>) (ba -> {
                    // The flatMap above discards the EmptyResult and re-emits the constructor's
                    // Ba. Static flags on MyBaHomeFragment and RecBaCardFragment are set only when
                    // the joining identity's jacket id equals the stored one; joins with another
                    // identity leave them untouched.
                    if (this.identity.getJacketId() == AppPrefs.getJacketId()) {
                        MyBaHomeFragment.forceRefresh = true;
                        RecBaCardFragment.hasShownPrompt = true;
                    }
                }))
                .subscribe((Consumer<Ba>) (baBoard -> {
                    // Success and error handlers share this guard: the first one to run sets
                    // finished and handles the result, and any later call returns at once.
                    if (finished) {
                        return;
                    }
                    finished = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (listener != null) {
                        SwitchResultListener resultListener = (SwitchResultListener) listener;
                        if (!((ObservableEmitter) resultListener.emitter).isDisposed()) {
                            // Code 1 reports a finished join; as with the switch button, one item
                            // is followed by onComplete.
                            Pair<Identity, Integer> result = Pair.create(resultListener.subscriber.identity, 1);
                            resultListener.emitter.onNext(result);
                            ((ObservableEmitter) resultListener.emitter).onComplete();
                        }
                    }
                }), (Consumer<Throwable>) (throwable -> {
                    if (finished) {
                        return;
                    }
                    finished = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (listener != null) {
                        // Only the message text is forwarded, wrapped in a new Throwable, so
                        // downstream sees neither the original exception type nor its stack trace.
                        String message = throwable.getMessage();
                        SwitchResultListener resultListener = (SwitchResultListener) listener;
                        // The disposed check matters for errors too: in RxJava 2, onError on a
                        // disposed emitter goes to the global error handler instead of being
                        // dropped.
                        if (!((ObservableEmitter) resultListener.emitter).isDisposed()) {
                            resultListener.emitter.onError(new Throwable(message));
                        }
                    }
                })));
        //顶替内容 展示
        {
            // The name is both the format argument and the search key, and indexOf returns its
            // first occurrence. Example: a formatted text "Join as Tom" with the name "Tom" gives
            // index 8, so characters 8 to 11 are bolded.
            String identityName = identity.getName();
            String joinContent = context.getResources()
                    .getString(R.string.join_ba_dialog_message_format, identityName);
            SpannableString content = new SpannableString(joinContent);
            // A null or empty name skips the span and leaves the message plain.
            if (identityName != null && identityName.length() > 0) {
                int identityIndex = joinContent.indexOf(identityName);
                content.setSpan(new StyleSpan(Typeface.BOLD), identityIndex, identityIndex + identityName.length(), Spanned
                        .SPAN_INCLUSIVE_EXCLUSIVE);
            }
            TextView tvMessage = view.findViewById(R.id.tv_message);
            tvMessage.setText(content);
        }
        Window window = dialog.getWindow();
        // A fully transparent background removes the default dialog frame, so only the inflated
        // layout shows; the window spans the screen width, wraps its height and is centered.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * These static accessors let separate helper classes read and write this dialog's fields; each
     * setter returns the value it stored.
     */
    public static boolean setFinished(JoinBaDialog joinBaDialog, boolean finished) {
        joinBaDialog.finished = finished;
        return finished;
    }

    public static JoinBaListener getListener(JoinBaDialog joinBaDialog) {
        return joinBaDialog.listener;
    }

    public static Disposable getSubscription(JoinBaDialog joinBaDialog) {
        return joinBaDialog.subscription;
    }

    public static Disposable setSubscription(JoinBaDialog joinBaDialog, Disposable subscription) {
        joinBaDialog.subscription = subscription;
        return subscription;
    }

    @Override
    public void onClick(View v) {

    }

    public static Observable<Pair<Identity, Integer>> show(Activity context, Identity identity, Ba group) {
        return joinRequest(context, identity, group);
    }

    /**
     * Each subscription runs IdentitySwitchSubscriber's subscribe on the main thread, whatever
     * thread subscribe() is called from; show is only an alias for this method.
     */
    public static Observable<Pair<Identity, Integer>> joinRequest(Activity context, Identity identity, Ba group) {
        return Observable.create(new IdentitySwitchSubscriber(context, identity, group))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Declares no methods, so callers rely on the listener's concrete SwitchResultListener type.
     */
    public interface JoinBaListener {

    }
}
