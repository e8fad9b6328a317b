package modules.app.core.ui.postcreate;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.community.app.views.postcreate.CreatePostNormalEditor;
import com.xb.community.R;

import app.ui.common.ToastHelper;

/**
 * Caps the post content of the plain editor at 1000 characters, like the reply editor: an edit
 * that goes over is rolled back, with its selection, and a toast says the text is too long.
 */
public class ContentTextWatcher implements TextWatcher {

    public static final int MAX_LENGTH = 1000;

    public final CreatePostNormalEditor editor;
    public String lastText = "";
    public int selectionStart;
    public int selectionEnd;

    public ContentTextWatcher(CreatePostNormalEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
        selectionStart = editor.contentEdit.getSelectionStart();
        selectionEnd = editor.contentEdit.getSelectionEnd();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > MAX_LENGTH) {
            editor.contentEdit.setText(lastText);
            editor.contentEdit.setSelection(Math.min(selectionStart, lastText.length()), Math.min(selectionEnd, lastText.length()));
            ToastHelper.showPlain(editor.getContext().getApplicationContext(), editor.getContext().getString(R.string.editor_text_huge), Toast.LENGTH_SHORT);
        }
    }
}
