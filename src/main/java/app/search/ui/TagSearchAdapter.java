/*
 * Lists tag search results, each row showing a cover, name, description, intro and float label,
 * with an optional footer row after the last tag. The footer row exists only while footerView is
 * non-null and is a bare FrameLayout into which onBindViewHolder moves the footer view. Tapping a
 * tag row logs a click event and opens that tag's homepage.
 */
package app.search.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI.ReadSource;
import com.community.app.net.bean.Tag;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.tag.TagHomepageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.remoteconfig.HtmlFormatter;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util.Logger;
import app.util2.AppUtils;

import java.util.List;

public class TagSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_NORMAL = 1;
    /**
     * The footer type marks the one extra position at tags.size().
     */
    public static final int VIEW_TYPE_FOOTER = 100;

    /**
     * Also read by SearchSuggestionSelector to work out its divider position.
     */
    public List<Tag> tags;
    /**
     * When non-null, adds one row at the end; the same view instance is moved into whichever
     * container is bound.
     */
    public View footerView;
    /**
     * Points at the footer container most recently created or bound.
     */
    public FrameLayout footerContainer;

    public TagSearchAdapter(List<Tag> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        // Example: 3 tags with a footer gives 4 items, the footer sitting at position 3.
        int itemCount = tags.size();
        if (footerView != null) {
            itemCount = itemCount + 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position tags.size() exists only while a footer is counted, so without one every
        // position is a normal row.
        if (position == tags.size()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_FOOTER) {
            footerContainer = (FrameLayout) holder.itemView;
            // Emptied first so a rebound container holds only the footer.
            footerContainer.removeAllViews();
            // A view may have only one parent, and Android throws if it is added while still
            // attached, so it is detached from any earlier container first.
            ViewParent vp = footerView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(footerView);
            }
            // Passes match-parent width, wrap-content height, the container and the footer view to
            // Logger.addView.
            Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, footerContainer, footerView);
            return;
        }
        // Only TagViewHolder rows receive tag data.
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).bind(tags.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // onBindViewHolder points footerContainer at the bound holder's container and fills
            // that one.
            footerContainer = new FrameLayout(parent.getContext());
            // Full width, with height following the footer's content.
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new SearchFooterViewHolder(this, footerContainer);
        } else {
            View rootView = Logger.inflate(parent, R.layout.listitem_search_tag, parent, false);
            return new TagViewHolder(rootView);
        }
    }

    /**
     * Holds one row's views and the tag last bound to it.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView cover;
        public TextView name; //标签名
        public TextView desc; //标签描述
        public TextView intro; //标签文字介绍
        public TextView floatText; //标签浮标文字

        /**
         * Set by bind; the click listener reads it at tap time, so a tap acts on whichever tag is
         * currently bound.
         */
        public Tag tag;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.sdv_tag_cover);
            this.name = itemView.findViewById(R.id.tv_tag_name);
            this.desc = (TextView) itemView.findViewById(R.id.tv_tag_desc);
            this.intro = (TextView) itemView.findViewById(R.id.tv_tag_summary);
            this.floatText = (TextView) itemView.findViewById(R.id.tv_float_text);

            // Set once in the constructor rather than in bind, so rebinding a recycled holder adds
            // no further listeners.
            itemView.setOnClickListener(v -> {
                Stats.saveEvents(new StatsEvent[]{
                        new ClickEvent("click_one_tag",
                                ReadSource.SEARCH,
                                "read_src",
                                ReadSource.SEARCH.paramValue,
                                "tag_id",
                                tag.getTagId(),
                                "uuid",
                                tag.getUuid())
                });

                // createIntent may return null, in which case the tap only records the stats
                // event.
                Intent intent = TagHomepageActivity.createIntent(v.getContext(), tag.getTagId(), tag.getTagType());
                if (intent != null) {
                    v.getContext().startActivity(intent);
                }
            });
        }

        public void bind(Tag tag) {
            this.tag = tag;

            AppUtils.loadImage(cover, tag.getCover(), true, true, 0, 0);

            // Only a non-null name is formatted and set.
            if (tag.getName() != null) {
                String tagName = tag.getName();
                name.setText(HtmlFormatter.formatHtml(tagName));
            }
            // The description goes through the HTML formatter without a null or empty check.
            desc.setText(HtmlFormatter.formatHtml(tag.getDesc()));
            // Intro and float text are hidden when empty so a recycled row does not show an
            // earlier tag's values.
            if (!TextUtils.isEmpty(tag.getIntro())) {
                intro.setText(HtmlFormatter.formatHtml(tag.getIntro()));
                intro.setVisibility(View.VISIBLE);
            } else {
                intro.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(tag.getFloatTxt())) {
                // The float text is set as plain text, unlike the HTML-formatted fields above.
                floatText.setText(tag.getFloatTxt());
                floatText.setVisibility(View.VISIBLE);
            } else {
                floatText.setVisibility(View.GONE);
            }
        }
    }
}
