package io.dcloud.uniplugin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.uniplugin.bean.LabelResult;

/**
 * The labels to choose for a video: a tap selects or unselects one (at most two), the delete mark
 * is a child click; with no labels it shows a message that can be tapped to load them again.
 */
public class MyRlLabelAdapter extends BaseQuickAdapter<LabelResult.ListDTO, BaseViewHolder> {
    private static final int MAX_SELECT = 2;
    private final List<Integer> selectIds = new ArrayList<>();
    private View.OnClickListener onEmptyClickListener;

    public MyRlLabelAdapter() {
        super(R.layout.v_item_label, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelResult.ListDTO item) {
        boolean selected = selectIds.contains(item.getId());
        helper.setText(R.id.tv_label, item.getName());
        helper.getView(R.id.tv_label).setSelected(selected);
        ((TextView) helper.getView(R.id.tv_label)).setTextColor(mContext.getResources()
                .getColor(selected ? R.color.white : R.color.black333848));
        helper.getView(R.id.tv_label).setBackgroundResource(selected ? R.color.orangeFF8400 : R.color.grayF6F6F6);
        helper.addOnClickListener(R.id.iv_del);
    }

    /** Selects or unselects the label at this position; a third one is not selected. */
    public void setSelect(int position) {
        LabelResult.ListDTO item = getItem(position);
        if (item == null) {
            return;
        }
        if (selectIds.contains(item.getId())) {
            selectIds.remove(Integer.valueOf(item.getId()));
        } else if (selectIds.size() < MAX_SELECT) {
            selectIds.add(item.getId());
        }
        notifyDataSetChanged();
    }

    /** Selects the labels a video already has. */
    public void setSelectData(List<LabelResult.ListDTO> tags) {
        selectIds.clear();
        if (tags != null) {
            for (LabelResult.ListDTO tag : tags) {
                if (selectIds.size() < MAX_SELECT) {
                    selectIds.add(tag.getId());
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectIds() {
        return selectIds;
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        onEmptyClickListener = listener;
    }

    /** The labels; when there are none, emptyMsg is shown instead. Selected labels that are gone are dropped. */
    public void setNewData(List<LabelResult.ListDTO> data, String emptyMsg) {
        List<Integer> ids = new ArrayList<>();
        if (data != null) {
            for (LabelResult.ListDTO label : data) {
                ids.add(label.getId());
            }
        }
        selectIds.retainAll(ids);
        if (data == null || data.isEmpty()) {
            showEmptyView(emptyMsg);
        }
        setNewData(data);
    }

    public void showEmptyView(String msg) {
        TextView empty = (TextView) LayoutInflater.from(getRecyclerView().getContext())
                .inflate(R.layout.v_item_label_empty, getRecyclerView(), false);
        empty.setText(msg);
        empty.setOnClickListener(v -> {
            if (onEmptyClickListener != null) {
                onEmptyClickListener.onClick(v);
            }
        });
        setEmptyView(empty);
        if (!getData().isEmpty()) {
            setNewData(null);
        }
    }
}
