package com.velmenex.android.activity;

import android.widget.Toast;

import java.util.List;

/**
 * QueryWlKdActivity's company picker: in add mode (dialogMode 1) the tapped company becomes a common one, in
 * remove mode (2) it stops being one; the picker then closes.
 */
class CommonCompanyGridAdapter extends GridCellAdapter {

    private final QueryWlKdActivity screen;

    CommonCompanyGridAdapter(QueryWlKdActivity context, QueryWlKdActivity screen) {
        super(context, true);
        this.screen = screen;
    }

    @Override
    List cells() {
        return screen.dialogItems;
    }

    @Override
    String name(Object cell) {
        return (String) cell;
    }

    @Override
    void pick(int position) {
        String company = (String) getItem(position);
        String kind = screen.getIntent().getStringExtra("activity_type");
        if (screen.dialogMode == 1) {
            screen.companyRepo.addCommon(kind, company);
            Toast.makeText(screen, "已添加" + company, Toast.LENGTH_SHORT).show();
        } else if (screen.dialogMode == 2) {
            screen.companyRepo.removeCommon(kind, company);
            Toast.makeText(screen, "已删减" + company, Toast.LENGTH_SHORT).show();
        }
        screen.dialogMode = 0;
        screen.selectDialog.dismiss();
    }
}
