package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xb.community.R;

/**
 * A novice guide page with one framed area, its crop view (the child with the id crop1): on the
 * guide's last page a tap there closes the guide with RESULT_OK (NoviceGuideListener), a tap
 * elsewhere just closes it. STATUS_BAR_COLOR is the dim colour of the guide pages, which
 * NoviceGuideActivity also gives the status bar.
 */
public class NoviceGuideLayout extends FrameLayout {

    public static final int STATUS_BAR_COLOR = 0xB3000000;

    public NoviceGuideLayout(Context context) {
        super(context);
    }

    public NoviceGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoviceGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getCropView() {
        return findViewById(R.id.crop1);
    }
}
