/*
 * Shows a list of drawable resource ids as image tiles and reports which one was tapped. The
 * caller supplies the ids through setData and a listener through setOnSocialClickInterface. Each
 * bound tile passes its own resource id to that listener, not its position. The inflater is built
 * once from the activity in the weak reference, so that activity must still be alive when the
 * adapter is constructed.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class InviteSocialAdapter extends RecyclerView.Adapter<InviteSocialAdapter.ViewHolder> {
    private WeakReference<Activity> mContext;
    private LayoutInflater mInflater;
    private List<Integer> mSocialsList;
    private onSocialClickInterface mOnSocialClickInterface;

    public InviteSocialAdapter(WeakReference<Activity> reference) {
        this.mContext = reference;
        mInflater = LayoutInflater.from(reference.get());
    }

    public void setData(List<Integer> socialsList) {
        notifyDataSetChanged();
        this.mSocialsList = socialsList;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so nothing is shown until setData is called.
        return mSocialsList != null ? mSocialsList.size() : 0;
    }

    @Override
    public InviteSocialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_invite_social, parent, false);
        return new InviteSocialAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteSocialAdapter.ViewHolder holder, int position) {
        // Each list entry is used directly as a drawable resource id. The value captured here, not
        // the position, is what the listener later receives.
        int social = mSocialsList.get(position);
        holder.mSocialImageView.setImageResource(social);
        holder.mSocialImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSocialClickInterface.onSocialClick(social);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mSocialImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mSocialImageView = itemView.findViewById(R.id.invite_social_image_view);
        }
    }

    public void setOnSocialClickInterface(onSocialClickInterface mOnSocialClickInterface) {
        this.mOnSocialClickInterface = mOnSocialClickInterface;
    }

    public interface onSocialClickInterface {
        /**
         * Receives the drawable resource id of the tapped tile.
         */
        void onSocialClick(int socialImage);
    }
}
