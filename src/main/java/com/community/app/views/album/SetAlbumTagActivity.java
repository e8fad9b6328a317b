/*
 * Binds a tag to an album, picked from a tree of tags. TagTreeLoader, built from the "extra.ba_id"
 * value, loads the root TagTree array. onDataLoaded adds one row per root, with a checkbox for the
 * root and a tag cloud of its flattened descendants, and preselects whichever matches
 * "extra.tag_id". On confirm, onClick walks the rows and roots in parallel by index to gather the
 * selected ids, then posts the first one, with BindTagCallback handling the result. selectOnlyTag
 * unchecks every root and deselects every child whose id differs from the given one, using the
 * same index pairing.
 */
package com.community.app.views.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.net.bean.Tag;
import com.community.app.net.bean.TagTree;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import com.annimon.stream.Stream;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.net.http.CommonParams;
import app.album.edit.BindTagCallback;
import app.album.edit.TagCheckedListener;
import app.album.edit.TagSelectListener;
import app.album.edit.TagTreeLoader;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 给作品绑定标签。
 */
public class SetAlbumTagActivity extends MvpListActivity<TagTree[], ListCallback<TagTree[]>,
        TagTreeLoader> implements ListCallback<TagTree[]>, View.OnClickListener {

    public LinearLayout tagContainer;
    /**
     * Album id sent in the bind request; 0 when the extra is absent.
     */
    public long albumId;

    /**
     * This and readDestroyedFlag both return the inherited destroyed flag unchanged.
     */
    public static boolean isDestroyed(SetAlbumTagActivity activity) {
        return activity.destroyed;
    }

    public static boolean readDestroyedFlag(SetAlbumTagActivity activity) {
        return activity.destroyed;
    }

    /**
     * baId goes only to the presenter and albumId only to the bind request. tagId is an int and is
     * read back with getIntExtra.
     */
    public static Intent createIntent(Context context, long baId, long albumId, int tagId) {
        Intent intent = Logger.buildIntent(context, SetAlbumTagActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.album_id", albumId);
        intent.putExtra("extra.tag_id", tagId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumId = getIntent().getLongExtra("extra.album_id", 0);
        setContentView(R.layout.activity_set_post_tag);
        tagContainer = findViewById(R.id.container);
        // The background closes the screen through onClick. The content view has no case there, so
        // its listener only keeps taps inside it from reaching the background.
        findViewById(R.id.coordinator_layout).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.mvp_content);
    }

    @Override
    public TagTreeLoader createPresenter() {
        long baId = getIntent().getLongExtra("extra.ba_id", 0);
        return new TagTreeLoader(baId);
    }

    @Override
    public void onDataLoaded(TagTree[] tagTrees) {
        // All child tags share one four-color array, built per tag below and passed to setTags.
        int grey = Color.parseColor("#f9f9f9");
        int green = Color.parseColor("#414141");
        int blue = Color.parseColor("#7fb2ff");
        // The preselected tag id; 0 when absent.
        final int tagId = getIntent().getIntExtra("extra.tag_id", 0);
        for (TagTree one : tagTrees) {
            View view = getLayoutInflater().inflate(R.layout.item_set_tag, tagContainer, false);
            CheckBox parentLabel = view.findViewById(R.id.cb_tag);
            TagContainerLayout tagContainerView = view.findViewById(R.id.tags_container);
            parentLabel.setText(one.getName());
            // 如果父标签 ID 等于默认选中的标签 ID，则直接将其置为选中
            parentLabel.setChecked(one.getTagId() == tagId);
            parentLabel.setOnCheckedChangeListener(new TagCheckedListener(this, one));
            // 把嵌套的子标签摊平
            List<TagTree> flattenChildren = new ArrayList<>();
            // Depth-first pre-order: a root with children A (with A1 and A2) and B yields A, A1,
            // A2, B.
            collectTagTrees(one.getChildren(), flattenChildren);
            TagTree[] children = flattenChildren.toArray(new TagTree[0]);
            // The flattened array replaces the root's children, so cloud positions match child
            // indexes in onClick and selectOnlyTag.
            one.setChildren(children);

            // Roots of type 1 and roots without descendants get no tag cloud.
            if (one.getTagType() == 1 || children == null || children.length <= 0) {
                tagContainerView.setVisibility(View.GONE);
            } else {
                List<String> items = Stream.of(children)
                        .map(Tag::getName)
                        .toList();
                List<int[]> colors = new ArrayList<>();
                for (int i = 0; i < items.size(); ++i) {
                    colors.add(new int[]{grey, 0, green, blue});
                }
                tagContainerView.setTags(items, colors);
                // 如果当前标签在子标签中，则选中相应标签
                for (int i = 0; i < items.size(); ++i) {
                    if (children[i].getTagId() == tagId) {
                        // The matching child is made selectable, given white text and selected.
                        tagContainerView.getTagView(i).setIsViewSelectable(true);
                        tagContainerView.getTagView(i).setTagTextColor(0xFFFFFFFF);
                        tagContainerView.getTagView(i).selectView();
                    }
                }
                tagContainerView.setOnTagClickListener(new TagSelectListener(this, tagContainerView, children));
                tagContainerView.setVisibility(View.VISIBLE);
            }

            tagContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coordinator_layout:
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.sure:
                TagTree[] roots = presenter.data;
                // Rows are paired with roots by index. If the row count and root count differ,
                // nothing is submitted.
                if (roots != null && roots.length == tagContainer.getChildCount()) {
                    List<Integer> selectIds = new ArrayList<>();
                    // 收集获取选中的标签
                    for (int i = 0; i < tagContainer.getChildCount(); i++) {
                        View view = tagContainer.getChildAt(i);
                        CheckBox parentLabel = view.findViewById(R.id.cb_tag);
                        TagContainerLayout tagContainerView = view.findViewById(R.id.tags_container);
                        // Ids are gathered row by row, the root's id first and then its selected
                        // children. A checked root 5 with selected child 12 gives [5, 12].
                        if (parentLabel.isChecked()) {
                            selectIds.add(roots[i].getTagId());
                        }
                        TagTree[] children = roots[i].getChildren();
                        for (Integer position : tagContainerView.getSelectedTagViewPositions()) {
                            selectIds.add(children[position].getTagId());
                        }
                    }
                    // 提交标签
                    int[] tagIds = new int[selectIds.size()];
                    for (int i = 0; i < tagIds.length; ++i) {
                        tagIds[i] = selectIds.get(i);
                    }
                    // If nothing is selected, no request is sent and the screen stays open.
                    if (tagIds.length == 0) {
                        break;
                    }
                    // Only the first collected id is sent, so [5, 12] binds tag 5.
                    int tagId = tagIds[0];
                    showVersionDialog(null, true);
                    BindTagCallback callback = new BindTagCallback(this);
                    CommonParams request = new CommonParams("https://service.example/api/manage/album/bind_tag");
                    request.params.put("album_id", albumId);
                    request.params.put("tag_id", tagId);
                    Logger.postForResult(EmptyResult.class, request.url, request.toJson().toString(), callback);
                    break;
                }
        }
    }

    /**
     * Adds each node before recursing into its children. A null array adds nothing, and the
     * recursion depth equals the tree depth.
     */
    public final void collectTagTrees(TagTree[] roots, List<TagTree> flattenTagTreeList) {
        if (roots == null) {
            return;
        }
        for (TagTree root : roots) {
            flattenTagTreeList.add(root);
            if (root.getChildren() != null && root.getChildren().length > 0) {
                collectTagTrees(root.getChildren(), flattenTagTreeList);
            }
        }
    }

    /**
     * Keeps only tagId selected across all rows. It does nothing unless the row and root counts
     * match, as in onClick.
     */
    public static void selectOnlyTag(SetAlbumTagActivity activity, long tagId) {
        TagTree[] roots = activity.presenter.data;
        if (roots != null && roots.length == activity.tagContainer.getChildCount()) {
            for (int i = 0; i < activity.tagContainer.getChildCount(); i++) {
                View view = activity.tagContainer.getChildAt(i);
                CheckBox parentLabel = view.findViewById(R.id.cb_tag);
                TagContainerLayout tagContainerView = view.findViewById(R.id.tags_container);
                // 如果某父标签已选中，且其 ID 不等于给定标签，则清除该标签选中
                if (parentLabel.isChecked() && roots[i].getTagId() != tagId) {
                    parentLabel.setChecked(false);
                }
                TagTree[] children = roots[i].getChildren();
                // Cloud positions index the flattened children, so each position whose child id
                // differs from tagId is deselected.
                for (int pos = 0; pos < tagContainerView.size(); ++pos) {
                    if (children[pos].getTagId() != tagId) {
                        tagContainerView.deselectTagView(pos);
                    }
                }
            }
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public void hideProgress() { dismissVersionDialog(); }
}
