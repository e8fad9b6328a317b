package app.emoji.keyboard;

import android.view.View;

/**
 * What the emoji panel tells the post editor: the chosen expression, and the delete key.
 */
public class ExpressionPanel {

    public interface InputListener {
        void onPhotoSelected(String expression);
    }

    public interface DeleteListener {
        void expressionDeleteClick(View view);
    }
}
