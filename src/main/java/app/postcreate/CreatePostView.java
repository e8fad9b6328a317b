package app.postcreate;

import android.view.View;

import com.community.app.net.bean.rich.RichContent;

import j.b.l_2;

/**
 * Setters push the title and contents in, and the getters return them wrapped in l_2.
 */
public interface CreatePostView {
    void setTitle(String title);

    void setContents(RichContent[] contents);

    l_2<String> getTitle();

    void addPhoto(String uri);

    void addPhotos(String[] uris);

    void focusEditor();

    l_2<RichContent[]> getContents();

    void clearContents();

    l_2<Boolean> isEmpty();

    View getFocusView();
}
