/*
 * Keeps CollectAdapter's row layout and getView and changes only where the rows come from and how
 * the two lines are built.
 */
package com.velmenex.android.activity;

import com.velmenex.android.handler.DetailHandler;
import com.velmenex.android.handler.PickingCollectHandler;
import com.velmenex.android.model.Picking;
import com.velmenex.android.model.Website;

import java.util.List;

/** The collected companies (type 3, PickingCollectHandler.collectedPickings) or branches (type 4, DetailHandler.collectedWebsites). */
class CollectWuliuAdapter extends CollectAdapter {
	CollectWuliuAdapter(CollectWuliuListActivity activity, CollectWuliuListActivity screen) {
		super(activity, screen);
	}

	@Override
	List rows() {
		// Any type other than 3 selects the branches. The constructor's parameter type makes the
		// cast hold.
		return ((CollectWuliuListActivity) activity).type == 3 ? PickingCollectHandler.collectedPickings : DetailHandler.collectedWebsites;
	}

	@Override
	String[] lines(Object row) {
		// A row that is not a company is cast to Website, so a row of any other class throws a
		// ClassCastException.
		if (row instanceof Picking) {
			Picking picking = (Picking) row;
			return new String[]{picking.getName(), picking.getAddress() + "  " + picking.getPhone()};
		}
		Website website = (Website) row;
		return new String[]{website.getWebsiteName(), website.getAddress() + "  " + website.getPhone()};
	}
}
