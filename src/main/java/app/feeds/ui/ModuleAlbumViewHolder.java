/*
 * Shows a titled module of album cards in a horizontal scroller. bind reuses the card views
 * already in itemsContainer, inflates more as needed and removes the surplus, keeping one
 * AlbumItemViewHolder per card as that view's tag. Each card holder gets the row's module, item
 * and readSource, which AlbumItemClickListener reads when the card is tapped, so readSource must
 * be set before bind.
 */
package app.feeds.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsModuleAlbum;
import com.community.app.statsevent.articleimp.ModuleImpView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.shared.ui.image.util.UiUtils;
import app.util2.AppUtils;

public class ModuleAlbumViewHolder extends RecyclerView.ViewHolder {
    /**
     * Found by BaListModuleHolder in the item view tree; when it is null, bind sets no impression
     * data.
     */
    public ModuleImpView impView;
    public TextView titleView;
    public View closeView;
    public TextView moreView;
    public HorizontalScrollView scrollView;
    public LinearLayout itemsContainer;

    public FeedsModuleAlbum module;
    /**
     * Copied into impView and into each card holder during bind.
     */
    public StatisticsAPI.ReadSource readSource;

    public ModuleAlbumViewHolder(@NonNull View itemView) {
        super(itemView);
        impView = BaListModuleHolder.findModuleImpView(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        closeView = itemView.findViewById(R.id.close);
        moreView = itemView.findViewById(R.id.tv_more);
        scrollView = itemView.findViewById(R.id.scrollView);
        itemsContainer = itemView.findViewById(R.id.items_container);

        // The more link's listener receives this holder; getModule below exposes the bound module.
        moreView.setOnClickListener(new LinkClickListener(this));
    }

    public void bind(FeedsModuleAlbum module) {
        this.module = module;
        if (null != impView) {
            impView.setSource(readSource);
            impView.setModule(this.module);
        }
        titleView.setText(module.getTitle());
        // A null link text shows as empty.
        moreView.setText(module.getLinkText() != null ? module.getLinkText() : "");

        FeedsModuleAlbum.Item[] albums = module.getItems();
        AlbumItemViewHolder albumHolder;
        if (null != albums && albums.length != 0) {
            int i;
            for (i = 0; i < albums.length; i++) {
                FeedsModuleAlbum.Item album = albums[i];

                albumHolder = null;
                if (i < itemsContainer.getChildCount()) {
                    View childView = itemsContainer.getChildAt(i);
                    // A child without a holder tag is wrapped in a new holder and tagged, so later
                    // binds reuse it.
                    if (childView.getTag() instanceof AlbumItemViewHolder) {
                        albumHolder = (AlbumItemViewHolder) childView.getTag();
                    } else {
                        albumHolder = new AlbumItemViewHolder(childView);
                        childView.setTag(albumHolder);
                    }
                }

                // New cards are 192dp wide with 3dp margins on both sides and are appended at the
                // end of the container.
                if (null == albumHolder) {
                    View itemView = LayoutInflater.from(itemsContainer.getContext()).inflate(R.layout.item_feeds_module_album, itemsContainer, false);
                    albumHolder = new AlbumItemViewHolder(itemView);
                    itemView.setTag(albumHolder);

                    int width = (int) AppUtils.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 192);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = (int) AppUtils.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 3);
                    lp.rightMargin = (int) AppUtils.applyDimension(this.itemView, TypedValue.COMPLEX_UNIT_DIP, 3);
                    itemsContainer.addView(itemView, lp);
                }
                // Holder state is replaced on each bind, so a tap reads the album now shown rather
                // than one from an earlier module.
                albumHolder.readSource = readSource;
                albumHolder.module = module;
                albumHolder.item = album;

                UiUtils.loadImage(albumHolder.coverView, album.getImgUrl(),
                        true, true, 0, 0);
                albumHolder.titleView.setText(album.getTitle());
                albumHolder.updateView.setText(album.getUpdateText());
                albumHolder.statusView.setText(album.getStatusText());
            }

            // Remove item views redundant
            for (int idx = itemsContainer.getChildCount() - 1; idx >= i; idx--) {
                // After the loop i equals albums.length, so three albums in a container of five
                // children remove children 4 and 3 and leave three.
                itemsContainer.removeViewAt(idx);
            }

            // Scrolls back to the start so a recycled row does not keep the offset of the module
            // it showed before.
            scrollView.scrollTo(0, 0);
            itemsContainer.setVisibility(View.VISIBLE);
        } else {
            // A null or empty item list only hides the container; its old children stay for reuse.
            itemsContainer.setVisibility(View.GONE);
        }

        // The close view carries the bound module as its tag.
        closeView.setTag(module);
    }

    /**
     * Per-card holder stored as the card view's tag. Its click listener is created once with it,
     * so each tap reads whatever module and item the last bind put here.
     */
    static class AlbumItemViewHolder {
        public SimpleDraweeView coverView;
        public TextView titleView;
        public TextView statusView;
        public TextView updateView;
        public View.OnClickListener clickListener;

        public FeedsModuleAlbum module;
        public FeedsModuleAlbum.Item item;
        public StatisticsAPI.ReadSource readSource;

        public AlbumItemViewHolder(@NonNull View itemView) {
            clickListener = new AlbumItemClickListener(this);

            coverView = itemView.findViewById(R.id.sdv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            updateView = itemView.findViewById(R.id.tv_update);
            statusView = itemView.findViewById(R.id.tv_status);

            itemView.setOnClickListener(clickListener);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static FeedsModuleAlbum getModule(ModuleAlbumViewHolder owner) { return owner.module; }
}
