/*
 * Records a click statistic when the anonymous-post switch on the create-post screen is turned on;
 * turning it off records nothing.
 */
package app.postcreate;

import android.widget.CompoundButton;

import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postcreate.CreatePostActivity;

import app.stats.Stats;
import app.stats.StatsEvent;

public class AnonymousCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final CreatePostActivity target;

  public AnonymousCheckListener(CreatePostActivity target) {
    this.target = target;
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    if (b) {
      // Falls back to 0 when the activity has no Ba yet, so the event is still logged with a ba_id
      // entry.
      long baId = CreatePostActivity.getBa(target) != null ? CreatePostActivity.getBa(target).getBaId() : 0;
      // 统计匿名
      Stats.saveEvents(new StatsEvent[]{new ClickEvent("anonymous_btn", 0, new Object[]{"ba_id", baId})});
    }
  }
}
