package app.emoji.core;

import android.view.View;

/**
 * What the emoji panel tells the plain reply editor: an emoji to insert as text, and the delete key.
 */
public class EmojiListeners {

    public interface OnEmojiClickListener {
        void insertText(String text);
    }

    public interface OnExpressionDeleteListener {
        void expressionDeleteClick(View view);
    }
}
