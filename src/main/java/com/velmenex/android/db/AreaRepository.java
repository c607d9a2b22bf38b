/*
 * Wraps the shipped catalogue for the area pickers, turning each code and name pair into an
 * AreaItem.
 */
package com.velmenex.android.db;

import android.content.Context;

import com.velmenex.android.model.AreaItem;
import com.velmenex.android.data.InsuranceCatalog;

import java.util.List;

/** The provinces and their cities an insurance plan covers (data.InsuranceCatalog). */
public class AreaRepository {
    private final InsuranceCatalog catalog;

    public AreaRepository(Context context) {
        catalog = new InsuranceCatalog(context);
    }

    public List<AreaItem> getProvinces(int planId) {
        return catalog.items(planId, "areas", null, AreaItem::new);
    }

    public List<AreaItem> getCities(String provinceCode, int planId) {
        // An unknown provinceCode yields an empty list; the plan's own "areas" list, when present,
        // replaces the common one.
        return catalog.items(planId, "areas", provinceCode, AreaItem::new);
    }
}
