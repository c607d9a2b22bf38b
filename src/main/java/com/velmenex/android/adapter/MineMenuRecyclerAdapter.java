/*
 * Shows a fixed six-row menu whose icon, label and tip come from three parallel arrays read at the
 * row's position. The row count comes from icons.length, so menus and tips must hold at least as
 * many entries. Binding also switches which divider a row shows, and a tap on a row passes its
 * position to the listener registered through setOnMenuItemClickListener.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;

public class MineMenuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Index i of icons, menus and tips always describes the same row, so reordering or adding a
     * row means editing all three arrays together.
     */
    private int[] icons = {R.drawable.icon_menu_image_show, R.drawable.icon_car_team, R.drawable.icon_menu_task, R.drawable.icon_menu_share, R.drawable.icon_menu_error, R.drawable.icon_menu_set};
    private String[] menus = {"形象展示", "我的车队", "我的任务", "邀请好友", "挑错有礼", "设置"};
    /**
     * Empty entries leave the tip TextView blank for those rows, while still overwriting whatever
     * text a recycled holder held.
     */
    private String[] tips = {"提高物信通指数", "","", "赢取物流币", "", ""};
    private String Authentication;
    private OnMenuItemClickListener onMenuItemClickListener;

    public void setAuthentication(String authentication) {
        Authentication = authentication;
    }

    public MineMenuRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Fixed at the icon array's length (six), independent of menus and tips.
        return icons.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the inflated row layout params sized for this list.
        return new MineMenuHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MineMenuHolder menuHolder = (MineMenuHolder) holder;
        menuHolder.imgMenu.setImageDrawable(ContextCompat.getDrawable(context, icons[position]));
        menuHolder.tvMenu.setText(menus[position]);
        menuHolder.tvTip.setText(tips[position]);
        // Both branches set both views because holders are recycled; setting only one would leave
        // a row showing the divider state from the position it was last bound to. Only the second
        // row (position 1) shows the llLine group instead of the single line.
        if (position == 1) {
            menuHolder.viewLine1.setVisibility(View.GONE);
            menuHolder.llLine.setVisibility(View.VISIBLE);
        } else {
            menuHolder.viewLine1.setVisibility(View.VISIBLE);
            menuHolder.llLine.setVisibility(View.GONE);
        }

        // A new listener is made on every bind so it captures this bind's position; since the menu
        // never changes, that index stays valid.
        menuHolder.llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Looks up each row's child views once at inflation so binding does not search the view tree
     * again.
     */
    private class MineMenuHolder extends RecyclerView.ViewHolder {
        LinearLayout llMenu;
        ImageView imgMenu;
        TextView tvMenu;
        TextView tvTip;
        TextView tvAuthentication;
        View viewLine1;
        LinearLayout llLine;

        MineMenuHolder(View itemView) {
            super(itemView);
            llMenu = (LinearLayout) itemView.findViewById(R.id.ll_item_mine_menu);
            imgMenu = (ImageView) itemView.findViewById(R.id.img_item_mine_menu);
            tvMenu = (TextView) itemView.findViewById(R.id.tv_item_mine_menu);
            tvTip = (TextView) itemView.findViewById(R.id.tv_item_mine_menu_tip);
            tvAuthentication= (TextView) itemView.findViewById(R.id.tv_item_mine_authentication);
            viewLine1= itemView.findViewById(R.id.view_line1);
            llLine= (LinearLayout) itemView.findViewById(R.id.view_line2);
        }
    }

    /**
     * Receives the tapped row's index, 0 to 5, matching the array indices above.
     */
    public interface OnMenuItemClickListener {
        void onItemClick(int position);
    }
}
