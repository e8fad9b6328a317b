/*
 * Recomputes the length of the selected month whenever a picker changes, using the owner's shared
 * Calendar, and narrows the owner's day picker to it.
 */
package app.post.ui;

import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePickerValueListener implements NumberPicker.OnValueChangeListener
{
	public final DatePickerDialogFragment owner;
	public DatePickerValueListener(DatePickerDialogFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal)
	{
		// Calculate maximum day in month
		DatePickerDialogFragment.getCalendar(owner).set(Calendar.YEAR, DatePickerDialogFragment.getYearPicker(owner).getValue());
		// Picker months start at 1 and Calendar months start at 0.
		DatePickerDialogFragment.getCalendar(owner).set(Calendar.MONTH, DatePickerDialogFragment.getMonthPicker(owner).getValue() - 1);
		DatePickerDialogFragment.getCalendar(owner).set(Calendar.DAY_OF_MONTH, 1);
		// Rolling day 1 back by one wraps to the month's last day without changing the month, e.g.
		// 29 for month 2 of a leap year.
		DatePickerDialogFragment.getCalendar(owner).roll(Calendar.DAY_OF_MONTH, -1);
		final int maxCurrentDay = DatePickerDialogFragment.getCalendar(owner).get(Calendar.DAY_OF_MONTH);
		
		// Update the day picker.
		final int currentDay = DatePickerDialogFragment.getDayPicker(owner).getValue();
		// The day keeps its value unless it exceeds the new maximum, e.g. 31 becomes 30 in a
		// 30-day month.
		DatePickerDialogFragment.setPickerRange(owner, DatePickerDialogFragment.getDayPicker(owner), Math.min(currentDay, maxCurrentDay), maxCurrentDay, 1);
	}
}
