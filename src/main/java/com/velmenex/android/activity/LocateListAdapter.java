package com.velmenex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.bean.AreaInfo;

import java.util.List;

/**
 * The user's saved areas (SetLocateActivity.locateItems): province and city, the selected one marked; in edit mode
 * each row's check box (its fourth child, as the screen reads it) shows whether it is to be deleted.
 */
class LocateListAdapter extends RowsAdapter {
	private final SetLocateActivity activity;

	LocateListAdapter(SetLocateActivity activity, SetLocateActivity screen) {
		this.activity = activity;
	}

	@Override
	List rows() {
		return activity.locateItems;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.v1_locate_item, parent, false);
		}
		AreaInfo area = (AreaInfo) getItem(position);
		((TextView) view.findViewById(R.id.txt_locate_province)).setText(area.getProvince());
		((TextView) view.findViewById(R.id.txt_locate_city)).setText(area.getCity());
		view.findViewById(R.id.txt_locate_selected).setVisibility(
				!activity.editMode && position == activity.selectedIndex ? View.VISIBLE : View.INVISIBLE);
		CheckBox box = (CheckBox) view.findViewById(R.id.cb_locate);
		box.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
		box.setChecked((Boolean) activity.checkStates.get(position));
		return view;
	}
}
