/*
 * Shows one image per path in arrData, loaded by Glide into each row's ImageView. Tapping an image
 * builds an ImageShowInfo list of every path and starts ScanLargePicActivity with that list and
 * the tapped position, so the viewer can page through all the images starting at the one tapped.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.ScanLargePicActivity;
import com.velmenex.android.bean.ImageShowInfo;

import java.util.ArrayList;

public class RvImageAdapter extends RecyclerView.Adapter {
    private String[] arrData;
    private Context mContext;
    public RvImageAdapter(Context context, String[] arrData){
        super();
        mContext = context;
        this.arrData = arrData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_show_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The adapter uses the raw ViewHolder type, so this cast relies on onCreateViewHolder
        // always returning a PhotoHolder.
        PhotoHolder photoHolder = (PhotoHolder) holder;
        Glide.with(mContext)
                .load(arrData[position])
                .into(photoHolder.iv);
        // The listener is replaced on every bind and captures this bind's position, which becomes
        // the index passed to the viewer.
        photoHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLargeImg(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrData.length;
    }

    class PhotoHolder extends RecyclerView.ViewHolder {

        ImageView iv;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.img_item_image_show);
        }

    }

    /**
     * 显示大图
     */
    private void showLargeImg(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<ImageShowInfo> picPath = new ArrayList<>();
        // The list keeps arrData's order, so CURRENT_POSITION points at the same image that was
        // tapped.
        for (int i = 0; i < arrData.length; i++) {
            ImageShowInfo info = new ImageShowInfo();
            info.setImgPath(arrData[i]);
            picPath.add(i, info);
        }
        bundle.putParcelableArrayList(ScanLargePicActivity.LARGE_PIC_PATH_LIST, picPath);
        bundle.putInt(ScanLargePicActivity.CURRENT_POSITION, position);
        intent.setClass(mContext, ScanLargePicActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
