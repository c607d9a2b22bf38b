/*
 * Reads an insurance plan's packing entries from the catalog's "packTypes" section, with no
 * subcode, and builds each entry as a PackTypeItem.
 */
package com.velmenex.android.db;

import android.content.Context;

import com.velmenex.android.model.PackTypeItem;
import com.velmenex.android.data.InsuranceCatalog;

import java.util.List;

/** An insurance plan's packings (data.InsuranceCatalog). */
public class PackTypeRepository {
    private final InsuranceCatalog catalog;

    public PackTypeRepository(Context context) {
        catalog = new InsuranceCatalog(context);
    }

    public List<PackTypeItem> getPackTypes(int planId) {
        return catalog.items(planId, "packTypes", null, PackTypeItem::new);
    }
}
