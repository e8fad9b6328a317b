/*
 * Offers pin or unpin for a joined ba in a popup, with the isTop flag deciding which of the two
 * options is visible and clickable. A click on either option casts the listener to
 * BaTimedCallback, shows loading on its fragment and calls the matching static JoinedBaFragment
 * method with its ba id. Every handled click then dismisses the popup. The listener interface
 * declares no methods, so the fragment and ba id are reached only through that cast.
 */
package app.post.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xb.community.R;

import app.ba.discover.BaTimedCallback;
import app.ba.discover.JoinedBaFragment;

public class TopBarPopup implements View.OnClickListener {

    public PopupWindow popupWindow;
    public View anchorView;
    public View contentView;

    public TopBarListener listener;

    public interface TopBarListener {
    }

    public TopBarPopup(Activity activity, View anchorView, boolean isTop, TopBarListener listener) {

        // anchorView becomes the popup's initial content view; the inflated layout is kept
        // separately in contentView.
        this.popupWindow = new PopupWindow(anchorView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.anchorView = anchorView;
        this.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(activity);
        this.contentView = inflater.inflate(R.layout.top_ba_window_layout, null, false);

        View view = contentView.findViewById(R.id.cancle_tv);
        view.setOnClickListener(this);

        TextView topTextView = contentView.findViewById(R.id.top_tv);
        TextView cancleQuitTextView = contentView.findViewById(R.id.cancle_top_tv);
        // An already pinned item shows only the unpin option, and any other item only the pin
        // option. Only the visible option gets this class as its click listener.
        if(isTop){
            topTextView.setVisibility(View.GONE);
            cancleQuitTextView.setVisibility(View.VISIBLE);
            cancleQuitTextView.setTextColor(activity.getResources().getColor(R.color.textcolor_normal));
            cancleQuitTextView.setOnClickListener(this);
        }else{
            topTextView.setVisibility(View.VISIBLE);
            cancleQuitTextView.setVisibility(View.GONE);
            topTextView.setTextColor(activity.getResources().getColor(R.color.textcolor_normal));

            topTextView.setOnClickListener(this);
        }


    }

    public void dismiss() {

        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancle_tv:
                dismiss();
                break;
            case R.id.top_tv:
                // With a null listener, the click only dismisses the popup.
                if (listener != null) {

                    // A non-null listener must be a BaTimedCallback, or this cast throws
                    // ClassCastException.
                    BaTimedCallback listener = (BaTimedCallback) this.listener;
                    listener.fragment.showLoading("", true);
                    JoinedBaFragment.callPinBa(listener.fragment, listener.baId);
                }
                // Dismisses right after starting the pin request, without waiting for its result.
                dismiss();
                break;
            case R.id.cancle_top_tv:
                if (listener != null){
                    BaTimedCallback listener = (BaTimedCallback) this.listener;
                    listener.fragment.showLoading("", true);
                    JoinedBaFragment.callUnpinBa(listener.fragment, listener.baId);
                }
                dismiss();
                break;
        }
    }
}
