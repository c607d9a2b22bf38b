/*
 * Lists invited friends, one row per InviteFriends entry showing the user name and time. The
 * caller's list is stored as given, so later changes to it show up once the caller notifies the
 * adapter.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.InviteFriends;

import java.util.List;

public class InviteFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InviteFriends> dataList ;

    public InviteFriendsAdapter(Context context, List<InviteFriends> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView =LayoutInflater.from(context).inflate(R.layout.item_recycler_invite_friends,viewGroup,false);
        return new InviteFriendsViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //获取到我们传过来的数据模型
        InviteFriends inviteFriends = dataList.get(i);
        // The cast holds because onCreateViewHolder creates only InviteFriendsViewHolder.
        InviteFriendsViewHolder holder = (InviteFriendsViewHolder) viewHolder ;
        holder.tvUserName.setText(inviteFriends.getUsername());
        holder.tvRegDate.setText(inviteFriends.getTime());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }


    class InviteFriendsViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;
        private TextView tvRegDate;

        public InviteFriendsViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvRegDate = (TextView) itemView.findViewById(R.id.tv_reg_date);


        }
    }

}
