/*
 * Shows a dialog anchored to the bottom of the screen with day, month and year number pickers, and
 * on confirm writes the picked date into the personal-info edit screen. onCreate reads the title
 * and initial date from the arguments, onCreateDialog builds the pickers and the window, and
 * onClick handles the confirm and cancel buttons. Every close goes through the overridden dismiss,
 * whose slide-out animation is handed to DialogAnimatorListener. stateSaved records whether
 * onSaveInstanceState has run since the last onResume, and the static accessors at the end expose
 * it.
 */
package app.post.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.personal.ui.AvatarPickListener;
import app.util.DateFormatter;
import com.google.gson.JsonPrimitive;
import com.community.app.views.personal.EditPersonalInfoActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.widget.CustomNumberPicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment implements View.OnClickListener {

    public String title;
    public Date initialDate;
    public View contentView;
    public View rootView;
    public CustomNumberPicker dayPicker;
    public CustomNumberPicker monthPicker;
    public CustomNumberPicker yearPicker;
    public Calendar calendar;

    public OnDateSetListener listener;

    /**
     * True from onSaveInstanceState until the next onResume; read through hasSavedState or
     * isStateSaved.
     */
    public boolean stateSaved = false;

    public static boolean hasSavedState(DatePickerDialogFragment fragment) {
        return fragment.stateSaved;
    }

    /**
     * Both variants call dismissAllowingStateLoss rather than dismiss. dismiss is overridden here
     * to start the slide animation, so calling it from an animation callback would start the
     * animation again. dismissAllowingStateLoss also does not throw once state has been saved.
     */
    public static void dismissOnAnimationEnd(DatePickerDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
    }

    public static void dismissOnAnimationCancel(DatePickerDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
    }

    public static CustomNumberPicker getYearPicker(DatePickerDialogFragment fragment) {
        return fragment.yearPicker;
    }

    public static Calendar getCalendar(DatePickerDialogFragment fragment) {
        return fragment.calendar;
    }

    public static CustomNumberPicker getMonthPicker(DatePickerDialogFragment fragment) {
        return fragment.monthPicker;
    }

    public static CustomNumberPicker getDayPicker(DatePickerDialogFragment fragment) {
        return fragment.dayPicker;
    }

    /**
     * Lets other classes re-range a picker; the argument order is value, max, min.
     */
    public static void setPickerRange(DatePickerDialogFragment fragment, CustomNumberPicker picker, int val, int max, int min) {
        fragment.setRangeAndValue(picker, val, max, min);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, title stays null and the layout's own title text is kept, and
        // initialDate stays null so the pickers open on 1 January 1990.
        Bundle args = getArguments();
        if (args != null) {
            this.title = args.getString("extra_title");
            this.initialDate = (Date) args.getSerializable("extra_init_date");
        }

        calendar = Calendar.getInstance();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_picker, null);

        rootView = contentView.findViewById(R.id.content);

        dayPicker = rootView.findViewById(R.id.cnp_day);
        monthPicker = rootView.findViewById(R.id.cnp_month);
        yearPicker = rootView.findViewById(R.id.cnp_year);

        int year;
        int month;
        int day;

        int maxYear;

        // The year picker's upper bound is the current year, so it runs from 1940 to the current
        // year.
        maxYear = new Date().getYear() + 1900;
        month = 1;
        day = 1;
        year = 1990;

        // Date.getYear counts from 1900 and getMonth from 0. For 15 March 1995 they return 95 and
        // 2, which become year 1995 and month 3.
        if (null != this.initialDate) {
            day = this.initialDate.getDate();
            month = this.initialDate.getMonth() + 1;
            year = this.initialDate.getYear() + 1900;
        }

        bindFormatter(dayPicker, new DayFormatter());
        bindFormatter(monthPicker, new MonthFormatter());
        bindFormatter(yearPicker, new YearFormatter());

        // The day range is fixed at 1–31 whatever the month; setPickerRange is the only shown way
        // to change it afterwards.
        setRangeAndValue(dayPicker, day, 31, 1);
        setRangeAndValue(monthPicker, month, 12, 1);
        setRangeAndValue(yearPicker, year, maxYear, 1940);

        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(this.title)) {
            tvTitle.setText(this.title);
        }

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // The view was inflated with a null parent and so has no layout params of its own;
        // match_parent is set here before it becomes the dialog content.
        contentView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        // The transparent background leaves only the inflated layout visible. Bottom gravity pins
        // it to the screen bottom, and NoWindowAnim replaces the window's own animations, because
        // closing is animated by dismiss.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.NoWindowAnim);
        window.setGravity(Gravity.BOTTOM);

        dialog.setOnShowListener(new DatePickerShowListener(this));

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
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel only runs the slide-out; the listener is not told anything.
            case R.id.tv_cancel:
                this.dismiss();
                break;

            case R.id.tv_confirm:
                // The overridden dismiss only starts a 70 ms animation, so the pickers can still
                // be read below.
                this.dismiss();

                OnDateSetListener listener = DatePickerDialogFragment.this.listener;
                if (listener != null) {
                    // Converts back to Date's 1900-based year and 0-based month: picker values
                    // 1990, 3 and 15 become new Date(90, 2, 15).
                    Date date = new Date(
                            yearPicker.getValue() - 1900,
                            monthPicker.getValue() - 1,
                            dayPicker.getValue());
                    // The listener must be a AvatarPickListener; any other implementation throws
                    // ClassCastException here.
                    AvatarPickListener pickListener = (AvatarPickListener) listener;
                    // The visible birthday text is updated even when the pick equals the saved
                    // birthday.
                    EditPersonalInfoActivity.getBirthdayText(pickListener.activity).setText(DateFormatter.format(date));
                    // record the birthday only when it differs from the saved one
                    if (EditPersonalInfoActivity.getIdentityDetail(pickListener.activity).getBirthday() == null
                            || !EditPersonalInfoActivity.getIdentityDetail(pickListener.activity).getBirthday().equals(DateFormatter.format(date))) {
                        // Each differing pick adds "birthday" to the key list again, while
                        // addProperty overwrites any earlier value in the update JSON.
                        EditPersonalInfoActivity.getChangedKeys(pickListener.activity).add("birthday");
                        EditPersonalInfoActivity.getUpdateJson(pickListener.activity).addProperty("birthday", DateFormatter.format(date));
                    } else {
                        // A pick equal to the saved birthday undoes any pending change. The loop
                        // removes "birthday" until remove reports none left, which clears repeats
                        // added by earlier picks, and the property is then dropped from the update
                        // JSON.
                        while (EditPersonalInfoActivity.getChangedKeys(pickListener.activity).remove(new JsonPrimitive("birthday"))) {
                        }
                        EditPersonalInfoActivity.getUpdateJson(pickListener.activity).remove("birthday");
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Slides the content down by its own height over 70 ms; both buttons close the dialog
        // through this override.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(
                this.rootView, "translationY", 0, this.rootView.getHeight());
        animator.setDuration(70L);
        animator.addListener(new DialogAnimatorListener(this));
        animator.start();
    }

    public final void bindFormatter(CustomNumberPicker picker, NumberPicker.Formatter formatter) {
        picker.setOnValueChangedListener(new DatePickerValueListener(this));
        picker.setFormatter(formatter);
        picker.applyFormatter();
    }

    /**
     * The value is set after both bounds, so it is checked against the new range instead of the
     * picker's previous one.
     */
    public final void setRangeAndValue(CustomNumberPicker pick, int val, int max, int min) {
        pick.setMaxValue(max);
        pick.setMinValue(min);
        pick.setValue(val);
    }

    /**
     * Declares no methods; the confirm branch of onClick uses the held listener only to reach its
     * activity.
     */
    public interface OnDateSetListener {
    }

    /**
     * The year is padded with zeros to four digits, and the month and day to two: 990 shows as
     * "0990" and 7 as "07".
     */
    private class YearFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int value) {
            return String.format("%04d", value);
        }
    }

    private class MonthFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int value) {
            return String.format("%02d", value);
        }
    }

    private class DayFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int value) {
            return String.format("%02d", value);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static void invokeSuperDismiss(DatePickerDialogFragment owner) { dismissOnAnimationEnd(owner); }
    public static void invokeSuperDismissFallback(DatePickerDialogFragment owner) { dismissOnAnimationCancel(owner); }
    public static boolean isStateSaved(DatePickerDialogFragment owner) { return hasSavedState(owner); }
}
