/*
 * Lists identities as rows for choosing a jacket; each row has a select mark, an avatar, a name
 * and an optional join text, and an add row comes last. Each entry of identities pairs an Identity
 * with a Boolean, and joinTexts is indexed by the same position, so it needs at least as many
 * entries. Tapping a row reports its Identity through IdentityAdapter.OnIdentitySelectListener,
 * and tapping the add row runs addClickListener.
 */
package app.identity.ui;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.Identity;
import com.community.app.ui.AvatarView;
import com.xb.community.R;

import java.util.List;

import app.util.Logger;

public class SelectJacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Pair<Identity,Boolean>> identities;
    public List<String> joinTexts;
    public IdentityAdapter.OnIdentitySelectListener listener;
    public Identity currentIdentity;
    public View.OnClickListener addClickListener;
    public SelectJacketAdapter(List<Pair<Identity,Boolean>> identities, List<String> joinTexts,
                               IdentityAdapter.OnIdentitySelectListener listener, Identity currentIdentity,
                               View.OnClickListener clickListener){
        this.identities = identities;
        this.joinTexts = joinTexts;
        this.listener = listener;
        this.currentIdentity = currentIdentity;
        this.addClickListener = clickListener;
    }
    @Override
    public int getItemCount() {
        // The add row follows the last identity: two pairs give 3 items, with the add row at
        // position 2.
        return identities.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the add row; onCreateViewHolder builds the add holder for any type other
        // than 1.
        if (position==identities.size()){
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectJacketViewHolder){
            Identity identity = identities.get(position).first;
            // Unboxing second throws if a pair holds a null Boolean.
            boolean isJoin = identities.get(position).second;
            // currentIdentity must be non-null; rows that share its jacket id get the selected
            // icon.
            if (identity.getJacketId()==(currentIdentity.getJacketId())){
                ((SelectJacketViewHolder)(holder)).selectImage.setImageResource(R.mipmap.selected_icon);
            }else {
                ((SelectJacketViewHolder)(holder)).selectImage.setImageResource(R.mipmap.select_icon);
            }
            ((SelectJacketViewHolder)(holder)).avatarView.loadAvatar(identity);
            ((SelectJacketViewHolder)(holder)).nicknameText.setText(identity.getName());
            // joinTexts is read by row position, so it must line up with identities; a null or
            // empty text hides the label.
            String whole30Text = joinTexts.get(position);
            if (!TextUtils.isEmpty(whole30Text)){
                ((SelectJacketViewHolder)(holder)).joinText.setText(whole30Text);
                ((SelectJacketViewHolder)(holder)).joinText.setVisibility(View.VISIBLE);
            }else {

                ((SelectJacketViewHolder)(holder)).joinText.setVisibility(View.GONE);
            }
            ((SelectJacketViewHolder)(holder)).container.setOnClickListener(new IdentityClickListener(this, identity));
        }else if (holder instanceof SelectJacketAddViewHolder){
            ((SelectJacketAddViewHolder) (holder)).itemView.setOnClickListener(addClickListener);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1){
            View itemView = Logger.inflate(parent, R.layout.select_jacket_item_layout, parent, false);
            return new SelectJacketViewHolder(itemView);
        }else{
            // This reuses IdentityAdapter's add layout but never checks the jacket limit, so the
            // add row is never hidden here.
            View addItemView = Logger.inflate(parent, R.layout.identitys_add_item, parent, false);
            RecyclerView.ViewHolder holder = new SelectJacketAddViewHolder(addItemView);
            return holder;
        }
    }

    /**
     * This is a non-static inner class; its joinText holds the join label where IdentityAdapter's
     * rows have an unread badge.
     */
    class SelectJacketViewHolder extends RecyclerView.ViewHolder {
        public AvatarView avatarView;
        public TextView nicknameText;
        public LinearLayout container;
        public ImageView selectImage;
        public TextView joinText;

        public SelectJacketViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            nicknameText = itemView.findViewById(R.id.nickname);
            container = itemView.findViewById(R.id.identity_item_container);
            selectImage = itemView.findViewById(R.id.select_img);
            joinText = itemView.findViewById(R.id.tv_isjoin);
        }
    }


    class SelectJacketAddViewHolder extends RecyclerView.ViewHolder{
        public SelectJacketAddViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView addImage = itemView.findViewById(R.id.add_identity_img);
        }
    }
}
