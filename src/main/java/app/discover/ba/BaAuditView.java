package app.discover.ba;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xb.community.R;

/**
 * Ba homepage module shown to managers: the number of posts waiting for audit; the adapter makes
 * a tap on it open the audit list.
 */
public class BaAuditView extends FrameLayout {

    public TextView countText;

    public BaAuditView(@NonNull Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        countText = new TextView(context);
        countText.setId(R.id.audit_count);
        countText.setGravity(Gravity.CENTER_VERTICAL);
        countText.setPadding(padding, padding, padding, padding);
        addView(countText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
