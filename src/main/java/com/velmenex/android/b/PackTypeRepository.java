package com.velmenex.android.b;

import android.content.Context;

import com.velmenex.android.d.PackTypeItem;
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
