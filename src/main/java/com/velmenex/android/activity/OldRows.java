package com.velmenex.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The list rows of the older goods and car-source screens: a check box (shown while the screen selects rows, as
 * its first child, which the manage screens toggle), a title and a line of details. A subclass names the list its
 * handler fills and what a row says.
 */
abstract class OldRows extends RowsAdapter {
    final Context context;

    OldRows(Context context) {
        this.context = context;
    }

    abstract List rows();

    abstract String title(Object row);

    abstract String details(Object row);

    /** The title's text size (sp); the details' is 3 less. */
    float size() {
        return 17;
    }

    /** The screen's check states, one per row, while it selects rows; else null. */
    List checks() {
        return null;
    }

    static String text(Object... parts) {
        StringBuilder out = new StringBuilder();
        for (Object part : parts) {
            out.append(part == null ? "" : part);
        }
        return out.toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setPadding(20, 16, 20, 16);
            CheckBox check = new CheckBox(context);
            check.setFocusable(false);
            check.setClickable(false);
            row.addView(check);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 2; i++) {
                TextView t = new TextView(context);
                t.setTextColor(i == 0 ? Color.BLACK : Color.DKGRAY);
                texts.addView(t);
            }
            row.addView(texts);
        }
        final List checks = checks();
        CheckBox check = (CheckBox) row.getChildAt(0);
        check.setOnCheckedChangeListener(null);
        check.setVisibility(checks == null ? View.GONE : View.VISIBLE);
        check.setChecked(checks != null && position < checks.size() && Boolean.TRUE.equals(checks.get(position)));
        check.setOnCheckedChangeListener((button, on) -> {
            List now = checks();
            if (now != null && position < now.size()) {
                now.set(position, on);
            }
        });
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        for (int i = 0; i < 2; i++) {
            TextView t = (TextView) texts.getChildAt(i);
            t.setText(i == 0 ? title(getItem(position)) : details(getItem(position)));
            t.setTextSize(i == 0 ? size() : size() - 3);
        }
        return row;
    }
}
