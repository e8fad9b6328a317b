/*
 * Builds a one-item dialog for a reply in the constructor; the dialog's click routes to
 * onItemClick, which handles copy and then forwards the index to the listener. Callers show the
 * dialog themselves.
 */
package app.community.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.PostReplySummary;
import com.community.app.net.bean.ReplyPost;

/**
 * Long-press menu of a reply: "copy" puts the reply's text on the clipboard; the chosen item is
 * also passed to the listener, when one is set.
 */
public class ReplyMenu {

    public static final int ITEM_COPY = 0;

    public final Activity activity;
    public final ReplyPost post;
    public final BaMember member;
    public final AlertDialog dialog;
    /**
     * Read at click time, so it may be set after construction; null skips the callback.
     */
    public PostMenu.OnMenuActionListener listener;

    public ReplyMenu(Activity activity, ReplyPost post, BaMember member) {
        this.activity = activity;
        this.post = post;
        this.member = member;
        // The dialog offers only this item, so its clicks arrive with index 0, ITEM_COPY.
        CharSequence[] items = new CharSequence[]{activity.getString(android.R.string.copy)};
        this.dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> onItemClick(which))
                .create();
    }

    public void onItemClick(int which) {
        if (which == ITEM_COPY) {
            PostReplySummary summary = post.getPostSummary();
            // A missing summary or empty text copies nothing and shows no toast, but the listener
            // below still runs.
            String text = summary != null ? summary.getText() : null;
            if (!TextUtils.isEmpty(text)) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("reply", text));
                Toast.makeText(activity, android.R.string.copy, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after the copy step, for every index, copy included.
        if (listener != null) {
            listener.onMenuAction(which, post);
        }
    }
}
