/*
 * Shows ba search results in a RecyclerView with an optional trailing footer slot that hosts a
 * view supplied from outside. Each row holder binds one Ba and stores its id as the container's
 * tag. On tap it records read and click stats, opens that ba's homepage and forwards the click to
 * the adapter, which forwards it to itemClickListener. The bas list is the reference passed in by
 * the owner, so the owner changes it and then calls the notify methods.
 */
package app.search.ui;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.util2.AppUtils;

import app.stats.Stats;
import app.stats.StatsEvent;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.ReadBaEvent;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import java.util.List;

public class SearchBaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Receives every row click after the holder has done its own navigation and stats; may be
     * null.
     */
    public View.OnClickListener itemClickListener;

    public List<Ba> bas;

    public StatisticsAPI.ReadSource readSource;

    /**
     * Reassigned whenever a footer holder is created or bound, so it holds the most recent one.
     */
    public FrameLayout footerContainer;
    /**
     * Footer content supplied by the owner; when null no footer slot is counted.
     */
    public View footerView;

    public SearchBaAdapter(Activity context, List<Ba> bas,StatisticsAPI.ReadSource readSource) {
        this.bas=bas;
        this.readSource=readSource;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public int getItemCount() {
        // Example: 5 bas plus a footer gives 6 positions, the last being the footer.
        return (footerView!=null?1:0)+bas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position bas.size() is the slot after the last row, which exists only when footerView is
        // set, so type 100 marks the footer and 1 marks a ba row.
        return position==bas.size()?100:1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType()==100){
            footerContainer = (FrameLayout) holder.itemView;
            footerContainer.removeAllViews();
            // A View can have only one parent, so footerView is detached from whatever container
            // held it before, such as an earlier footer holder, before being attached here.
            ViewParent parent=footerView.getParent();
            if(parent instanceof ViewGroup){
                ((ViewGroup)parent).removeView(footerView);
            }
            Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,footerContainer,footerView);
        }else{
            if (holder instanceof SearchBaViewHolder){
                SearchBaViewHolder h=(SearchBaViewHolder) holder;
                h.bind(bas.get(position));
                // The holder's default read source is overwritten on each bind with the adapter's.
                SearchBaViewHolder.setReadSource(h, readSource);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Does nothing until the owner sets itemClickListener.
        if(itemClickListener !=null){
            itemClickListener.onClick(view);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==100){
            // Each new footer holder replaces footerContainer; binding fills the bound holder's
            // container.
            footerContainer=new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new SearchBaFooterViewHolder(this,footerContainer);
        }
        // Any type other than 100 gets a ba row, and the adapter itself is passed as the holder's
        // click listener.
        View v= Logger.inflate(parent, R.layout.listitem_search_ba,parent,false);
        return new SearchBaViewHolder(v,this);
    }

    public static class SearchBaViewHolder extends RecyclerView.ViewHolder{

        public Ba ba;
        public SimpleDraweeView logoView;

        public TextView titleView;
        public TextView introView;
        public View containerView;

        public TextView memberNumView;
        public TextView postNumView;

        public View.OnClickListener clickListener;

        /**
         * Stays SEARCH until the adapter's value is copied in during binding.
         */
        public StatisticsAPI.ReadSource readSource =StatisticsAPI.ReadSource.SEARCH;

        public SearchBaViewHolder(@NonNull View itemView,View.OnClickListener listener) {
            super(itemView);
            titleView=itemView.findViewById(R.id.ba_title);
            introView=itemView.findViewById(R.id.introduction_tv);
            clickListener=listener;
            containerView=itemView.findViewById(R.id.container_view);
            logoView=itemView.findViewById(R.id.ba_pic);
            memberNumView=itemView.findViewById(R.id.member_num_tv);
            postNumView=itemView.findViewById(R.id.post_num_tv);
            // The handler is attached once per holder and reads the current ba id from the view's
            // tag, so it stays correct when the holder is rebound to another row.
            if(containerView!=null) {
                containerView.setOnClickListener(v -> {
                    // Relies on bind having stored the ba id as this view's plain tag.
                    long baId=(long)v.getTag();
                    // Records a read event with the read source's paramValue, or 0 when it is
                    // null, and a click event carrying the ba id and the bound ba's uuid.
                    Stats.saveEvents(new StatsEvent[]{
                            new ReadBaEvent(baId,readSource!=null? readSource.paramValue: 0),
                            new ClickEvent("ba_btn", readSource, new Object[]{"ba_id", baId,"uuid",ba.getUuid()})});
                    v.getContext().startActivity(BaHomepageV2Activity.createIntent(v.getContext(),baId));
                    // Navigation and stats happen first; the adapter's listener is told last.
                    if(clickListener!=null)clickListener.onClick(v);
                });
            }
        }

        /**
         * Returns the value it set, so callers can use it inline.
         */
        public static StatisticsAPI.ReadSource setReadSource(SearchBaViewHolder holder, StatisticsAPI.ReadSource readSource) {
            holder.readSource = readSource;
            return readSource;
        }

        public void bind(Ba ba) {
            this.ba =ba;
            if(containerView!=null){
                // This tag is what the container's click handler and the item click listener read
                // back as the ba id.
                containerView.setTag(ba.getBaId());
            }
            // With no logo the image load is skipped.
            if(logoView!=null&&ba.getLogo()!=null){
                AppUtils.loadImage(logoView, ba.getLogo(), true, true, 0, 0);
            }
            if(memberNumView!=null){
                // Counts pass through formatCount before being inserted into the format string.
                memberNumView.setText(itemView.getResources().getString(R.string.search_ba_member_format, app.bootstrap.AppUtils.formatCount(ba.getMemberCnt())));
            }
            if(postNumView!=null){
                postNumView.setText(itemView.getResources().getString(R.string.search_ba_post_format, app.bootstrap.AppUtils.formatCount(ba.getPostCnt())));
            }
            // Name and sign are parsed as HTML, so tags in them are rendered rather than shown as
            // text.
            titleView.setText(Html.fromHtml(ba.getName()));
            introView.setText(Html.fromHtml(ba.getSign()));
            // A second, keyed tag on the container; it does not replace the plain tag holding the
            // ba id.
            containerView.setTag(R.id.read_src, 105);
        }
    }
}
