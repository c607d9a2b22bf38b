/*
 * Shows a caller-supplied header view at position 0, followed by one row per image. It also has an
 * edit mode in which each row shows a checkbox backed by a parallel list of selection flags.
 * Adapter position p maps to data index p - 1, and setImageShowArrayList has to run before any
 * selection method because it builds that flag list. doEdit and exitEdit switch editState and
 * rebind every row, which shows or hides the checkboxes and the header's upload text. Upload
 * clicks, image clicks and checkbox changes go to the registered OnFunctionClickListener, and
 * getCheckedIds joins the ids of checked images.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.velmenex.android.R;
import com.velmenex.android.bean.ImageShowInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageShowManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Image data; each row reads the entry one index below its adapter position, because the
     * header takes position 0.
     */
    private List<ImageShowInfo> imageShowArrayList;

    /**
     * Only 0 (normal) and 1 (edit) are ever assigned, by exitEdit and doEdit.
     */
    private int editState = 0;

    private static final int ITEM_VIEW_TYPE_HEADER = 0;

    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    Context context;

    /**
     * Reused as the item view for position 0 instead of inflating a layout, so the same view
     * object backs the header holder.
     */
    View header;

    /**
     * Holds one flag per image at the same index as imageShowArrayList; it is rebuilt each time a
     * new list is set.
     */
    private ArrayList<Boolean> selectedList;

    public ImageShowManagerAdapter(Context context, View header) {
        this.header = header;
        this.context = context;
    }

    /**
     * Replaces the data and resets every selection to unchecked, so a list of 3 images gives
     * [false, false, false] before the rows are refreshed.
     */
    public void setImageShowArrayList(List<ImageShowInfo> imageShowArrayList) {
        this.imageShowArrayList = imageShowArrayList;
        selectedList = new ArrayList<>();
        int size = imageShowArrayList.size();
        for (int i = 0; i < size; i++) {
            selectedList.add(false);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        }
        return ITEM_VIEW_TYPE_ITEM;
    }

    /**
     * Non-header rows inflate item_recycler_image_show. The header row wraps the caller's view,
     * and because VH casts its item view to LinearLayout, that header must be a LinearLayout.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        VH vh = null;

        if (viewType != ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_image_show, viewGroup, false);
            vh = new VH(view);
        } else {
            vh = new VH(header);
        }

        return vh;
    }

    public void doEdit() {
        editState = 1;
        this.notifyDataSetChanged();
    }

    public void exitEdit() {
        editState = 0;
        this.notifyDataSetChanged();
    }

    /**
     * Sets every flag to true and rebinds; the checkboxes are only visible while editState is 1.
     * Reads both lists, so setImageShowArrayList must have run first.
     */
    public void selectAll() {
        int size = imageShowArrayList.size();
        for (int i = 0; i < size; i++) {
            selectedList.set(i, true);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Sets every flag to false and rebinds, the counterpart of selectAll.
     */
    public void cancelAll() {
        int size = imageShowArrayList.size();
        for (int i = 0; i < size; i++) {
            selectedList.set(i, false);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For the header, the upload listener is set again on every bind, and the upload text is
        // hidden while editing.
        if (isHeader(position)) {
            TextView view = header.findViewById(R.id.tv_upload_pic);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFunctionClickListener != null) {
                        onFunctionClickListener.clickUploadPic();
                    }
                }
            });

            //如果处在编辑模式，就隐藏“上传图片”
            if (editState == 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        } else {
            if (holder instanceof VH) {
                final VH mHolder = (VH) holder;
                if (editState == 1) {
                    //如果是编辑模式，复选框就显示
                    mHolder.cbEdit.setVisibility(View.VISIBLE);

                    // 复用的holder可能还带着旧位置的监听器，先移除再设置选中状态
                    mHolder.cbEdit.setOnCheckedChangeListener(null);
                    // Converts the adapter position to a flag index, so position 3 reads
                    // selectedList[2].
                    if (selectedList.get(position - 1)) {
                        mHolder.cbEdit.setChecked(true);
                    } else {
                        mHolder.cbEdit.setChecked(false);
                    }

                    // Stores the new flag, then reports whether every image is now checked, so the
                    // host can keep its select-all control in step.
                    mHolder.cbEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            selectedList.set(position - 1, isChecked);

                            if (onFunctionClickListener != null) {
                                if (ifSelectAll(selectedList)) {
                                    //全选
                                    onFunctionClickListener.selectedAll();
                                } else {
                                    //不全选
                                    onFunctionClickListener.exitSelectedAll();
                                }
                            }
                        }
                    });

                } else {
                    //如果不是编辑模式，复选框就隐藏
                    mHolder.cbEdit.setVisibility(View.GONE);
                }

                // Name and image come from the same p - 1 index that is used for the selection
                // flag.
                mHolder.tvName.setText(imageShowArrayList.get(position - 1).getImgName());

                mHolder.imgPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFunctionClickListener != null) {
                            // Passes the data index, not the adapter position, together with the
                            // row's root layout.
                            onFunctionClickListener.onItemClickListener(position - 1, mHolder.llParent);
                        }
                    }
                });

                // The signature is the current time, so Glide's cache key changes on every bind
                // and the image is loaded again rather than served from its cache.
                RequestOptions requestOptions = RequestOptions
                        .placeholderOf(R.drawable.icon_image_show_placeholder)
                        .signature(new ObjectKey(System.currentTimeMillis()))
                        .priority(Priority.IMMEDIATE);

                Glide.with(context).load(imageShowArrayList.get(position - 1).getImgPath()).apply(requestOptions).into(mHolder.imgPic);

            }
        }
    }

    @Override
    public int getItemCount() {
        // With no list set there are zero rows, so even the header stays hidden; otherwise one row
        // is added for the header, so 4 images give 5 rows.
        if (imageShowArrayList == null) {
            return 0;
        }
        return imageShowArrayList.size() + 1;
    }

    /**
     * Returns false at the first unchecked flag; an empty list returns true.
     */
    private boolean ifSelectAll(ArrayList<Boolean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends each checked image's id followed by a semicolon, so checked ids 7 and 9 give "7;9;",
     * and no selection gives an empty string.
     */
    public String getCheckedIds() {
        String ids = "";

        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i)) {
                ids += imageShowArrayList.get(i).getId() + ";";
            }
        }

        return ids;
    }

    public class VH extends RecyclerView.ViewHolder {
        private LinearLayout llParent;
        private ImageView imgPic;
        private TextView tvName;
        private CheckBox cbEdit;

        public VH(View itemView) {
            super(itemView);
            llParent = (LinearLayout) itemView;
            imgPic = itemView.findViewById(R.id.img_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            cbEdit = itemView.findViewById(R.id.cb_edit);

        }
    }

    private OnFunctionClickListener onFunctionClickListener;

    public void setOnFunctionClickListener(OnFunctionClickListener onFunctionClickListener) {
        this.onFunctionClickListener = onFunctionClickListener;
    }

    /**
     * Only position 0 is the header; every other position is an image row.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Callbacks for the header upload text, for the all-checked state changing, and for an image
     * tap with its data index.
     */
    public interface OnFunctionClickListener {
        /**
         * 点击上传图片
         */
        public void clickUploadPic();

        /**
         * 全选
         */
        public void selectedAll();

        /**
         * 取消全选
         */
        public void exitSelectedAll();

        public void onItemClickListener(int position, LinearLayout llParent);
    }
}
