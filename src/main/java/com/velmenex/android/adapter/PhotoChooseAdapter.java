/*
 * Shows chosen photos in a grid, each loaded by Glide from its string with a delete mark, plus one
 * add cell after them while fewer than MAX_COUNT are held. Taps go out through one
 * MyOnClickListner with the cell's current adapter position: the add cell calls selectPhoto, and a
 * delete mark calls deletePhoto. The adapter never edits the list itself, so a change shows only
 * after setList, which redraws every cell.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velmenex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of chosen photos, each with a delete mark, followed by an "add" cell while fewer than
 * MAX_COUNT photos are held.
 */
public class PhotoChooseAdapter extends RecyclerView.Adapter<PhotoChooseAdapter.PhotoHolder> {
    private static final int MAX_COUNT = 5;
    private Context mContext;
    private List<String> list = new ArrayList<>();
    private MyOnClickListner myOnClickListner;

    public PhotoChooseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list object, not a copy, so edits made to it later show only once the
     * adapter is notified.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setMyOnClickListner(MyOnClickListner myOnClickListner) {
        this.myOnClickListner = myOnClickListner;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_photo_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        // Positions below the list size are photos, and the one position equal to the size is the
        // add cell. For example, 3 photos give cells 0 to 2 as photos and cell 3 as the add cell.
        if (position < list.size()) {
            Glide.with(mContext).load(list.get(position)).into(holder.ivPhoto);
            holder.ivDelete.setVisibility(View.VISIBLE);
            // Holders are recycled, so a former add cell must lose its select listener when it is
            // rebound as a photo.
            holder.ivPhoto.setOnClickListener(null);
            holder.ivDelete.setOnClickListener(v -> {
                if (myOnClickListner != null) {
                    myOnClickListner.deletePhoto(holder.getAdapterPosition());
                }
            });
        } else {
            holder.ivPhoto.setImageResource(R.drawable.icon_photo);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivPhoto.setOnClickListener(v -> {
                if (myOnClickListner != null) {
                    myOnClickListner.selectPhoto(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // 0 photos give 1 cell and 4 give 5, but 5 give 5 with no add cell.
        return list.size() < MAX_COUNT ? list.size() + 1 : list.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        ImageView ivDelete;

        PhotoHolder(@NonNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface MyOnClickListner {
        void selectPhoto(int position);

        void deletePhoto(int position);
    }
}
