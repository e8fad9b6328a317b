package app.emoji.keyboard;

/**
 * The emoji panel under the name the post editor uses.
 */
public class EmojiFragment extends app.emoji.core.EmojiFragment {
}
