/*
 * Shows a dialog anchored to the bottom of the screen with male and female options, and writes the
 * chosen gender into the personal-info edit screen. onCreate reads the current gender from the
 * arguments, and onCreateDialog highlights it and routes both options and the back button to
 * onClick. Every close goes through the overridden dismiss, whose slide-out ends in
 * DismissAnimatorListener. That listener removes the fragment only while stateSaved, which
 * onResume and onSaveInstanceState maintain, is false.
 */
package app.post.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.personal.ui.PersonalInfoListener;
import com.google.gson.JsonPrimitive;
import com.community.app.views.personal.EditPersonalInfoActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;

public class GenderDialogFragment extends DialogFragment implements View.OnClickListener {

    public View contentView;
    public View rootView;
    public int gender;

    public OnGenderSelectedListener listener;

    public boolean stateSaved = false;

    public static boolean hasSavedState(GenderDialogFragment fragment) {
        return fragment.stateSaved;
    }

    /**
     * These call dismissAllowingStateLoss instead of dismiss, because dismiss is overridden to
     * start the slide animation and would start it again from the animation callback.
     */
    public static void dismissOnAnimationEnd(GenderDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
    }

    public static void dismissOnAnimationCancel(GenderDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Gender codes are 1 for the male option and 2 for the female one, matching what
            // onClick passes to selectGender. Without arguments the field stays 0.
            gender = (Integer) args.getSerializable("extra_gender");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gender_options, null);
        rootView = this.contentView.findViewById(R.id.content);

        TextView manView = rootView.findViewById(R.id.dialog_option_male);
        manView.setOnClickListener(this);
        TextView mWomanView = rootView.findViewById(R.id.dialog_option_female);
        mWomanView.setOnClickListener(this);

        // Only one option is colored: 1 marks the male option, and any other value, including 0,
        // marks the female one.
        int colorResId = getResources().getColor(R.color.textcolor_reply_nickname);
        if (gender == 1) {
            manView.setTextColor(colorResId);
        } else {
            mWomanView.setTextColor(colorResId);
        }

        rootView.findViewById(R.id.dialog_option_back).setOnClickListener(this);

        contentView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        // The transparent background and bottom gravity draw the inflated layout at the screen
        // bottom. Window animations are switched to NoWindowAnim, and closing is animated by
        // dismiss.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.NoWindowAnim);
        window.setGravity(Gravity.BOTTOM);

        dialog.setOnShowListener(new GenderShowListener(this));

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        this.stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_option_back:
                this.dismiss();
                break;

            case R.id.dialog_option_male:
                selectGender(1);
                break;

            case R.id.dialog_option_female:
                selectGender(2);
                break;

            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Slides rootView down by its height over 70 ms; DismissAnimatorListener removes the
        // fragment when the animation ends or is cancelled.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(
                this.rootView,
                "translationY",
                0,
                this.rootView.getHeight());
        animator.setDuration(70L);
        animator.addListener(new DismissAnimatorListener(this));
        animator.start();
    }

    public final void selectGender(int gender) {
        // dismiss only starts the animation, so the updates below run at once, while the dialog is
        // still on screen.
        this.dismiss();
        OnGenderSelectedListener listener = this.listener;
        if (listener != null) {
            // The listener must be a PersonalInfoListener; any other implementation throws
            // ClassCastException here.
            PersonalInfoListener pickListener = (PersonalInfoListener) listener;
            // The label is updated on every choice, even one equal to the saved gender.
            if (gender == 1) {
                EditPersonalInfoActivity.getGenderText(pickListener.activity).setText(R.string.man);
            } else {
                EditPersonalInfoActivity.getGenderText(pickListener.activity).setText(R.string.women);
            }
            // record the gender only when it differs from the saved one
            if (EditPersonalInfoActivity.getIdentityDetail(pickListener.activity).getGender() != gender) {
                // A repeated differing choice adds "gender" to the key list again. Integer.valueOf
                // boxes the code for addProperty's Number overload.
                EditPersonalInfoActivity.getChangedKeys(pickListener.activity).add("gender");
                EditPersonalInfoActivity.getUpdateJson(pickListener.activity).addProperty("gender", Integer.valueOf(gender));
            } else {
                // A choice equal to the saved gender undoes any pending change. The loop removes
                // "gender" until none is left, which clears repeats from earlier choices, and the
                // property is then dropped from the update JSON.
                while (EditPersonalInfoActivity.getChangedKeys(pickListener.activity).remove(new JsonPrimitive("gender"))) {
                }
                EditPersonalInfoActivity.getUpdateJson(pickListener.activity).remove("gender");
            }
        }
    }

    /**
     * Declares no methods; selectGender uses the held listener only to reach its activity.
     */
    public interface OnGenderSelectedListener {
    }
}
