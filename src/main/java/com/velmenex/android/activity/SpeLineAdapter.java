package com.velmenex.android.activity;

import android.app.Activity;
import android.view.View;

import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.handler.DataHandler;
import com.velmenex.android.handler.PeihuoSearchHandler;

import java.util.List;

/** The lines of the line list (the search's, PeihuoSearchHandler.speLineList) or of the collected lines (DataHandler's). */
class SpeLineAdapter extends RowAdapter {

    private final Activity screen;

    SpeLineAdapter(Activity context, Activity screen) {
        super(context);
        this.screen = screen;
    }

    @Override
    List rows() {
        return screen instanceof SpeLineListActivity ? PeihuoSearchHandler.speLineList : DataHandler.collectedSpeLines;
    }

    @Override
    void bind(View row, Object item, int position) {
        SpeLine line = (SpeLine) item;
        show(row, text(line.getFrom_shi(), line.getFrom_xian(), " → ", line.getTo_shi(), line.getTo_xian()),
                text(line.getCompany_name(), "  ", line.getFrom_contact(), " ", line.getFrom_mobilephone()));
    }
}
