package app.emoji.ui;

/**
 * The emoji panel under the name the rich reply editor uses.
 */
public class EmojiFragment extends app.emoji.core.EmojiFragment {
}
