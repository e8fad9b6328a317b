/*
 * Opens TagChildrenActivity with the tags of every item in the module bound to a ModuleHolder. The
 * module is read at click time, and a missing module, null items or an empty item array does
 * nothing.
 */
package app.feeds.ui;

import android.view.View;

import com.community.app.net.bean.FeedsModuleTag;
import com.community.app.net.bean.Tag;
import com.community.app.views.tag.TagChildrenActivity;

import com.annimon.stream.Stream;

public class TagMoreClickListener implements View.OnClickListener {
    public final ModuleHolder module;

    public TagMoreClickListener(ModuleHolder module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ModuleHolder.getModule(module) != null && ModuleHolder.getModule(module).getItems() != null) {
            FeedsModuleTag.Item[] items = ModuleHolder.getModule(module).getItems();
            if (items == null || items.length == 0) {
                return;
            }
            // Each item maps to its Tag in order, so tags[i] comes from items[i].
            Tag[] tags = Stream.of(items).map(FeedsModuleTag.Item::getTag).toList().toArray(new Tag[0]);
            v.getContext().startActivity(TagChildrenActivity.createIntent(v.getContext(), tags));
        }
    }
}
