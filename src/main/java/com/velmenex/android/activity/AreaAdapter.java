package com.velmenex.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.model.AreaInfo;

import java.util.List;

/**
 * An area dialog's grid (type 1 provinces, 2 cities, 3 counties): a tapped name is written back into the fields of
 * the screen that opened it (the level's button and what the next level and the submit read) and the dialog closes.
 */
class AreaAdapter extends BaseAdapter {
	private final Activity activity;
	private final List areas;
	private final int type;

	AreaAdapter(Activity activity, Activity screen, List areas, int type) {
		this.activity = activity;
		this.areas = areas;
		this.type = type;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static String name(AreaInfo area, int type) {
		return type == 1 ? area.getProvince() : type == 2 ? area.getCity() : area.getCounty();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.v1_area_item, parent, false);
		}
		final AreaInfo area = (AreaInfo) getItem(position);
		((TextView) view).setText(name(area, type));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick(area);
			}
		});
		return view;
	}

	private void pick(AreaInfo area) {
		String name = name(area, type);
		if (activity instanceof RegisterActivity) {
			RegisterActivity screen = (RegisterActivity) activity;
			pick(screen.provinceButton, screen.cityButton, screen.areaButton, name);
			if (type == 1) {
				screen.selectedProvince = name;
			}
			if (type <= 2) {
				screen.selectedCity = type == 2 ? name : "";
				screen.selectedArea = null;
			} else {
				screen.selectedArea = area;
			}
			screen.dialog.dismiss();
		} else if (activity instanceof JoinVelmenexActivity) {
			JoinVelmenexActivity screen = (JoinVelmenexActivity) activity;
			pick(screen.provinceButton, screen.cityButton, screen.countyButton, name);
			if (type == 1) {
				screen.provinceCode = name;
			}
			if (type <= 2) {
				screen.cityCode = type == 2 ? name : "";
				screen.selectedArea = null;
			} else {
				screen.selectedArea = area;
			}
			screen.areaDialog.dismiss();
		}
	}

	/** The picked level's button shows the name; the levels below it are to be picked again. */
	private void pick(TextView province, TextView city, TextView county, String name) {
		TextView[] levels = {province, city, county};
		levels[type - 1].setText(name);
		for (int i = type; i < levels.length; i++) {
			levels[i].setText(i == 1 ? R.string.select_shi : R.string.select_xian);
		}
	}
}
