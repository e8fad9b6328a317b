/*
 * Receives the count chosen in RandomCountDialog and updates KenoBetFragment's random count and
 * its label, optionally adding a random bet first.
 */
package app.keno.ui;

import app.keno.KenoNumbers;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.BetRecord;

/**
 * With randomSelect, the picked count sizes a new numbers bet staked at 10_000, added at once. The
 * shown count then comes from KenoNumbers.savedRandomCount, not from the pick. Without it, the pick is only stored and
 * shown.
 */
public class RandomPickListener implements RandomCountDialog.OnRandomCountListener {
    /**
     * Fixed at construction; it decides which of the two branches every selection takes.
     */
    public final boolean randomSelect;
    public final KenoBetFragment fragment;

    public RandomPickListener(KenoBetFragment fragment, boolean randomSelect) {
        this.fragment = fragment;
        this.randomSelect = randomSelect;
    }

    @Override
    public void onCountSelected(int count) {
        if (randomSelect) {
            // Uses the dialog's count as how many numbers to draw from the keno pool.
            int[] randomNumbers = KenoNumbers.pick(KenoNumbers.kenoPool(), count);
            BetRecord record = new BetRecord();
            record.setBetType(BetRecord.BetType.NUMBERS);
            record.setNumbers(randomNumbers);
            record.setBetVnd(10_000L);
            KenoBetFragment.addBetRecord(fragment, record);
            KenoBetFragment.setRandomCount(fragment, KenoNumbers.savedRandomCount(fragment.getContext()));
            // A positive count fills the formatted label, so 4 shows the format string with 4;
            // zero or less shows the none text.
            if (KenoBetFragment.getRandomCount(fragment) > 0) {
                KenoBetFragment.getRandomCountText(this.fragment).setText(fragment.getResources().getString(R.string.keno_bet_selector_random_count_format, KenoBetFragment.getRandomCount(fragment)));
            } else {
                KenoBetFragment.getRandomCountText(this.fragment).setText(R.string.keno_bet_selector_random_count_none);
            }
        } else {
            // Here the dialog's count is stored as is, so choosing 0 ends on the none text.
            KenoBetFragment.setRandomCount(fragment, count);
            if (KenoBetFragment.getRandomCount(fragment) > 0) {
                KenoBetFragment.getRandomCountText(this.fragment).setText(fragment.getResources().getString(R.string.keno_bet_selector_random_count_format, KenoBetFragment.getRandomCount(fragment)));
            } else {
                KenoBetFragment.getRandomCountText(this.fragment).setText(R.string.keno_bet_selector_random_count_none);
            }
        }
    }
}
