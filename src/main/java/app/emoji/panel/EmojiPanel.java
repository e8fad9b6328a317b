package app.emoji.panel;

import android.view.View;

/**
 * What the emoji panel tells the chat screen: the emoji picked (its text, inserted at the cursor)
 * and the delete key.
 */
public class EmojiPanel {

    public interface ExpressionListener {
        void expressionDeleteClick(View view);
    }

    public interface EmojiSelectListener {
        void onEmojiSelected(String emojiUuid);
    }
}
