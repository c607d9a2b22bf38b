package com.velmenex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.android.R;

import java.util.List;

/**
 * The home grid's entries: icon i and label i of the screen's lists, in v1_main_icon_item (a FrameLayout whose first
 * child holds the icon and the label, as MainActivity.onItemClick reads it), with the NEW badge on the entries
 * not opened yet.
 */
class IconAdapter extends RowsAdapter {
	private final MainActivity activity;

	IconAdapter(MainActivity activity, MainActivity screen) {
		this.activity = activity;
	}

	@Override
	List rows() {
		return activity.iconLabelList;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.v1_main_icon_item, parent, false);
		}
		LinearLayout item = (LinearLayout) ((ViewGroup) view).getChildAt(0);
		String label = (String) activity.iconLabelList.get(position);
		((ImageView) item.getChildAt(0)).setImageResource((Integer) activity.iconIdList.get(position));
		((TextView) item.getChildAt(1)).setText(label);
		boolean opened = !label.equals("找货源") && !label.equals("竞价管理") && !label.equals("GPS绑定")
				&& !label.equals("工具箱") && !label.equals("物通服务")
				|| label.equals("找货源") && activity.clickedHuo || label.equals("竞价管理") && activity.clickedJingjia
				|| label.equals("GPS绑定") && activity.clickedBind || label.equals("工具箱") && activity.clickedTool
				|| label.equals("物通服务") && activity.clickedService;
		view.findViewById(R.id.img_icon_new).setVisibility(opened ? View.GONE : View.VISIBLE);
		return view;
	}
}
