/*
 * Shows messages as rows with a title, a time and content that can be expanded or collapsed with a
 * toggle per row. Expanded state lives in the index map keyed by layout position. Binding reads
 * the map to set the views, and a toggle tap flips the entry and reports the new state to
 * OnClickModeListener. Content is written into two TextViews, and their visibilities decide which
 * one shows. Link markup in the content is reduced to plain text when the row is bound, and the
 * result is written back onto the message.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.NewMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息 已处理与未处理  历史消息
 */
public class NewsMsgAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NewMessage> dataList;
    /**
     * Maps a layout position to true when that row is expanded. An absent position is treated as
     * collapsed. State is tied to row index, not to the message itself.
     */
    private Map<Integer, Boolean> index;
    /**
     * Consulted only when collapsing: a value of 1 also switches the content views back at once.
     */
    private int readedState;

    private Drawable nav_down;
    private Drawable nav_up;

    /**
     * Does not notify the adapter, so the caller has to refresh the list after setting it.
     */
    public void setDataList(List<NewMessage> dataList) {
        this.dataList = dataList;
    }

    public void setReadedState(int readedState) {
        this.readedState = readedState;
    }

    public void setOnClickModeListener(OnClickModeListener onClickModeListener) {
        this.onClickModeListener = onClickModeListener;
    }

    public interface OnClickModeListener {
        void pulldown(boolean isopen, int layoutPosition);
    }

    private OnClickModeListener onClickModeListener;

    public NewsMsgAdapter(Context context) {
        this.context = context;
        init();

    }

    /**
     * Both arrows get bounds from their minimum size here because setCompoundDrawables draws with
     * the drawable's existing bounds, and a drawable without bounds would have no visible size.
     */
    private void init() {
        index = new HashMap<>();
        nav_down = context.getResources().getDrawable(R.drawable.icon_arrow_down_describe);
        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
        nav_up = context.getResources().getDrawable(R.drawable.icon_arrow_up_describe);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout attributes are not resolved against
        // the RecyclerView.
        final View view = View.inflate(context, R.layout.item_msg_leave, null);
        return new MiHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MiHolder miHolder = ((MiHolder) holder);
        // Reads the item by layout position rather than by the position argument.
        NewMessage adbean = dataList.get(miHolder.getLayoutPosition());
        if (adbean==null)return;
        //设置消息内容
        if (adbean.getContent() != null) {
            String content = adbean.getContent();
            // When href=, target= and <a all appear, the text before <a is kept and the text
            // between href= and target= is appended. For example, "Call <a href=123 target=x>"
            // becomes "Call 123 ". Writing it back removes <a, so later binds skip this branch.
            if (content.contains("href=") && content.contains("target=") && content.contains("<a")) {
                String phoneNum = (content.substring(content.indexOf("href=") + 5, content.indexOf("target=")));
                content = "" + content.substring(0, content.indexOf("<a")) + phoneNum;
                adbean.setContent(content);
            }
            // Both views get the same text, and only their visibility differs between collapsed
            // and expanded.
            miHolder.tvContent.setText(content);
            miHolder.tvContextBack.setText(content);
        }
        if (adbean.getTime() != null) {
            miHolder.tvTime.setText(adbean.getTime());
        }
        if (adbean.getTitle() != null) {
            miHolder.tvTitle.setText(adbean.getTitle());
        }
        // An explicit true renders expanded. Both false and a missing key render collapsed.
        if (index.containsKey(miHolder.getLayoutPosition())) {
            if (index.get(miHolder.getLayoutPosition())) {
                miHolder.tvContent.setVisibility(View.GONE);
                miHolder.tvContextBack.setVisibility(View.VISIBLE);
                miHolder.tvPullDown.setCompoundDrawables(null, null, nav_up, null);
                miHolder.tvPullDown.setText("收起");
            } else {
                miHolder.tvContent.setVisibility(View.VISIBLE);
                miHolder.tvContextBack.setVisibility(View.GONE);
                miHolder.tvPullDown.setCompoundDrawables(null, null, nav_down, null);
                miHolder.tvPullDown.setText("展开");
            }
        } else {
            miHolder.tvContent.setVisibility(View.VISIBLE);
            miHolder.tvContextBack.setVisibility(View.GONE);
            miHolder.tvPullDown.setCompoundDrawables(null, null, nav_down, null);
            miHolder.tvPullDown.setText("展开");
        }
        // The handler reads the holder's layout position at click time, not at bind time.
        miHolder.tvPullDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已展开则收起，否则展开
                if (index.containsKey(miHolder.getLayoutPosition())) {
                    if (index.get(miHolder.getLayoutPosition())) {
                        if (onClickModeListener != null) {
                            // When collapsing, the listener is told before the map changes. When
                            // expanding, it is told after.
                            onClickModeListener.pulldown(false, miHolder.getLayoutPosition());
                        }
                        index.put(miHolder.getLayoutPosition(), false);
                        miHolder.tvPullDown.setText("展开");
                        miHolder.tvPullDown.setCompoundDrawables(null, null, nav_down, null);
                        // Only when readedState is 1 are the content views switched back here.
                        // Otherwise they keep their current visibility until the row is rebound.
                        if (readedState == 1) {
                            miHolder.tvContent.setVisibility(View.VISIBLE);
                            miHolder.tvContextBack.setVisibility(View.GONE);
                        }
                    } else {
                        miHolder.tvContent.setVisibility(View.GONE);
                        miHolder.tvContextBack.setVisibility(View.VISIBLE);
                        index.put(miHolder.getLayoutPosition(), true);
                        miHolder.tvPullDown.setText("收起");
                        miHolder.tvPullDown.setCompoundDrawables(null, null, nav_up, null);
                        if (onClickModeListener != null) {
                            onClickModeListener.pulldown(true, miHolder.getLayoutPosition());
                        }

                    }
                } else {
                    // A missing key means the row has never been toggled, so this tap expands it.
                    miHolder.tvContent.setVisibility(View.GONE);
                    miHolder.tvContextBack.setVisibility(View.VISIBLE);
                    index.put(miHolder.getLayoutPosition(), true);
                    miHolder.tvPullDown.setText("收起");
                    miHolder.tvPullDown.setCompoundDrawables(null, null, nav_up, null);
                    if (onClickModeListener != null) {
                        onClickModeListener.pulldown(true, miHolder.getLayoutPosition());
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the five text views once per inflated row through getChildView.
     */
    class MiHolder extends BaseRecycleViewHolder {
        TextView tvContent, tvTitle, tvTime, tvPullDown, tvContextBack;
        public MiHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) getChildView(itemView, R.id.tv_content);
            tvTime = (TextView) getChildView(itemView, R.id.tv_time);
            tvPullDown = (TextView) getChildView(itemView, R.id.tv_pull_down);
            tvTitle = (TextView) getChildView(itemView, R.id.tv_title);
            tvContextBack = (TextView) getChildView(itemView, R.id.tv_content_back);
        }


    }


}
