/*
 * Shows a screen of tag groups for a post and saves the tags the user picks. The PostTagsLoader
 * presenter is built from the ba and post ids in the intent. It supplies the tag trees in data and
 * the post's current tag ids in tagIds. showTagTrees turns each tree into one row: a check box for
 * the group tag and, for groups that are not type 1, a strip of child tags, with the already set
 * tags marked. The sure button walks the rows in tree order, collects the checked group ids and
 * selected child ids, and posts them with the post id.
 */
package com.community.app.views.ba.manage;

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
import com.google.gson.JsonElement;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.util.Logger;
import app.ba.manage.callbacks.PostTagsLoader;
import app.ba.manage.callbacks.SetPostTagSaveCallback;
import app.ba.manage.callbacks.SetPostTagSelectListener;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class SetPostTagActivity extends MvpListActivity<TagTree[], ListCallback<TagTree[]>, PostTagsLoader> implements ListCallback<TagTree[]>, View.OnClickListener {

    /**
     * Holds one row per tag tree, in the order of presenter.data; onClick relies on row i matching
     * trees[i].
     */
    public LinearLayout tagContainer;
    public long postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the intent has no post id.
        postId = getIntent().getLongExtra("extra.post_id", 0);

        setContentView(R.layout.activity_set_post_tag);
        tagContainer = findViewById(R.id.container);

        View v;
        (v = findViewById(R.id.coordinator_layout)).setOnClickListener(this);
        v = findViewById(R.id.cancel);
        v.setOnClickListener(this);
        v = findViewById(R.id.content);
        // content gets the same listener, but onClick has no branch for its id, so taps on it do
        // nothing.
        v.setOnClickListener(this);

        v = findViewById(R.id.sure);
        v.setOnClickListener(this);
    }

    public static Intent createIntent(Context context, long baId, long postId) {
        Intent intent = Logger.newIntent(context, SetPostTagActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        return intent;
    }

    @Override
    public PostTagsLoader createPresenter() {
        // baId is needed only by the presenter, so it is read here and not kept in a field.
        long baId = getIntent().getLongExtra("extra.ba_id", 0);
        long postId = getIntent().getLongExtra("extra.post_id", 0);
        return new PostTagsLoader(baId, postId);
    }

    @NonNull
    @Override
    public View createContentView() {
        // Returns a view from the layout already set in onCreate instead of inflating a new one.
        return findViewById(R.id.mvp_content);
    }

    @Override
    public void showTagTrees(TagTree[] trees) {
        List<Integer> tagIds = presenter.tagIds;
        int normalColor = Color.parseColor("#f9f9f9");
        int primaryTextColor = Color.parseColor("#414141");
        int checkedColor = Color.parseColor("#7fb2ff");
        for (TagTree tree : trees) {
            View container = getLayoutInflater().inflate(R.layout.item_set_tag, tagContainer, false);
            CheckBox check = container.findViewById(R.id.cb_tag);
            TagContainerLayout tagContainerLayout = container.findViewById(R.id.tags_container);
            check.setText(tree.getName());
            // Type 1 marks a qualified group: its check box gets a separate background and its
            // child strip is hidden further down.
            if (tree.getTagType() == 1) {
                check.setBackgroundResource(R.drawable.bg_select_tag_qualified);
            }
            // A group starts checked when its id is among the post's current tag ids.
            check.setChecked(tagIds.contains(tree.getTagId()));

            TagTree[] children = tree.getChildren();

            // Qualified tags (type 1) are shown without their child tags
            if (tree.getTagType() != 1 && children != null && children.length > 0) {
                List<String> ss = Stream.of(children).map(Tag::getName).toList();
                // setTags takes one colour array per tag, so this list is built to the same size
                // as the names.
                List<int[]> colors = new ArrayList<>();
                for (int i = 0; i < ss.size(); i++) {
                    colors.add(new int[]{normalColor, 0, primaryTextColor, checkedColor});
                }
                tagContainerLayout.setTags(ss, colors);
                // Tag views are created in the order of children, so position i maps to
                // children[i]. Matching tags are made selectable, given white text and selected,
                // so they show as already chosen.
                for (int i = 0; i < ss.size(); i++) {
                    if (tagIds.contains(children[i].getTagId())) {
                        tagContainerLayout.getTagView(i).setIsViewSelectable(true);
                        tagContainerLayout.getTagView(i).setTagTextColor(Color.WHITE);
                        tagContainerLayout.getTagView(i).selectView();
                    }
                }
                tagContainerLayout.setOnTagClickListener(new SetPostTagSelectListener(this, tagContainerLayout));
                tagContainerLayout.setVisibility(View.VISIBLE);
            } else {
                tagContainerLayout.setVisibility(View.GONE);
            }
            // Rows are only appended, so each row's index equals its tree's index in trees.
            tagContainer.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel || id == R.id.coordinator_layout) {
            onBackPressed();
        } else if (id == R.id.sure) {
            TagTree[] trees = presenter.data;
            // Rows are matched to trees by index, so a missing data array or a row count that
            // differs from the tree count stops the save.
            if (null == trees || trees.length != tagContainer.getChildCount()) {
                return;
            }

            List<Integer> items = new ArrayList<>();
            ArrayList<Tag> newTags = new ArrayList<>();
            for (int i = 0; i < tagContainer.getChildCount(); i++) {
                View tagGroupView = tagContainer.getChildAt(i);
                CheckBox parentCheck = tagGroupView.findViewById(R.id.cb_tag);
                TagContainerLayout tagContainerLayout = tagGroupView.findViewById(R.id.tags_container);
                if (parentCheck.isChecked()) {
                    items.add(trees[i].getTagId());
                    newTags.add(trees[i]);
                }
                TagTree[] children = trees[i].getChildren();
                // Selected positions index children because the tags were set in that order. Group
                // and child selections are gathered independently, so a child can be saved without
                // its group being checked.
                for (Integer pos : tagContainerLayout.getSelectedTagViewPositions()) {
                    items.add(children[pos].getTagId());
                    newTags.add(children[pos]);
                }
            }

            // The ids are unboxed into an int array so Gson writes tag_ids as a JSON array of
            // numbers; for example, checked group 3 with selected children 7 and 9 gives [3, 7,
            // 9].
            int[] tagIds = new int[items.size()];
            for (int i = 0; i < tagIds.length; i++) {
                tagIds[i] = items.get(i);
            }
            showVersionDialog(null, true);
            long currentPostId = postId;
            // The callback receives the Tag objects for the sent ids, in the same order as the
            // ids.
            SetPostTagSaveCallback callback = new SetPostTagSaveCallback(this, newTags);
            CommonParams request = new CommonParams("https://api.example/api/manage/ba/set_post_tags");
            request.params.put("post_id", currentPostId);
            JsonElement element = JsonResponseParser.gson.toJsonTree(tagIds);
            request.params.put("tag_ids", element);
            Logger.post(EmptyResult.class, request.url, request.toJson().toString(), callback);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static long getPostId(SetPostTagActivity owner) { return owner.postId; }
    /**
     * Lets the listener and callback classes check whether the activity is gone before they update
     * it after a late response.
     */
    public static boolean isDestroyed(SetPostTagActivity owner) { return owner.destroyed; }
}
