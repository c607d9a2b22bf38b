/*
 * Shows branch contact entries in a collapsible list with a trailing toggle row. addListFrom
 * installs departure branches, and addListTo appends arrival branches converted by
 * SpeLineDetailRP.changeData. Once there are more than three elements, an empty bean is appended
 * as the toggle and listSize is capped at 4, so getItemCount reports three branches plus the
 * toggle. Tapping the toggle switches listSize between 4 and the full size. The type flag picks
 * the name prefix and, when false, a leading drawable; phone and address taps go to
 * onClickListener.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.SpeLineDetailRP;
import com.velmenex.android.utils.RoundedBackgroundSpan;
import com.velmenex.android.utils.TextUtilWT;

import java.util.ArrayList;
import java.util.List;

public class SpelineDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Scratch value written by getItemViewType and returned immediately; it carries no state
     * between calls.
     */
    private int normal = 0;
    private List<SpeLineDetailRP.FromBranchesBean> listData = new ArrayList<>();
    private onClickListener onClickListener;
    /**
     * The row count getItemCount reports: the list size when three or fewer, 4 when collapsed, the
     * full size including the toggle when expanded.
     */
    private int listSize = 0;
    /**
     * True when every element fits without a toggle row.
     */
    private boolean showAll = false;
    private boolean type = true;

    public SpelineDetailAdapter(Context context, boolean type) {
        mContext = context;
        this.type = type;
    }

    /**
     * Example: five branches become six elements with the appended empty bean and listSize 4. Rows
     * 0 to 2 show branches and row 3 is the toggle; expanding sets listSize to 6, so rows 0 to 4
     * show branches and row 5, the empty bean, is the toggle.
     */
    public void addListFrom(List<SpeLineDetailRP.FromBranchesBean> listDataTo) {
        listData = listDataTo;
        if (listData.size() <= 3) {
            showAll = true;
            listSize = listData.size();
        } else {
            showAll = false;
            listData.add(new SpeLineDetailRP.FromBranchesBean());
            listSize = 4;
        }
        notifyDataSetChanged();
    }

    public void addListTo(List<SpeLineDetailRP.ToBranchesBean> listDataTo) {
        // This removes the toggle appended by addListFrom before appending, so call addListFrom
        // first; the same three-element threshold is then reapplied to the combined list.
        if (!showAll && listData.size() > 3) {
            listData.remove(listData.size() - 1);
        }
        if (null != listDataTo && listDataTo.size() > 0) {
            for (int i = 0; i < listDataTo.size(); i++) {
                listData.add(SpeLineDetailRP.changeData(listDataTo.get(i)));
            }
        }
        if (listData.size() <= 3) {
            showAll = true;
            listSize = listData.size();
        } else {
            showAll = false;
            listData.add(new SpeLineDetailRP.FromBranchesBean());
            listSize = 4;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last reported row is a toggle, and only while the list is longer than three
        // elements, whether collapsed or expanded.
        if (position == listSize - 1 && !showAll) {
            normal = 1;
        } else {
            normal = 0;
        }
        return normal;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_speline_detail, viewGroup, false);
            return new MyHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_speline_detial_empty, viewGroup, false);
            return new EmptyHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Fetched for every row; the toggle row uses only listSize, not this element.
        final SpeLineDetailRP.FromBranchesBean dataBean = listData.get(i);
        if (viewHolder instanceof EmptyHolder) {
            ((EmptyHolder) viewHolder).textView.setText(listSize < listData.size() ? "\u67e5\u770b\u66f4\u591a" : "\u70b9\u51fb\u6536\u8d77");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmptyHolder myHolder = (EmptyHolder) viewHolder;
                    // The same condition the bind uses for the toggle's text: collapsed, so a tap
                    // expands to every element, the toggle included.
                    if (listSize < listData.size()) {
                        myHolder.textView.setText("\u70b9\u51fb\u6536\u8d77");
                        listSize = listData.size();
                        notifyDataSetChanged();
                    } else {
                        myHolder.textView.setText("\u67e5\u770b\u66f4\u591a");
                        // Collapsing restores the four-row view: three branches plus the toggle.
                        listSize = 4;
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (viewHolder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) viewHolder;
            // The drawable is set only in the false branch, so a holder never shows it for the
            // other prefix.
            if (type) {
                myHolder.tvName.setText("\u51fa\u53d1\u7f51\u70b9:" + TextUtilWT.getStringEmpty(dataBean.getName()));
            } else {
                myHolder.tvName.setText("\u5230\u8fbe\u7f51\u70b9:" + TextUtilWT.getStringEmpty(dataBean.getName()));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_ff8400_circle);
                myHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            myHolder.tvUserName.setText(TextUtilWT.getStringEmpty(dataBean.getConnects()));
            myHolder.tvUserPhone.setText(TextUtilWT.getStringEmpty(dataBean.getCellphone()));
            myHolder.tvUserPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.callOut(TextUtilWT.getStringEmpty(dataBean.getCellphone()));
                }
            });
            // The QQ view is hidden and cleared when empty, so a recycled row never shows an
            // earlier value.
            if (TextUtilWT.isEmpty(dataBean.getQq())) {
                myHolder.tvUserQQ.setVisibility(View.GONE);
                myHolder.tvUserQQ.setText("");
            } else {
                myHolder.tvUserQQ.setVisibility(View.VISIBLE);
                myHolder.tvUserQQ.setText(TextUtilWT.getStringEmpty(dataBean.getQq()));
            }
            String str = TextUtilWT.getStringEmpty(dataBean.getAddress()) + "  \u4e00\u952e\u5bfc\u822a ";
            SpannableStringBuilder spanStr = new SpannableStringBuilder(str);
            // The span offsets depend on the literal above: its last six characters are a space,
            // the four-character label and the trailing space. For the address "abc", str has
            // length 10 and the span covers 4 to 10, drawing the label at 14sp on a rounded
            // background.
            spanStr.setSpan(new AbsoluteSizeSpan(14,true), str.length() - 6, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(
                    new RoundedBackgroundSpan(ContextCompat.getColor(mContext, R.color.color_title_bg), ContextCompat.getColor(mContext, R.color.white)), str.length() - 6, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myHolder.tvAddress.setText(spanStr);
            myHolder.tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Raw coordinates and the unformatted address are passed, not the decorated
                    // text.
                    onClickListener.toMap(dataBean.getLat(), dataBean.getLng(), dataBean.getAddress());
                }
            });

        }
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows; otherwise listSize decides, not the list length.
        if (null != listData && listData.size() > 0) {
            return listSize;
        } else {
            return 0;
        }
    }

    public interface onClickListener {
        void callOut(String phone);

        void toMap(double lat, double lng, String address);
    }

    /**
     * Caches the branch card views once per inflated item.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvUserName;
        private TextView tvUserPhone;
        private TextView tvUserQQ;
        private TextView tvAddress;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserPhone = itemView.findViewById(R.id.tv_user_phone);
            tvUserQQ = itemView.findViewById(R.id.tv_user_qq);
            tvAddress = itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * Holder for the toggle row; only its text is rebound.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public EmptyHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_view);
        }
    }
}
