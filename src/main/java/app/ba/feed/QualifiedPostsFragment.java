/*
 * A Ba homepage fragment for qualified posts with a category filter. onCreate reads the types from
 * the arguments and puts an "all" type with catId -1 in front. onViewCreated builds a header with
 * a horizontal type strip and an expand button. It also adds a hidden tag panel over the content
 * that lists every type except "all". A choice made through the strip, a tag or the "all" label
 * ends in onItemClick, which rebuilds the loader's post_cats filter and reloads from page one.
 * Strip positions match postTypes indices, while tag indices are one lower.
 */
package app.ba.feed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaTypeAdapter;
import app.mvp.PagedListView;
import app.util.Logger;

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.BaPage;
import com.google.gson.JsonArray;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.List;

public class QualifiedPostsFragment extends BaInsidePostFragment implements BaTypeAdapter.OnItemClickListener {
    public RecyclerView typeRecycler;
    public LinearLayoutManager typeLayoutManager;
    public FrameLayout container;
    public BaTypeAdapter typeAdapter;
    public LinearLayout expandedPanel;
    public BaPage.QualifiedPostType[] postTypes;
    /**
     * The type whose filter is applied. It starts as "all", and onItemClick compares against it
     * with equals to skip needless reloads.
     */
    public BaPage.QualifiedPostType selectedType;
    public TextView allTextView;
    public TagContainerLayout tagContainer;
    /**
     * Every type name, including "all", shown in the strip.
     */
    public List<String> typeNames;
    /**
     * Names without "all", shown as tags, so tag i stands for postTypes[i + 1].
     */
    public List<String> subNames;

    public QualifiedPostsFragment() {

    }

    public static BaTypeAdapter getAdapter(QualifiedPostsFragment fragment) {
        return fragment.typeAdapter;
    }

    public static LinearLayoutManager getLayoutManager(QualifiedPostsFragment fragment) {
        return fragment.typeLayoutManager;
    }

    /**
     * Lets TagClickListener slide the panel away through hidePanel.
     */
    public static void collapseTags(QualifiedPostsFragment fragment) {
        fragment.hidePanel();
    }

    public static LinearLayout getExpandedPanel(QualifiedPostsFragment fragment) {
        return fragment.expandedPanel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, because getParcelableArray is called
        // without a null check.
        Bundle args = getArguments();
        Parcelable[] types = args.getParcelableArray("extra.qualifiedposttypes");
        // When the types are absent or empty, postTypes stays null and onViewCreated builds no
        // filter UI.
        if (types != null && types.length != 0) {
            BaPage.QualifiedPostType[] tempTypes = new BaPage.QualifiedPostType[types.length];
            for (int i = 0; i < types.length; i++) {
                tempTypes[i] = (BaPage.QualifiedPostType) types[i];
            }
            postTypes = new BaPage.QualifiedPostType[tempTypes.length + 1];
            BaPage.QualifiedPostType allType = new BaPage.QualifiedPostType();
            allType.setName(getResources().getString(R.string.qualified_post_default_type));
            // catId -1 marks "all", for which no post_cats are sent. Three server types give a
            // postTypes array of length 4, with "all" at index 0.
            allType.setCatId(-1);
            postTypes[0] = allType;
            for (int i = 0; i < tempTypes.length; i++) {
                postTypes[i + 1] = tempTypes[i];
            }
            selectedType = postTypes[0];
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the early return, so it applies even when there are no types.
        adapter.readSource = StatisticsAPI.ReadSource.BA_HOMEPAGE_QUALIFIED;
        if (postTypes == null || postTypes.length == 0) {
            return;
        }
        container = new FrameLayout(view.getContext());
        typeRecycler = new RecyclerView(getContext());
        // The 40 dip end padding leaves room under the expand button placed at the right of the
        // same FrameLayout. clipToPadding false lets items draw into that padding while scrolling.
        typeRecycler.setPadding(0, 0, (int) Logger.applyDimension(QualifiedPostsFragment.this, TypedValue.COMPLEX_UNIT_DIP, 40f), 0);
        typeRecycler.setClipToPadding(false);
        typeLayoutManager = new LinearLayoutManager(getContext());
        typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecycler.setLayoutManager(typeLayoutManager);
        typeNames = new ArrayList<>();
        subNames = new ArrayList<>();
        for (int i = 0; i < postTypes.length; i++) {
            typeNames.add(postTypes[i].getName());
            // Index 0 is "all", which has its own label in the panel, so it is kept out of the
            // tags.
            if (i > 0) {
                subNames.add(postTypes[i].getName());
            }
        }
        typeAdapter = new BaTypeAdapter(typeNames, this, BaTypeAdapter.ItemType.QUALIFIEDPOST, 0);
        typeRecycler.setAdapter(typeAdapter);
        container.addView(typeRecycler);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        final FrameLayout content = view.findViewById(R.id.content);
        // Inflated against content only for its layout params, not attached. Logger.addView then
        // adds it to content.
        expandedPanel = (LinearLayout) inflater.inflate(R.layout.layout_expand_tags, content, false);
        allTextView = expandedPanel.findViewById(R.id.tv_all);
        tagContainer = expandedPanel.findViewById(R.id.tags_container);
        TextView collapseView = expandedPanel.findViewById(R.id.tv_collapse);
        Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, content, expandedPanel);

        // The "all" label reloads with type 0, moves the strip selection and scroll back to the
        // start, then closes the panel.
        allTextView.setOnClickListener(v -> {
            onItemClick(0);
            // The strip is rebound only when its selection actually changes.
            if (typeAdapter.selectedIndex != 0) {
                typeAdapter.selectedIndex = 0;
                typeAdapter.notifyDataSetChanged();
            }
            typeLayoutManager.scrollToPosition(0);
            hidePanel();
        });
        collapseView.setOnClickListener(v -> hidePanel());

        tagContainer.setOnTagClickListener(new TagClickListener(QualifiedPostsFragment.this));
        // Made INVISIBLE rather than GONE so it is still laid out, and getHeight gives its real
        // height for the slide animation.
        expandedPanel.setVisibility(View.INVISIBLE);
        // -1 highlights no tag and marks the "all" label as selected.
        updateTagColors(-1);

        TextView expandView = new TextView(view.getContext());
        expandView.setCompoundDrawablePadding((int) Logger.applyDimension(QualifiedPostsFragment.this, TypedValue.COMPLEX_UNIT_DIP, 8f));
        expandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_qualified_type_expand, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) Logger.applyDimension(QualifiedPostsFragment.this, TypedValue.COMPLEX_UNIT_DIP, 45f));
        expandView.setPadding((int) Logger.applyDimension(QualifiedPostsFragment.this, TypedValue.COMPLEX_UNIT_DIP, 20f), 0, (int) Logger.applyDimension(QualifiedPostsFragment.this, TypedValue.COMPLEX_UNIT_DIP, 12f), 0);
        expandView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        expandView.setBackgroundResource(R.drawable.bg_tag_expand);
        params.gravity = Gravity.RIGHT;
        container.addView(expandView, params);
        //点击展开释放
        expandView.setOnClickListener(v -> {
            expandedPanel.setVisibility(View.VISIBLE);
            // The panel slides from minus its height to 0, so it drops down into place over 300
            // ms.
            int height = expandedPanel.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(expandedPanel, "translationY", -height, 0);
            animator.setDuration(300);
            animator.start();
        });
        adapter.setHeaderView(container);
    }

    /**
     * Runs the reverse slide, from 0 to minus the panel height, over 300 ms. HidePanelListener is
     * given the fragment to act when the animation ends.
     */
    public final void hidePanel() {
        int height = expandedPanel.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(expandedPanel, "translationY", 0, -height);
        animator.setDuration(300);
        animator.addListener(new HidePanelListener(this));
        animator.start();
    }

    @Override
    public void onItemClick(int position) {
        // Without types there is no filter to apply.
        if (postTypes == null || postTypes.length < position) {
            return;
        }
        // Tag index is strip position minus one. Position 2 highlights tag 1, and position 0 gives
        // -1, which highlights the "all" label.
        updateTagColors(position - 1);


        // Choosing the type already applied changes only the colors and does not reload.
        if (!postTypes[position].equals(selectedType)) {
            selectedType = postTypes[position];

            // feedPresenter is taken to be the QualifiedPostsLoader built in createPresenter.
            QualifiedPostsLoader loader = (QualifiedPostsLoader) feedPresenter;
            JsonArray postCats = null;
            if (selectedType != null && selectedType.getCatId() != -1) {
                postCats = new JsonArray();
                postCats.add(selectedType.getCatId());
            }
            loader.postCats = postCats;
            // Clearing data and pushing it to the view removes the previous category's items
            // before the first page of the new one arrives.
            loader.data = null;
            // When the view is detached, only the loader's filter and data change, and the next
            // load uses the new postCats.
            if (loader.isViewAttached()) {
                ((PagedListView) loader.getView()).setData(loader.data);
                loader.getView().showLoading();
                loader.loadFirstPage();
            }
        }
    }

    @Override
    public BaFeedPresenter createPresenter() {
        // Uses the same rule as onItemClick, so a presenter built after a selection keeps its
        // filter.
        JsonArray postCats = null;
        if (selectedType != null && selectedType.getCatId() != -1) {
            postCats = new JsonArray();
            postCats.add(selectedType.getCatId());
        }
        feedPresenter = new QualifiedPostsLoader(baId, postCats);
        feedPresenter.setVisible(isVisibleToUser);
        return feedPresenter;
    }

    /**
     * selected is a tag index into subNames. Each tag gets a four-int color array whose middle two
     * slots are blue when selected and grey otherwise, with 0 in the outer slots. With three tags
     * and selected 1, only the second tag is blue.
     */
    public final void updateTagColors(int selected) {
        List<int[]> colorList = new ArrayList<>();
        int beforeColor = Color.parseColor("#4e4e4e");
        int afterColor = Color.parseColor("#3474F8");
        for (int i = 0; i < subNames.size(); i++) {
            colorList.add(new int[]{0, i == selected ? afterColor : beforeColor, i == selected ? afterColor : beforeColor, 0});
        }
        tagContainer.setTags(subNames, colorList);
        // The "all" label is selected only when no tag is highlighted.
        allTextView.setSelected(selected == -1);
    }
}
