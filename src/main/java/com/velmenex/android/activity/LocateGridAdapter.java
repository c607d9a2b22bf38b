/*
 * Drives the two-level grid in SetLocateActivity's picker dialog, reading its rows, level and
 * views from the screen's package fields. getView labels each cell for the current level and binds
 * its click to pick. At level 1, pick swaps currentItems to the province's cities and redraws the
 * grid. At level 2, it saves the city, selects it in locateItems (keeping checkStates the same
 * length), refreshes the saved-area list and dismisses the dialog.
 */
package com.velmenex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * The saved areas' picker (SetLocateActivity.currentItems): a tapped province lists its cities; a tapped city is saved
 * as the user's selected area, added to the list if new, and the picker closes.
 */
class LocateGridAdapter extends RowsAdapter {
	private final SetLocateActivity activity;

	LocateGridAdapter(SetLocateActivity activity, SetLocateActivity screen) {
		this.activity = activity;
	}

	@Override
	List rows() {
		return activity.currentItems;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.v1_area_item, parent, false);
		}
		final AreaInfo area = (AreaInfo) getItem(position);
		((TextView) view).setText(activity.level == 1 ? area.getProvince() : area.getCity());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick(area);
			}
		});
		return view;
	}

	private void pick(AreaInfo area) {
		if (activity.level == 1) {
			activity.currentCity = area;
			activity.cities = activity.provinceStore.getCities(area.getProvince());
			activity.currentItems = activity.cities;
			// The level changes before notifyDataSetChanged, so the redrawn cells are labelled by
			// city.
			activity.level = 2;
			activity.dialogTitle.setText(R.string.select_shi_tishi);
			activity.remindLayout.setVisibility(View.VISIBLE);
			activity.cityText.setVisibility(View.GONE);
			activity.arrowsText.setVisibility(View.GONE);
			activity.proText.setText(" " + area.getProvince());
			activity.gridView.setNumColumns(2);
			notifyDataSetChanged();
			return;
		}
		int userId = activity.app.getUserInfo() == null ? 0 : activity.app.getUserInfo().getUserId();
		activity.historyStore.saveSelected(area, userId);
		activity.selectedIndex = -1;
		// Every saved area is compared by id with no early exit, so duplicate ids leave the last
		// match selected; for example, ids [5, 9, 5] with 5 picked select index 2.
		for (int i = 0; i < activity.locateItems.size(); i++) {
			if (((AreaInfo) activity.locateItems.get(i)).getId() == area.getId()) {
				activity.selectedIndex = i;
			}
		}
		if (activity.selectedIndex < 0) {
			activity.locateItems.add(area);
			// checkStates grows with locateItems so LocateListAdapter can index both lists by the
			// same position.
			activity.checkStates.add(false);
			activity.selectedIndex = activity.locateItems.size() - 1;
		}
		activity.listAdapter.notifyDataSetChanged();
		activity.dialog.dismiss();
	}
}
