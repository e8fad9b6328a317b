package app.postcreate;

import com.community.app.net.bean.rich.RichContent;
import com.community.app.views.postcreate.CreatePostRichEditor;

import j.b.c.e_2;
import j.b.g.b_2;

/**
 * Implements e_2 so each RichContent item is turned into its own j.b.e_2 stream.
 */
public class RichContentLoader implements e_2<RichContent, j.b.e_2<RichContent>> {
    public RichContentLoader(CreatePostRichEditor editor) {
    }

    @Override
    public j.b.e_2<RichContent> apply(final RichContent content) throws Exception {
        // A new preparer is built per item, holding this loader and that item.
        return j.b.e_2.a(new RichContentPreparer(this, content))
                .b(b_2.b());
    }
}
