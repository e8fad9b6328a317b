package app.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.xb.community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A novice guide page: a dim mask over the whole screen with holes cut where its crop views
 * (children with the ids crop1, crop2) stand, so those areas show clear. NoviceGuideListener makes
 * a tap on a crop view close the guide with that view's id. The mask colour is the layout's
 * background colour (taken over from the background, which would otherwise cover the holes), or
 * DEFAULT_MASK_COLOR when the background is not a plain colour.
 */
public class NoviceGuideMaskLayout extends RelativeLayout {

    public static final int DEFAULT_MASK_COLOR = 0xB3000000;
    public static final int[] CROP_VIEW_IDS = {R.id.crop1, R.id.crop2};

    public int maskColor = DEFAULT_MASK_COLOR;
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect cropRect = new Rect();

    public NoviceGuideMaskLayout(Context context) {
        super(context);
        init();
    }

    public NoviceGuideMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoviceGuideMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            maskColor = ((ColorDrawable) background).getColor();
            setBackground(null);
        }
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
    }

    /** The crop views of this page, in the order of CROP_VIEW_IDS; views not on the page are skipped. */
    public List<View> getCropViews() {
        List<View> views = new ArrayList<>();
        for (int id : CROP_VIEW_IDS) {
            View view = findViewById(id);
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColor);
        for (View view : getCropViews()) {
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getDrawingRect(cropRect);
            offsetDescendantRectToMyCoords(view, cropRect);
            canvas.drawRect(cropRect, clearPaint);
        }
        canvas.restoreToCount(save);
        super.dispatchDraw(canvas);
    }
}
