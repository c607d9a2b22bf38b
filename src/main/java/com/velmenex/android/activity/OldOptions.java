package com.velmenex.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.function.Supplier;

/**
 * The option lists of the older goods and car-source screens' pickers: a row per option, the one now chosen
 * highlighted. A subclass names the options its screen shows now (often the screen's currentOptions, swapped
 * before notifyDataSetChanged) and the one chosen.
 */
abstract class OldOptions extends BaseAdapter {
    final Context context;
    private final String[] fixed;
    private final Supplier<String[]> shown;
    private final Supplier<String> chosen;

    OldOptions(Context context, String[] fixed) {
        this(context, fixed, () -> null, () -> null);
    }

    /** Options the screen shows now (its fixed ones until it names others) and the one chosen (null: none). */
    OldOptions(Context context, String[] fixed, Supplier<String[]> shown, Supplier<String> chosen) {
        this.context = context;
        this.fixed = fixed;
        this.shown = shown;
        this.chosen = chosen;
    }

    String[] options() {
        return shown.get() != null ? shown.get() : fixed;
    }

    String chosen() {
        return chosen.get();
    }

    @Override
    public int getCount() {
        return options() == null ? 0 : options().length;
    }

    @Override
    public Object getItem(int position) {
        return options()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(options()[position]);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(30, 24, 30, 24);
        row.setTextSize(17);
        boolean on = options()[position].equals(chosen());
        row.setTextColor(on ? Color.WHITE : Color.BLACK);
        row.setBackgroundColor(on ? Color.rgb(0x2e, 0x7d, 0x32) : Color.WHITE);
        return row;
    }
}
