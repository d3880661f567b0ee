package com.calredor.sampleapp.accesscontrol.details;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.access.AssociatedUser;
import com.calredor.sampleapp.R;

import java.util.List;

public class PeerListAdapter extends RecyclerView.Adapter<PeerListAdapter.ViewHolder> {

    /**
     * The log tag is built per instance from the runtime class name, so a subclass logs under its
     * own name.
     */
    private final String TAG = "[ANDROID]" + this.getClass().getSimpleName();
    private List<AssociatedUser> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;


    // data is passed into the constructor
    public PeerListAdapter(Context context, List<AssociatedUser> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_list_acl_access_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AssociatedUser associatedUser = mData.get(position);
        // Logs the user id of every row bound, once per bind, including rebinds while scrolling.
        Log.d(TAG, "streamPairList viewholder: " + associatedUser.getUserId());
        holder.mPeersPeerLabel.setText(associatedUser.getEmail());
        // Shows the enum constant name as it stands; a null role throws here.
        String role = associatedUser.getRole().name();
        holder.mPeersPeerRole.setText(role);
    }


    public void setData(List<AssociatedUser> aclUserList) {

        // Replaces the list and redraws every row only when the list is new, the same instance
        // (it may have been changed in place) or not equal, so passing an equal separate list
        // does nothing. Redrawing everything drops row animations.
        if (mData == null || mData == aclUserList || !mData.equals(aclUserList) ) {
            this.mData = aclUserList;
            this.notifyDataSetChanged();
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list counts as zero rows; setData may also store null.
        return mData == null ? 0 : mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mPeersPeerLabel;
        private TextView mPeersPeerRole;
        private ImageView mAclAccessEditAccess;
        private ImageView mAclAccessRevokeAccess;

        ViewHolder(View itemView) {
            super(itemView);
            mPeersPeerLabel = itemView.findViewById(R.id.peersPeerLabel);
            mPeersPeerRole = itemView.findViewById(R.id.peersPeerRole);
            mAclAccessEditAccess = itemView.findViewById(R.id.aclAccessEditAccess);
            mAclAccessRevokeAccess = itemView.findViewById(R.id.aclAccessRevokeAccess);

            // The edit and revoke listeners call mClickListener without a null check, unlike
            // onClick, so a listener must be set before these buttons can be pressed.
            mAclAccessEditAccess.setOnClickListener(clickedView -> {
                // The position can be NO_POSITION (-1) while the row is being removed or before
                // layout, or beyond the list end after a swap, hence the range check before
                // indexing.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < mData.size()) {
                    mClickListener.onEditAccess(mData.get(getAdapterPosition()));
                }
            });

            mAclAccessRevokeAccess.setOnClickListener(clickedView -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < mData.size()) {
                    mClickListener.onRevokeAccess(mData.get(getAdapterPosition()));
                }

            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Row clicks are ignored until setClickListener is called; the callback receives only
            // the user's email, not the whole user.
            if (mClickListener != null) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < mData.size()) {
                    mClickListener.onClickSelectItem(mData.get(getAdapterPosition()).getEmail());
                }
            }
        }
    }

    // convenience method for getting data at click position
    AssociatedUser getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the host to respond to click events
    public interface ItemClickListener {
        void onClickSelectItem(String streamPairEmail);
        void onEditAccess(AssociatedUser associatedUser);
        void onRevokeAccess(AssociatedUser associatedUser);
    }
}
