package app.emoji.panel;

import android.view.View;

import app.emoji.model.EmojiEntity;

/**
 * The emoji grid (app.emoji.core.EmojiFragment) for a host that listens through EmojiPanel (the
 * chat screen); other hosts are served as the core fragment serves them.
 */
public class EmojiFragment extends app.emoji.core.EmojiFragment {

    @Override
    public void onEmojiClick(EmojiEntity entity) {
        Object host = getActivity();
        if (host instanceof EmojiPanel.EmojiSelectListener) {
            ((EmojiPanel.EmojiSelectListener) host).onEmojiSelected(textOf(entity));
        } else {
            super.onEmojiClick(entity);
        }
    }

    @Override
    public void onDeleteClick(View view) {
        Object host = getActivity();
        if (host instanceof EmojiPanel.ExpressionListener) {
            ((EmojiPanel.ExpressionListener) host).expressionDeleteClick(view);
        } else {
            super.onDeleteClick(view);
        }
    }
}
