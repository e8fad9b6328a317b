/*
 * One row per TagTree, showing the tree's name, its child tags with an "all" label in front, and
 * three preview images when at least three exist. Binding resets the tag area and attaches a
 * TagLayoutListener, which collapses tall tag areas to two lines and reveals the expand button.
 * Tag taps go to TagClickListener, which reads the holder's tag field. Image taps open the tree's
 * own homepage.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.net.bean.Tag;
import com.community.app.net.bean.TagTree;
import com.community.app.views.tag.TagHomepageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;
import app.stream.ListStream;
import app.util2.AppUtils;

import java.util.List;

public class TagTreeAdapter extends RecyclerView.Adapter {

    public List<TagTree> tagTrees;

    public TagTreeAdapter(List<TagTree> tagTrees) {
        this.tagTrees = tagTrees;
    }

    @Override
    public int getItemCount() {
        // tagTrees must be non-null.
        return tagTrees.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        TagTree tagTree = tagTrees.get(position);
        // Stored so that listeners set up once in the holder's constructor read the current tree
        // when clicked.
        holder.tag = tagTree;
        holder.name.setText(tagTree.getName());
        List<String> childNames = ListStream.of(tagTree.getChildren()).map(Tag::getName).toList();
        // "all" goes first, so TagClickListener can map later positions to children by subtracting
        // one.
        childNames.add(0, holder.itemView.getResources().getString(R.string.tag_all));
        holder.tagsContainer.setTags(childNames);

        String[] images = tagTree.getImages();
        // The media area needs at least three images; with two, for example, it is hidden
        // entirely.
        if (images != null && images.length > 2) {
            AppUtils.loadImage(holder.media1, images[0], true, true, 0, 0);
            AppUtils.loadImage(holder.media2, images[1], true, true, 0, 0);
            AppUtils.loadImage(holder.media3, images[2], true, true, 0, 0);
            holder.mediaContainer.setVisibility(View.VISIBLE);
        }
        else {
            holder.mediaContainer.setVisibility(View.GONE);
        }

        // Returns the row to the state the expand button produces, so a recycled holder doesn't
        // keep the collapsed state of an earlier row.
        holder.tagsContainer.setMaxLines(0);
        holder.expandButton.setVisibility(View.INVISIBLE);
        // A fresh listener is added on each bind; it removes itself once it measures a non-zero
        // height.
        holder.tagsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new TagLayoutListener(holder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = Logger.inflate(parent, R.layout.listitem_ba_tag, parent, false);
        return new TagViewHolder(view);
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public TagTree tag;
        public TextView name;
        public TextView expandButton;
        public TagContainerLayout tagsContainer;
        public View mediaContainer;
        public SimpleDraweeView media1;
        public SimpleDraweeView media2;
        public SimpleDraweeView media3;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            expandButton = itemView.findViewById(R.id.tv_expand);
            tagsContainer = itemView.findViewById(R.id.tags_container);
            mediaContainer = itemView.findViewById(R.id.medias);
            media1 = itemView.findViewById(R.id.sdv_media1);
            media2 = itemView.findViewById(R.id.sdv_media2);
            media3 = itemView.findViewById(R.id.sdv_media3);

            // Expanding hides the button, sets the tags again and resets the line limit to 0.
            expandButton.setOnClickListener(view -> {
                expandButton.setVisibility(View.INVISIBLE);
                tagsContainer.setTags(tagsContainer.getTags());
                tagsContainer.setMaxLines(0);
            });

            tagsContainer.setOnTagClickListener(new TagClickListener(this, itemView));

            // The three images share one listener, which opens the homepage of whichever tree is
            // bound at click time.
            View.OnClickListener listener = view -> {
                Intent it = TagHomepageActivity.createIntent(itemView.getContext(), tag.getTagId(), tag.getTagType());
                if (it != null) {
                    itemView.getContext().startActivity(it);
                }
            };

            media1.setOnClickListener(listener);
            media2.setOnClickListener(listener);
            media3.setOnClickListener(listener);
        }

        /**
         * Static accessors used by TagClickListener and TagLayoutListener.
         */
        public static TagTree getTag(TagViewHolder holder) {
            return holder.tag;
        }

        public static TagContainerLayout getTagsContainer(TagViewHolder holder) {
            return holder.tagsContainer;
        }

        public static TextView getExpandButton(TagViewHolder holder) {
            return holder.expandButton;
        }
    }
}
