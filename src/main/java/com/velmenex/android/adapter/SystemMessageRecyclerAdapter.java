/*
 * Lists system messages whose rows open collapsed, showing only the title, and expand on a tap to
 * show the full content. The checkbox only mirrors the expanded state: it is made unclickable, so
 * the row's click listener is the only thing that toggles it, and every bind resets it. The
 * OnMessageItemClick callback fires only on a tap that expands a row, and it must be set before
 * rows are tapped. The expanded state lives in the holder, not in the message, so a row that is
 * scrolled away and rebound comes back collapsed.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.NewMessage;

import java.util.ArrayList;

public class SystemMessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private OnMessageItemClick onMessageItemClick;



    //消息展开时的点击回调
    public interface OnMessageItemClick {
        void onItemClick(NewMessage newMessage);
    }

    //设置调用接口的方法
    public void setOnMessageItemClick(OnMessageItemClick onMessageItemClick){
        this.onMessageItemClick=onMessageItemClick;
    }

    //设置更新数据的方法
    public void setNewMessageArrayList(ArrayList<NewMessage> newMessageArrayList) {
        // Swaps in the new list without notifying the view, so the caller must refresh the adapter
        // afterwards for the rows to change.
        this.newMessageArrayList = newMessageArrayList;
    }

    private ArrayList<NewMessage> newMessageArrayList;//用于存储列表数据
    private Context context;//上下文

    public SystemMessageRecyclerAdapter(Context context, ArrayList<NewMessage> newMessageArrayList) {
        this.context = context;
        this.newMessageArrayList = newMessageArrayList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        if (newMessageArrayList==null){
            return 0;
        }else{
            return newMessageArrayList.size();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SystemMessageHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_system_message, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final NewMessage newMessage = newMessageArrayList.get(position);
        final SystemMessageHolder mHolder = (SystemMessageHolder) viewHolder;
        // Turns off the checkbox's own clicks so taps reach only the row listener, then resets a
        // possibly recycled holder to the collapsed state labelled "展开".
        mHolder.cbShow.setClickable(false);
        mHolder.cbShow.setChecked(false);
        mHolder.cbShow.setText("展开");

        // The text follows the checkbox state, which is reset to collapsed each time a message is
        // bound to this holder view.
        if (mHolder.cbShow.isChecked()){
            mHolder.tvContent.setText(newMessage.getContent());
        } else {
            mHolder.tvContent.setText(newMessage.getTitle());
        }

        mHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsed to expanded: report the message, show its content, mark the box
                // checked and relabel it "收起". A second tap reverses this without calling the
                // listener.
                if (!mHolder.cbShow.isChecked()) {
                    onMessageItemClick.onItemClick(newMessage);
                    mHolder.tvContent.setText(newMessage.getContent());
                    mHolder.cbShow.setChecked(true);
                    mHolder.cbShow.setText("收起");
                } else {
                    mHolder.cbShow.setChecked(false);
                    mHolder.cbShow.setText("展开");
                    mHolder.tvContent.setText(newMessage.getTitle());
                }

            }
        });
        // Title and time are set on every bind, whatever the expanded state.
        mHolder.tvTitle.setText(newMessage.getTitle());
        mHolder.tvTime.setText(newMessage.getTime());
    }



    class SystemMessageHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvTime;
        TextView tvTitle;
        TextView tvContent;
        CheckBox cbShow;

        public SystemMessageHolder(View itemView) {
            super(itemView);
            llItem=itemView.findViewById(R.id.ll_item_system_message);
            tvTime=itemView.findViewById(R.id.tv_item_system_message_time);
            tvTitle=itemView.findViewById(R.id.tv_item_system_message_title);
            tvContent=itemView.findViewById(R.id.tv_item_system_message_content);
            cbShow=itemView.findViewById(R.id.cb_item_system_message_show);
        }
    }

}
