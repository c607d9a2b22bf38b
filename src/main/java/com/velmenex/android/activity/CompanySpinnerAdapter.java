package com.velmenex.android.activity;

import java.util.Arrays;
import java.util.List;

/** QueryWlKdActivity's list of its common companies (companyNames once loaded, else the names it was given). */
class CompanySpinnerAdapter extends GridCellAdapter {

    private final QueryWlKdActivity screen;
    private final String[] names;

    CompanySpinnerAdapter(QueryWlKdActivity context, String[] names, QueryWlKdActivity screen) {
        super(context, false);
        this.screen = screen;
        this.names = names;
    }

    @Override
    List cells() {
        return Arrays.asList(screen.companyNames != null ? screen.companyNames : names);
    }

    @Override
    String name(Object cell) {
        return (String) cell;
    }
}
