package app.emoji.ui;

import android.view.View;

/**
 * What the emoji panel tells the rich reply editor: the chosen expression, and the delete key.
 */
public class EmojiCallbacks {

    public interface ClickListener {
        void expressionClick(String expression);
    }

    public interface DeleteListener {
        void expressionDeleteClick(View view);
    }
}
