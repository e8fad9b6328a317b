/*
 * Hides the input box's leading chat icon once text is typed and shows it again when the box is
 * empty.
 */
package app.keno.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.xb.lottery.keno.R;

class ChatInputWatcher implements TextWatcher {
    private final ChatFragment fragment;

    public ChatInputWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Zero resource ids remove the drawables; an empty box gets the chat icon back on the
        // left.
        if (s.length() > 0) {
            ChatFragment.getInput(this.fragment).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            ChatFragment.getInput(this.fragment).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.keno_ic_chat_editor, 0, 0, 0);
        }
    }
}
