/*
 * Lists identities one per row, followed by a final add row. A row is marked when its jacket id
 * matches currentIdentity, and it shows an unread count taken from ImManager. Tapping a row
 * reports its identity through OnIdentitySelectListener; the row's listener keeps the position and
 * reads the identities array at tap time. Tapping the add row runs addClickListener, and the add
 * row is hidden once the stored jacket count reaches the remote maximum.
 */
package app.identity.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.net.bean.Identity;
import com.community.app.ui.AvatarView;
import com.xb.community.R;

import app.util.Logger;
import app.im.socket.ImManager;
import app.prefs.AppPrefs;
import app.remoteconfig.RemoteConfigManager2;

public class IdentityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * SelectJacketAdapter also uses this listener for its rows.
     */
    public interface OnIdentitySelectListener{
        void onIdentitySelected(Identity identity);
    }
    public Identity[] identities;
    public OnIdentitySelectListener listener;
    public Identity currentIdentity;
    public View.OnClickListener addClickListener;
    public IdentityAdapter(Identity[] identities, OnIdentitySelectListener listener, Identity currentIdentity, View.OnClickListener clickListener){
        this.identities = identities;
        this.listener = listener;
        this.currentIdentity = currentIdentity;
        this.addClickListener = clickListener;
    }
    @Override
    public int getItemCount() {
        // One extra item is added for the add row: 3 identities give 4 items, with positions 0 to
        // 2 for identities and position 3 for the add row.
        return identities.length+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the add row at the last position and type 1 is every identity row;
        // onCreateViewHolder relies on these values.
        if (position==identities.length){
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IdentityViewHolder){
            // currentIdentity must be non-null; every row that shares its jacket id gets the
            // selected icon.
            if (identities[position].getJacketId()==(currentIdentity.getJacketId())){
                ((IdentityViewHolder)(holder)).selectImage.setImageResource(R.mipmap.selected_icon);
            }else {
                ((IdentityViewHolder)(holder)).selectImage.setImageResource(R.mipmap.select_icon);
            }
            ((IdentityViewHolder)(holder)).avatarView.loadAvatar(identities[position]);
            ((IdentityViewHolder)(holder)).nicknameText.setText(identities[position].getName());
            ((IdentityViewHolder)(holder)).container.setOnClickListener(new IdentityIndexClickListener(this, position));

            // The badge shows what NoticeCntResponse.totalNoticeCnt returns for ImManager's notice
            // counts of this jacket id, read at bind time, and it is hidden when that value is 0
            // or less.
            NoticeCntResponse.NoticeCnt[] noticeCntResponse = ImManager.getInstance().getNoticeCnts(identities[position].getJacketId());
            int unread_cnt = NoticeCntResponse.totalNoticeCnt(noticeCntResponse);
            if(unread_cnt > 0){
                ((IdentityViewHolder)(holder)).unreadText.setText(String.valueOf(unread_cnt));
                ((IdentityViewHolder)(holder)).unreadText.setVisibility(View.VISIBLE);
            }else{
                ((IdentityViewHolder)(holder)).unreadText.setVisibility(View.GONE);
            }
        }else if (holder instanceof AddIdentityViewHolder){
            ((AddIdentityViewHolder) (holder)).itemView.setOnClickListener(addClickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1){
            View itemView = Logger.inflate(parent, R.layout.identitys_item_layout, parent, false);
            return new IdentityViewHolder(itemView);
        }else{
            View addItemView = Logger.inflate(parent, R.layout.identitys_add_item, parent, false);
            RecyclerView.ViewHolder holder = new AddIdentityViewHolder(addItemView);
            // Visibility is decided once, when the add row is created, and not on bind, so a
            // change in stored jackets or in the limit shows only in a newly created holder. With
            // a limit of 3 and 3 stored jackets, the row is GONE; a null jacket array keeps it
            // visible.
            int maxJacket = RemoteConfigManager2.getInstance(parent.getContext()).getConfig().getMaxJacketCount();
            Identity[] ts = AppPrefs.getAllJackets();
            // 马甲数量已达上限时隐藏添加入口
            if(ts!=null && ts.length >= maxJacket)
                holder.itemView.setVisibility(View.GONE);
            return holder;
        }
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    class IdentityViewHolder extends RecyclerView.ViewHolder {
        public AvatarView avatarView;
        public TextView nicknameText;
        public LinearLayout container;
        public ImageView selectImage;
        public TextView unreadText;

        public IdentityViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            nicknameText = itemView.findViewById(R.id.nickname);
            container = itemView.findViewById(R.id.identity_item_container);
            selectImage = itemView.findViewById(R.id.select_img);
            unreadText = itemView.findViewById(R.id.tv_unread);
        }
    }


    class AddIdentityViewHolder extends RecyclerView.ViewHolder{
        public AddIdentityViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView addImage = itemView.findViewById(R.id.add_identity_img);
        }
    }
}
