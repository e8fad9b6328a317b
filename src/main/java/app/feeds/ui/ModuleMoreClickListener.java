/*
 * Opens the link of the module currently bound to a ModuleViewHolder when its more text is tapped;
 * the module is looked up at click time, and a missing module or an empty link does nothing.
 */
package app.feeds.ui;

import android.text.TextUtils;
import android.view.View;

import app.bootstrap.AppUtils;

public class ModuleMoreClickListener implements View.OnClickListener {
    public final ModuleViewHolder module;

    public ModuleMoreClickListener(ModuleViewHolder module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ModuleViewHolder.getModule(module) != null && !TextUtils.isEmpty(ModuleViewHolder.getModule(module).getLink())) {
            AppUtils.openLink(null, null, ModuleViewHolder.getModule(module).getLink(), false);
        }
    }
}
