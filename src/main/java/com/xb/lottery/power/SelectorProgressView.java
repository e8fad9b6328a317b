/*
 * Draws a row of dots over a progress bar: setMax builds the dots with weighted gaps between them,
 * and updateProgress fills the dots and moves the bar. The bar uses two units per gap, so dot i
 * sits at progress 2i and the fill can end halfway between two dots. setMax must run before
 * updateProgress, since the dot count comes from it.
 */
package com.xb.lottery.power;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xb.lottery.keno.R;

public class SelectorProgressView extends FrameLayout {
   public int segmentCount;
   public ProgressBar progressBar;
   public LinearLayout indicatorContainer;
   
   public SelectorProgressView(@NonNull Context context) {
      super(context);
      initViews(context);
   }
   
   public SelectorProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      initViews(context);
   }
   
   public SelectorProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initViews(context);
   }
   
   public final void initViews(Context context) {
      inflate(context, R.layout.lottery_layout_selector_progress, this);
      progressBar = findViewById(R.id.progress);
      indicatorContainer = findViewById(R.id.indicator_container);
   }
   
   public void setMax(int count) {
      segmentCount = count;
      
      // For 5 dots the max is 8 and the dots sit at 0, 2, 4, 6, 8; a single dot gives a max of 0.
      progressBar.setMax(segmentCount * 2 - 2);
      
      // Rebuilding clears old children so a repeated setMax does not append to the previous row.
      indicatorContainer.removeAllViews();
      int indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
      // Children alternate dot and gap, so dot i is child 2i; for 3 dots the children are dot,
      // gap, dot, gap, dot.
      for (int i = 0; i < segmentCount; i++) {
         if (i > 0) {
            View dividerView = new View(getContext());
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(0, indicatorSize);
            dividerParams.weight = 1;
            indicatorContainer.addView(dividerView, dividerParams);
         }
   
         View indicatorView = new View(getContext());
         LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
         indicatorContainer.addView(indicatorView, indicatorParams);
      }
   }
   
   public void updateProgress(int selectedCount) {
      for (int i = 0; i < segmentCount; i++) {
         int index = 2 * i;
         // Skips dot indexes past the children present, so updateProgress never asks for a missing
         // child.
         if (index >= indicatorContainer.getChildCount()) {
            continue;
         }
   
         View indicatorView = indicatorContainer.getChildAt(index);
         // The first and last dots use the end drawables and the rest the middle ones; dot i is
         // filled when selectedCount > i.
         if (i == 0 || i == segmentCount - 1) {
            indicatorView.setBackgroundResource(selectedCount > i
                  ? R.drawable.lottery_selector_indicator
                  : R.drawable.lottery_selector_indicator_none);
         } else {
            indicatorView.setBackgroundResource(selectedCount > i
                  ? R.drawable.lottery_selector_indicator_middle
                  : R.drawable.lottery_selector_indicator_middle_none);
         }
      }
      // Progress ends halfway past the last filled dot: 3 selected gives 5, between dot 2 at 4 and
      // dot 3 at 6; 0 selected gives −1, which ProgressBar clamps to 0.
      progressBar.setProgress(2 * selectedCount - 1);
   }
}
