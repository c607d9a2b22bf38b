package com.velmenex.android.activity;

import android.widget.Toast;

import java.util.List;

/**
 * QueryWlKdActivity's company picker: in add mode (dialogMode 1) the tapped company becomes a common one, in
 * remove mode (2) it stops being one; the picker then closes.
 */
class CommonCompanyGridAdapter extends GridCellAdapter {

    private final QueryWlKdActivity a;

    CommonCompanyGridAdapter(QueryWlKdActivity context, QueryWlKdActivity screen) {
        super(context, true);
        this.a = screen;
    }

    @Override
    List cells() {
        return a.dialogItems;
    }

    @Override
    String name(Object cell) {
        return (String) cell;
    }

    @Override
    void pick(int position) {
        String company = (String) getItem(position);
        String kind = a.getIntent().getStringExtra("activity_type");
        if (a.dialogMode == 1) {
            a.companyRepo.addCommon(kind, company);
            Toast.makeText(a, "已添加" + company, Toast.LENGTH_SHORT).show();
        } else if (a.dialogMode == 2) {
            a.companyRepo.removeCommon(kind, company);
            Toast.makeText(a, "已删减" + company, Toast.LENGTH_SHORT).show();
        }
        a.dialogMode = 0;
        a.selectDialog.dismiss();
    }
}
