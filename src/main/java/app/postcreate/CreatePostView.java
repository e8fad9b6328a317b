package app.postcreate;

import android.view.View;

import com.community.app.net.bean.rich.RichContent;

import io.reactivex.Single;

/**
 * Setters push the title and contents in, and the getters return them wrapped in Single.
 */
public interface CreatePostView {
    void setTitle(String title);

    void setContents(RichContent[] contents);

    Single<String> getTitle();

    void addPhoto(String uri);

    void addPhotos(String[] uris);

    default void focusEditor() {
        View focusView = getFocusView();
        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    void clearState();

    Single<RichContent[]> getContents();

    void clearContents();

    Single<Boolean> isEmpty();

    View getFocusView();

    /** The editor's contents, under the name the reply editor asks for them. */
    default Single<RichContent[]> collectContents() {
        return getContents();
    }

    /** The emoji panel took the keyboard's place: the editor keeps the focus for the emoji input. */
    default void onEmojiPanelShown() {
        focusEditor();
    }
}
