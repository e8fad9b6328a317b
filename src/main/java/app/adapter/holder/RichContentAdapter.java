/*
 * Turns a list of rich post content into RecyclerView rows. getItemViewType maps each content
 * class to a type code, onCreateViewHolder builds the matching holder, and onBindViewHolder binds
 * the content and sets its spacing from the neighbouring items. Text rows get list markers, and
 * ordered lists are numbered by counting the items of the same format just before them. Media rows
 * are tagged with their index among media and share one click listener that forwards to listener.
 * Video players are released when their rows detach.
 */
package app.adapter.holder;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichGifContent;
import com.community.app.net.bean.rich.RichImageContent;
import com.community.app.net.bean.rich.RichOtherContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.net.bean.rich.RichVideoContent;
import com.community.app.ui.rich.RichContentView;

import app.common.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RichContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row order is list order, and every callback reads it by adapter position.
     */
    public List<RichContent> contents = new ArrayList<>();

    /**
     * Type code for content of an unrecognized class; the five known types follow it as 8001 to
     * 8005, so each code is distinct.
     */
    public static int VIEW_TYPE_UNKNOWN = 8000;

    public static int TYPE_TEXT = VIEW_TYPE_UNKNOWN + 1;
    public static int TYPE_IMAGE = VIEW_TYPE_UNKNOWN + 2;
    public static int TYPE_GIF = VIEW_TYPE_UNKNOWN + 3;
    public static int TYPE_VIDEO = VIEW_TYPE_UNKNOWN + 4;
    public static int TYPE_OTHER = VIEW_TYPE_UNKNOWN + 5;
    /**
     * Handed to each video holder once, when the holder is created, not on each bind.
     */
    public FeedsPost post;

    /**
     * Receives media clicks through clickListener; while it is null, clicks are dropped.
     */
    public RichContentView.OnMediaClickListener listener;
    /**
     * One listener shared by all media rows; it finds which media item was hit from the clicked
     * view's tag.
     */
    public View.OnClickListener clickListener = new TagClickListener(this);

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins, so a class that matches none falls back to
        // VIEW_TYPE_UNKNOWN and gets an empty placeholder row.
        RichContent content = contents.get(position);
        if (content instanceof RichTextContent) {
            return TYPE_TEXT;
        } else if (content instanceof RichImageContent) {
            return TYPE_IMAGE;
        } else if (content instanceof RichGifContent) {
            return TYPE_GIF;
        } else if (content instanceof RichVideoContent) {
            return TYPE_VIDEO;
        } else if (content instanceof RichOtherContent) {
            return TYPE_OTHER;
        } else {
            return VIEW_TYPE_UNKNOWN;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class; each cast of contents.get(position) relies on
        // getItemViewType having produced this holder's type for the same position.
        if (holder instanceof TextViewHolder) {
            TextViewHolder h = (TextViewHolder) holder;
            RichTextContent content = (RichTextContent) contents.get(position);
            h.contentView.bindText(content);

            // Holders are reused, so every path sets the bottom margin again; a hidden text view
            // collapses its spacing to zero.
            if (h.contentView.getVisibility() != View.VISIBLE) {
                ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = 0;
            } else {
                ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = h.margin;
                if (content.isList()) {
                    // The marker copies the text's colours and pixel size, so the bullet or number
                    // matches the text beside it.
                    h.markerView.setTextColor(h.contentView.getTextColors());
                    h.markerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.contentView.getTextSize());
                    RichTextContent.RichTextFormat format = content.getFormat();
                    if (RichTextContent.RichTextFormat.UL == format) {
                        h.markerView.setText("•  ");
                    } else if (RichTextContent.RichTextFormat.OL == format) {
                        // Counts the unbroken run of text items with the same format directly
                        // above; with three OL items in a row, the third finds two and shows "3.
                        // ".
                        int my = 0;
                        RichContent c = contents.get(position);
                        if (c instanceof RichTextContent) {
                            RichTextContent cur = (RichTextContent) c;
                            int index = position;
                            // Walks back until a non-text item or a different format ends the run,
                            // or until index passes 0.
                            while (--index >= 0) {
                                RichContent nbr = contents.get(index);
                                if (nbr instanceof RichTextContent && ((RichTextContent) nbr).getFormat() == cur.getFormat()) {
                                    my++;
                                } else {
                                    break;
                                }
                            }
                        }
                        h.markerView.setText(String.format(Locale.ENGLISH, "%d. ", my + 1));
                    }
                    // When the next item continues the same list, the margin drops to zero so the
                    // list items sit together without gaps.
                    int next = position + 1;
                    if (next < contents.size() && contents.get(next) instanceof RichTextContent && ((RichTextContent) contents.get(next)).getFormat() == format) {
                        ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = 0;
                    }
                    h.markerView.setVisibility(View.VISIBLE);
                } else {
                    // Non-list text hides the marker, clearing any marker left by a reused list
                    // row.
                    h.markerView.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder h = (ImageViewHolder) holder;
            h.clickListener = clickListener;
            RichImageContent content = (RichImageContent) contents.get(position);
            h.imageView.bindImage(content);

            if (h.imageView.getVisibility() != View.VISIBLE) {
                ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = 0;
            } else {
                // Consecutive media are separated by 2 dp; media followed by text or by the end of
                // the list get the full 15 dp margin.
                int next = position + 1;
                if (next < contents.size() && contents.get(next).isMedia()) {
                    ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = (int) ViewUtils.applyDimension(h.itemView, TypedValue.COMPLEX_UNIT_DIP, 2);
                } else {
                    ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = h.margin;
                }
                h.imageView.setOnClickListener(h.clickListener);
                // The tag is the index among media only; for text, image, text, gif the gif gets
                // 1, and TagClickListener passes it on as the click position.
                h.imageView.setTag(RichItemViewHolder.countMediaBefore(contents, position));
            }
        } else if (holder instanceof GifViewHolder) {
            GifViewHolder h = (GifViewHolder) holder;
            h.clickListener = clickListener;
            RichGifContent content = (RichGifContent) contents.get(position);
            h.gifView.bindGif(content);

            if (h.gifView.getVisibility() != View.VISIBLE) {
                ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = 0;
            } else {
                // Same spacing rule as for image rows.
                int next = position + 1;
                if (next < contents.size() && contents.get(next).isMedia()) {
                    ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = (int) ViewUtils.applyDimension(h.itemView, TypedValue.COMPLEX_UNIT_DIP, 2);
                } else {
                    ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = h.margin;
                }
                h.gifView.setOnClickListener(h.clickListener);
                h.gifView.setTag(RichItemViewHolder.countMediaBefore(contents, position));
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder h = (VideoViewHolder) holder;
            h.clickListener = clickListener;
            RichVideoContent content = (RichVideoContent) contents.get(position);
            // Video rows follow the same spacing and tagging as images, so all media share one
            // index sequence.
            h.videoView.bindContent(content);

            if (h.videoView.getVisibility() != View.VISIBLE) {
                ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = 0;
            } else {
                int next = position + 1;
                if (next < contents.size() && contents.get(next).isMedia()) {
                    ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = (int) ViewUtils.applyDimension(h.itemView, TypedValue.COMPLEX_UNIT_DIP, 2);
                } else {
                    ((RecyclerView.LayoutParams) h.itemView.getLayoutParams()).bottomMargin = h.margin;
                }
                h.videoView.setOnClickListener(h.clickListener);
                h.videoView.setTag(RichItemViewHolder.countMediaBefore(contents, position));
            }
        } else if (holder instanceof OtherViewHolder) {
            ((OtherViewHolder) holder).bind((RichOtherContent) contents.get(position));
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only video holders hold a player, and it is released as soon as the row leaves the
        // window.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).videoView.releasePlayer();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each known type builds its own holder from the parent's context; any other code gets an
        // empty view.
        if (viewType == TYPE_TEXT) {
            return new TextViewHolder(parent.getContext());
        } else if (viewType == TYPE_IMAGE) {
            return new ImageViewHolder(parent.getContext());
        } else if (viewType == TYPE_GIF) {
            return new GifViewHolder(parent.getContext());
        } else if (viewType == TYPE_VIDEO) {
            VideoViewHolder holder = new VideoViewHolder(parent.getContext());
            // The post current at creation time is the one this holder keeps, because binding
            // never sets it again.
            holder.videoView.setPost(post);
            return holder;
        } else if (viewType == TYPE_OTHER) {
            return new OtherViewHolder(parent.getContext());
        } else {
            View unknown = new View(parent.getContext());
            return new UnknownViewHolder(unknown);
        }
    }

}
