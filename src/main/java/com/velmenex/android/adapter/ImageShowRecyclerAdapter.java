/*
 * Lays out up to six slots: one per photo in updatePhotos plus a trailing add-photo slot, which
 * disappears once six photos exist. A photo slot loads its image and reports its index to
 * OnItemClickListener. The add slot shows icon_photo and calls OnPhotoClickListener.
 * setUpdatePhotos only stores the list, so the caller has to refresh the view after changing it.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velmenex.android.R;
import com.velmenex.android.bean.UpdatePhoto;

import java.util.ArrayList;

public class ImageShowRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<UpdatePhoto> updatePhotos;
    private OnItemClickListener onItemClickListener;
    private OnPhotoClickListener onPhotoClickListener;
    public ImageShowRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference without notifying the view.
     */
    public void setUpdatePhotos(ArrayList<UpdatePhoto> updatePhotos) {
        this.updatePhotos = updatePhotos;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public int getItemCount() {
        // Six or more photos cap the count at 6 with no add slot, so 8 photos show only the first
        // 6; 3 photos give 4 slots, the last being the add slot.
        if (updatePhotos.size() >= 6) {
            return 6;
        }

        return updatePhotos.size()+1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UpdatePhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_image_show_recycler,viewGroup,false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        UpdatePhotoHolder item = (UpdatePhotoHolder) holder;

        // An index equal to the photo count is the add slot; any lower index is a photo.
        if(updatePhotos.size() != i) {
            Glide.with(context)
                    .load(updatePhotos.get(i).getPath())
                    .into(item.imgPhoto);

            item.imgPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(i);
                    }
                }
            });

        } else {
            // Cancels any Glide load still pending on a recycled view, so a late photo cannot
            // replace the add icon.
            Glide.with(context).clear(item.imgPhoto);
            item.imgPhoto.setImageResource(R.drawable.icon_photo);

            item.imgPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPhotoClickListener != null) {
                        onPhotoClickListener.onPhotoClick();
                    }
                }
            });
        }

    }

    class UpdatePhotoHolder extends RecyclerView.ViewHolder {

        ImageView imgPhoto;

        public UpdatePhotoHolder(View itemView) {
            super(itemView);
            imgPhoto = (ImageView) itemView.findViewById(R.id.img_item_image_show);
        }
    }

    /**
     *
     * 提供监听item点击事件的接口
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }


    /**
     * 提供监听点击图片的接口
     */
    public interface OnPhotoClickListener {
        public void onPhotoClick();
    }
}
