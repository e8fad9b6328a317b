/*
 * Builds the emoji panel in code: a vertical layout with an eight-column emoji grid above a
 * right-aligned delete key. The emoji list is rebuilt from a fixed code-point range on each
 * onCreateView. The grid adapter and the click handler share that list and both index it by
 * position. Clicks go to the host activity, which is tried against three listener interfaces in a
 * fixed order. A host that implements several gets only the first match, and one that implements
 * none makes clicks do nothing.
 */
package app.emoji.core;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.emoji.keyboard.ExpressionPanel;
import app.emoji.model.EmojiEntity;
import app.emoji.ui.EmojiCallbacks;

/**
 * Emoji panel shown in place of the soft keyboard by the reply and post editors: a grid of emoji
 * and a delete key. A tapped emoji goes to the hosting activity as text, under whichever listener
 * the host implements; so does the delete key.
 */
public class EmojiFragment extends Fragment {

    /**
     * The "smileys" block of Unicode, U+1F600 to U+1F64F.
     */
    public static final int FIRST_EMOJI = 0x1F600;
    /**
     * This is an inclusive bound, so the range holds 0x1F64F - 0x1F600 + 1 = 80 code points.
     */
    public static final int LAST_EMOJI = 0x1F64F;

    public final List<EmojiEntity> emojis = new ArrayList<>();

    /**
     * Makes one entity per code point in the inclusive range and names each by its lowercase hex,
     * so 128512 becomes "1f600".
     */
    public static List<EmojiEntity> loadEmojis() {
        List<EmojiEntity> list = new ArrayList<>();
        for (int code = FIRST_EMOJI; code <= LAST_EMOJI; code++) {
            EmojiEntity entity = new EmojiEntity();
            entity.unicode = code;
            entity.name = Integer.toHexString(code);
            list.add(entity);
        }
        return list;
    }

    /**
     * Code points above U+FFFF need two chars, so toChars returns a surrogate pair and every
     * string here has length 2.
     */
    public static String textOf(EmojiEntity entity) {
        return new String(Character.toChars(entity.unicode));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing first keeps the list at 80 entries when the view is recreated, rather than
        // appending a second copy.
        emojis.clear();
        emojis.addAll(loadEmojis());
        // Converts 8 dp to pixels for the screen density, for example 24 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        grid.setPadding(padding, padding, padding, padding);
        grid.setAdapter(new EmojiAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> onEmojiClick(emojis.get(position)));
        // A height of 0 with weight 1 lets the grid fill all the space the delete key leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView deleteKey = new TextView(getContext());
        deleteKey.setText("\u232B");
        deleteKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        deleteKey.setGravity(Gravity.CENTER);
        deleteKey.setPadding(padding, padding, padding, padding);
        deleteKey.setOnClickListener(this::onDeleteClick);
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteParams.gravity = Gravity.END;
        root.addView(deleteKey, deleteParams);
        return root;
    }

    public void onEmojiClick(EmojiEntity entity) {
        Object host = getActivity();
        String text = textOf(entity);
        // A detached fragment has a null activity, which fails every instanceof test, so the click
        // is dropped.
        if (host instanceof EmojiListeners.OnEmojiClickListener) {
            ((EmojiListeners.OnEmojiClickListener) host).insertText(text);
        } else if (host instanceof EmojiCallbacks.ClickListener) {
            ((EmojiCallbacks.ClickListener) host).expressionClick(text);
        } else if (host instanceof ExpressionPanel.InputListener) {
            ((ExpressionPanel.InputListener) host).onPhotoSelected(text);
        }
    }

    public void onDeleteClick(View view) {
        Object host = getActivity();
        if (host instanceof EmojiListeners.OnExpressionDeleteListener) {
            ((EmojiListeners.OnExpressionDeleteListener) host).expressionDeleteClick(view);
        } else if (host instanceof EmojiCallbacks.DeleteListener) {
            ((EmojiCallbacks.DeleteListener) host).expressionDeleteClick(view);
        } else if (host instanceof ExpressionPanel.DeleteListener) {
            ((ExpressionPanel.DeleteListener) host).expressionDeleteClick(view);
        }
    }

    public class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each entity has a distinct code point, so the code point serves as a stable id.
            return emojis.get(position).unicode;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when it is a TextView, and its gravity and text size are
            // set again each time anyway.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            view.setText(textOf(emojis.get(position)));
            return view;
        }
    }
}
