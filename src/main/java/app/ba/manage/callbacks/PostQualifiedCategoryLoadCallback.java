/*
 * Fills the category screen from a loaded category list. The categories and the category names are
 * both cleared and refilled in the same order, so name i belongs to category i, and the adapter is
 * then told to redraw. An empty list hides the spinner and shows the empty view. Errors are
 * ignored, and whatever was shown stays.
 */
package app.ba.manage.callbacks;

import android.view.View;

import com.community.app.net.bean.PostQualifiedCategory;
import com.community.app.views.ba.manage.SetPostQualifiedCategoryActivity;

import app.net.http.RequestCallback;
import com.annimon.stream.function.Function;
import com.annimon.stream.Stream;

import java.util.Arrays;

public class PostQualifiedCategoryLoadCallback implements RequestCallback<PostQualifiedCategory[]> {
    public final SetPostQualifiedCategoryActivity activity;

    public PostQualifiedCategoryLoadCallback(SetPostQualifiedCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PostQualifiedCategory[] categories) {
        if (!SetPostQualifiedCategoryActivity.isDestroyed(this.activity)) {
            SetPostQualifiedCategoryActivity.getCategories(this.activity).clear();
            // Arrays.asList throws on a null array, so categories must not be null.
            SetPostQualifiedCategoryActivity.getCategories(this.activity).addAll(Arrays.asList(categories));
            SetPostQualifiedCategoryActivity.getCategoryNames(this.activity).clear();
            SetPostQualifiedCategoryActivity.getCategoryNames(this.activity).addAll(Stream.of(categories).map((Function<PostQualifiedCategory, String>) PostQualifiedCategory::getName).toList());
            SetPostQualifiedCategoryActivity.getAdapter(this.activity).notifyDataSetChanged();

            // The spinner is only hidden here; a non-empty result does not make it visible again.
            if (SetPostQualifiedCategoryActivity.getCategoryNames(this.activity).size() == 0) {
                SetPostQualifiedCategoryActivity.getCategorySpinner(activity).setVisibility(View.GONE);
                SetPostQualifiedCategoryActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
