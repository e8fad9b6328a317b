/*
 * Receives the count chosen in a RandomCountDialog for the owner dialog. With setsRandomCount
 * true, it passes the count to startRandomPick. Otherwise it stores the count and updates the
 * count view: the formatted count when it is above zero, and the "none" text when it is zero or
 * less.
 */
package app.keno.ui;

import com.xb.lottery.keno.R;

public class RandomPickResultListener implements RandomCountDialog.OnRandomCountListener {
	public final BetSelectorDialog owner;
	public final boolean setsRandomCount;

    public RandomPickResultListener(BetSelectorDialog owner, boolean setsRandomCount) {
        this.owner = owner;
        this.setsRandomCount = setsRandomCount;
    }

    @Override
    public void onCountSelected(int count) {
        if (this.setsRandomCount) {
            BetSelectorDialog.startRandomPick(this.owner, count);
        } else {
            BetSelectorDialog.setRandomCount(this.owner, count);
            if (BetSelectorDialog.getRandomCount(this.owner) > 0) {
                BetSelectorDialog.getRandomCountView(this.owner).setText(BetSelectorDialog.getActivity(this.owner).getResources().getString(R.string.keno_bet_selector_random_count_format, BetSelectorDialog.getRandomCount(this.owner)));
            } else {
                BetSelectorDialog.getRandomCountView(this.owner).setText(R.string.keno_bet_selector_random_count_none);
            }
        }
    }
}
