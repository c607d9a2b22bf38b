/*
 * Turns each collected item into two lines of text. rows() picks the list that matches the
 * screen's type, lines() formats one item, and getView() puts those lines into a reused or newly
 * inflated row.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.handler.CheYuanManager;
import com.velmenex.android.handler.HuoYuanManager;
import com.velmenex.android.model.CheSource;
import com.velmenex.android.model.GoodsInfo;

import java.util.List;

/**
 * A collection list's rows, two lines each (what and where, then when and who): here the collected car sources
 * (type 1, CheYuanManager.dataList) or goods (type 2, HuoYuanManager.dataList) that CollectYuanListActivity shows.
 */
class CollectAdapter extends RowsAdapter {
	final Activity activity;

	CollectAdapter(Activity activity, Activity screen) {
		this.activity = activity;
	}

	List rows() {
		// Any type other than 1 selects the goods list. The cast needs the activity to be a
		// CollectYuanListActivity unless a subclass overrides rows().
		return ((CollectYuanListActivity) activity).type == 1 ? CheYuanManager.dataList : HuoYuanManager.dataList;
	}

	/** The row's two lines. */
	String[] lines(Object row) {
		// Only car sources get the plate-number layout. Any other row is cast to GoodsInfo, so a
		// row of another class throws a ClassCastException.
		if (row instanceof CheSource) {
			CheSource che = (CheSource) row;
			// For example, a car going from A to B with plate X gives the title "A → B  X".
			return new String[]{che.getFromCity() + " → " + che.getToCity() + "  " + che.getPlateNumber(),
					che.getSendTimeText() + "  " + che.getOwnerName()};
		}
		GoodsInfo goods = (GoodsInfo) row;
		return new String[]{goods.getFromCity() + " → " + goods.getToCity() + "  " + goods.getGoodsName(),
				goods.getDataTime() + "  " + goods.getContact()};
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A row the list hands back is reused; only a missing one is inflated, unattached (false),
		// so the list adds it itself.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.v1_collect_item, parent, false);
		}
		// Both branches of lines() return exactly two entries, which fill the title and the
		// detail.
		String[] lines = lines(getItem(position));
		((TextView) view.findViewById(R.id.txt_collect_title)).setText(lines[0]);
		((TextView) view.findViewById(R.id.txt_collect_detail)).setText(lines[1]);
		return view;
	}
}
