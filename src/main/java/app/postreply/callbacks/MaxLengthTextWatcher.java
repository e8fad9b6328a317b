/*
 * Caps the reply editor's content at 1000 characters: beforeTextChanged saves the text and
 * selection before each edit, and afterTextChanged puts them back with a toast when the edit goes
 * over the limit.
 */
package app.postreply.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.community.app.views.postreply.ReplyEditorActivity;
import com.xb.community.R;

import app.ui.common.ToastHelper;

public class MaxLengthTextWatcher implements TextWatcher {

    public final ReplyEditorActivity activity;
    public String lastText;
    public int selectionStart;
    public int selectionEnd;

    public MaxLengthTextWatcher(ReplyEditorActivity activity) {
        this.activity = activity;
        lastText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved on every change, so the previous text is at hand if this edit has to be undone.
        lastText = s.toString();
        selectionStart = ReplyEditorActivity.getContentEditor(activity).getSelectionStart();
        selectionEnd = ReplyEditorActivity.getContentEditor(activity).getSelectionEnd();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Over the limit: restore the previous text and selection
        if (editable.length() > 1000) {
            ReplyEditorActivity.getContentEditor(activity).setSelection(selectionStart, selectionEnd);
            // setText replaces the content and moves the cursor, so the selection is applied again
            // just after.
            ReplyEditorActivity.getContentEditor(activity).setText(lastText);
            ReplyEditorActivity.getContentEditor(activity).setSelection(selectionStart, selectionEnd);
            String msg = activity.getString(R.string.editor_text_huge);
            ToastHelper.showPlain(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
    }
}
