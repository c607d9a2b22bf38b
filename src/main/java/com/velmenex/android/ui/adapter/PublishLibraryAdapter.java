/*
 * RecyclerView adapter for the same item_publish_library rows, built without the quick-adapter
 * base. The holder looks up each row's views once, and binding applies the viewed or not-viewed
 * styling, the address and the contact name. The data list is swapped whole through addList and
 * read back through getList, and a row tap reports the entry's id through OnOnlickListener.
 */
package com.velmenex.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.PublishGoodLibraryData;

import java.util.ArrayList;

public class PublishLibraryAdapter extends RecyclerView.Adapter<PublishLibraryAdapter.Myholder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until addList is called.
     */
    private ArrayList<PublishGoodLibraryData> dataArrayList = new ArrayList<>();
    private OnOnlickListener mListener;

    public PublishLibraryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_library, parent, false);

        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder holder, final int position) {
        // isCheck 0 gives full colors; any other value gives the colors with 0x80 alpha and gray
        // icons.
        if (dataArrayList.get(position).getIsCheck() == 0) {
            holder.tvCompanyName.setTextColor(Color.parseColor("#333848"));
            holder.tvLinkMan.setTextColor(Color.parseColor("#7e7e88"));
            holder.tvLocation.setTextColor(Color.parseColor("#7e7e88"));
            holder.tvlink.setTextColor(Color.parseColor("#7e7e88"));
            holder.imgLinkMan.setImageResource(R.drawable.icon_library_linkman);
            holder.imgLocation.setImageResource(R.drawable.icon_library_location);
        } else {
            holder.tvCompanyName.setTextColor(Color.parseColor("#80333848"));
            holder.tvLinkMan.setTextColor(Color.parseColor("#807e7e88"));
            holder.tvLocation.setTextColor(Color.parseColor("#807e7e88"));
            holder.tvlink.setTextColor(Color.parseColor("#807e7e88"));
            holder.imgLinkMan.setImageResource(R.drawable.icon_library_linkman_gray);
            holder.imgLocation.setImageResource(R.drawable.icon_library_location_gray);
        }

        holder.tvCompanyName.setText(dataArrayList.get(position).getMingcheng());
        String sheng = dataArrayList.get(position).getSheng();
        String shi = dataArrayList.get(position).getShi();
        String address = sheng + shi + dataArrayList.get(position).getDizhi().replace(sheng, "").replace(shi, "");
        // When province and city are equal, every copy of that name is removed, e.g. sheng and shi
        // "X", dizhi "X Road 1": address "XX Road 1" becomes " Road 1".
        String location = sheng.equals(shi) ? address.replace(sheng, "") : address;
        holder.tvLocation.setText(location);

        String lianxiren = dataArrayList.get(position).getLianxiren();
        // Both an empty string and the literal text "Null" show as a blank contact.
        if (lianxiren.equals("") || lianxiren.equals("Null")) {
            holder.tvLinkMan.setText("");
        } else {
            holder.tvLinkMan.setText(dataArrayList.get(position).getLianxiren());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the entry id, not the position; setOnClickListerner must have been
                // called before any row is tapped.
                mListener.onItemClick(dataArrayList.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    public ArrayList<PublishGoodLibraryData> getList() {
        return dataArrayList;
    }

    public void addList(ArrayList<PublishGoodLibraryData> data) {
        // Replaces the list reference instead of appending and redraws every row; the caller's
        // list is used as is, so later changes to it show on the next bind.
        dataArrayList = data;
        notifyDataSetChanged();
    }


    /**
     * Finds each row view once, when the row is inflated, so binding only sets values.
     */
    static class Myholder extends RecyclerView.ViewHolder {

        private TextView tvCompanyName, tvLocation, tvLinkMan, tvlink;
        private ImageView imgLinkMan, imgLocation, imgCall;

        public Myholder(View itemView) {
            super(itemView);
            tvCompanyName = itemView.findViewById(R.id.tv_library_company_name);
            imgLocation = itemView.findViewById(R.id.img_library_lication);
            tvLocation = itemView.findViewById(R.id.tv_library_location);
            tvlink = itemView.findViewById(R.id.tv_link);
            imgLinkMan = itemView.findViewById(R.id.img_library_linkman);
            tvLinkMan = itemView.findViewById(R.id.tv_library_linkman);
            imgCall = itemView.findViewById(R.id.img_labrary_call);
        }
    }

    public void setOnClickListerner(OnOnlickListener listerner) {
        mListener = listerner;
    }

    public interface OnOnlickListener {
        void onItemClick(int id);
    }
}
