/*
 * Shows a feed of information items in two layouts, chosen for each item by whether it has a
 * picture URL. setMlist replaces the list and refreshes the view. getItemViewType and
 * onCreateViewHolder then pick the text-only or the picture layout, and onBindViewHolder
 * recomputes the same type to cast the holder and fill it. Both layouts show a cleaned title, the
 * source, a view count and the send date, and they report taps to the informationListener with the
 * row position, so setListener must be called before rows are tapped. Picture rows load their
 * image with Glide.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.velmenex.android.R;
import com.velmenex.android.bean.informationBean;
import com.velmenex.android.utils.GlideRoundTransform;
import com.velmenex.android.utils.JustifyTextView;
import com.velmenex.android.utils.StringUtils;

import java.util.List;

public class WtInformationAdapter extends RecyclerView.Adapter{

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PICTURE = 2;
    private List<informationBean> mlist;
    private Context context;
    private informationListener listener;

    public WtInformationAdapter(Context context) {
        this.context = context;
    }

    public interface informationListener {
        void itemClick(int pos);
    }

    public void setListener(informationListener listener) {
        this.listener = listener;
    }

    public void setMlist(List<informationBean> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null litpic gives TYPE_TEXT (1) and the no-picture layout; any other value
        // gives TYPE_PICTURE (2).
        return TextUtils.isEmpty(mlist.get(position).getLitpic()) ? TYPE_TEXT : TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        if (viewType == TYPE_TEXT) {

            view = LayoutInflater.from(context).inflate(R.layout.item_information_no_picture, parent, false);
            return new informationHolder(view);
        } else {

            view = LayoutInflater.from(context).inflate(R.layout.item_information_have_picture, parent, false);
            return new informationHolder2(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Uses the same litpic test as onCreateViewHolder, so the holder cast below matches the
        // layout that was inflated for this item.
        int viewType = getItemViewType(position);
        informationBean informationBean = mlist.get(position);

        // In both layouts the title is passed through StringUtils.StringFilter and then
        // StringUtils.ToDBC before it is shown.
        String s = StringUtils.ToDBC(StringUtils.StringFilter(informationBean.getTitle()));

        int click = informationBean.getClick();

        if (viewType == TYPE_TEXT) {

            informationHolder informationHolder = (WtInformationAdapter.informationHolder) holder;

            informationHolder.tvTitleInfo1.setText(s);
            informationHolder.tvInfo1Source.setText(informationBean.getSource());
            // A count of 0 clears the text so a recycled row shows no stale count; a count of 35
            // becomes "35浏览".
            if (click != 0) {
                informationHolder.tvInfo1Count.setText(String.valueOf(click) + "浏览");
            } else {
                informationHolder.tvInfo1Count.setText("");
            }
            informationHolder.tvInfo1Time.setText(informationBean.getSenddate());
            informationHolder.constInfo1Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this row was bound.
                    listener.itemClick(position);
                }
            });
        } else {

            informationHolder2 informationHolder = (WtInformationAdapter.informationHolder2) holder;
            informationHolder.tvTitleInfo2.setText(s);


            // Applies a rounded-corner transform with the argument 2. The signature uses the
            // current time, which changes Glide's cache key on every bind, so the image is fetched
            // again instead of being reused from cache. IMMEDIATE priority puts this request ahead
            // of other requests.
            RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(context,2))
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .priority(Priority.IMMEDIATE);
            Glide.with(context).load(informationBean.getLitpic()).apply(options).into(informationHolder.ivInfoPicture);

            informationHolder.tvInfo2Source.setText(informationBean.getSource());
            if (click != 0) {
                // Same count rule as in the text layout: 0 shows nothing, and any other value is
                // followed by "浏览".
                informationHolder.tvInfo2Count.setText(String.valueOf(click) + "浏览");
            } else {
                informationHolder.tvInfo2Count.setText("");
            }
            informationHolder.tvInfo2Time.setText(informationBean.getSenddate());
            informationHolder.constInfo2Item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.itemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set counts as no rows, so getItemViewType is not asked about
        // any position before setMlist is called.
        return mlist == null ? 0 : mlist.size();
    }


    static class informationHolder extends RecyclerView.ViewHolder {

        protected JustifyTextView tvTitleInfo1;
        protected TextView tvInfo1Source;
        protected TextView tvInfo1Count;
        protected TextView tvInfo1Time;
        protected ConstraintLayout constInfo1Item;

        public informationHolder(View rootView) {
            super(rootView);
            this.tvTitleInfo1 =  rootView.findViewById(R.id.tv_title_info1);
            this.tvInfo1Source =  rootView.findViewById(R.id.tv_info1_source);
            this.tvInfo1Count =  rootView.findViewById(R.id.tv_info1_count);
            this.tvInfo1Time = rootView.findViewById(R.id.tv_info1_time);
            this.constInfo1Item =  rootView.findViewById(R.id.const_info1_item);
        }
    }

    static class informationHolder2 extends RecyclerView.ViewHolder {

        protected ImageView ivInfoPicture;
        protected JustifyTextView tvTitleInfo2;
        protected TextView tvInfo2Source;
        protected TextView tvInfo2Count;
        protected TextView tvInfo2Time;
        protected ConstraintLayout constInfo2Item;

        public informationHolder2(View itemView) {
            super(itemView);
            this.ivInfoPicture = (ImageView) itemView.findViewById(R.id.iv_info_picture);
            this.tvTitleInfo2 =  itemView.findViewById(R.id.tv_title_info2);
            this.tvInfo2Source =  itemView.findViewById(R.id.tv_info2_source);
            this.tvInfo2Count =  itemView.findViewById(R.id.tv_info2_count);
            this.tvInfo2Time =  itemView.findViewById(R.id.tv_info2_time);
            this.constInfo2Item = itemView.findViewById(R.id.const_info2_item);
        }
    }
}
