/*
 * Lists the locally stored users from WTUserManager, one row per user, showing the user name next
 * to a delete control. A tap on a name goes to an optional ItemOperateListener. A tap on delete
 * removes that user through WTUserManager, reloads the whole list from it and redraws every row,
 * so the manager's list stays the source of the rows.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LocalUser;

import java.util.List;

public class AccountRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    List<LocalUser> localUsers;


    ItemOperateListener itemOperateListener;

    public void setItemOperateListener(ItemOperateListener itemOperateListener){
        this.itemOperateListener = itemOperateListener;
    }

    public interface ItemOperateListener{
        void OnAccountClick(LocalUser user);
        void OnDeleteClick();
    }

    public AccountRecyclerAdapter(Context context){
        this.context = context;
        // The list is read here and again only after a delete made through this adapter, so
        // changes made elsewhere do not show until the adapter is rebuilt.
        localUsers = WTUserManager.INSTANCE.getLocalUserList();
    }

    @Override
    public int getItemCount() {
        return localUsers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountView(LayoutInflater.from(context).inflate(R.layout.item_recycler_account_history,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountView accountView = (AccountView)holder;
        // The user is captured per bind, so both click handlers act on the user this row showed
        // when it was bound.
        LocalUser localUser = localUsers.get(position);
        accountView.tvAccount.setText(localUser.getUserName());
        accountView.tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none set, a tap on a name does nothing.
                if(itemOperateListener != null){
                    itemOperateListener.OnAccountClick(localUser);
                }
            }
        });
        accountView.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is keyed by user name. The list is then fetched again rather than
                // edited in place, so positions match the manager's current list before the
                // redraw.
                WTUserManager.INSTANCE.deleteLocalUser(localUser.getUserName());
                localUsers = WTUserManager.INSTANCE.getLocalUserList();
                notifyDataSetChanged();
            }
        });
    }

    class AccountView extends RecyclerView.ViewHolder{

        TextView tvAccount;
        TextView tvDelete;

        public AccountView(View itemView) {
            super(itemView);
            tvAccount = itemView.findViewById(R.id.tv_account);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }

}
