package com.velmenex.android.activity;

import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.handler.DataHandler;

import java.util.List;

/** The collected lines (CollectSpelineListActivity, DataHandler.collectedSpeLines): company, then from and to. */
class SpeLineAdapter extends CollectAdapter {
	SpeLineAdapter(CollectSpelineListActivity activity, CollectSpelineListActivity screen) {
		super(activity, screen);
	}

	@Override
	List rows() {
		return DataHandler.collectedSpeLines;
	}

	@Override
	String[] lines(Object row) {
		SpeLine line = (SpeLine) row;
		return new String[]{line.getCompany_name(), line.getFrom_shi() + line.getFrom_xian() + " → " + line.getTo_shi() + line.getTo_xian()};
	}
}
