/*
 * Reads an insurance plan's conveyance entries from the catalog's "conveyances" section. With no
 * mode code it gives the plan's modes, and with a mode code it gives that mode's tools; each entry
 * is built as a ConveyanceItem.
 */
package com.velmenex.android.db;

import android.content.Context;

import com.velmenex.android.model.ConveyanceItem;
import com.velmenex.android.data.InsuranceCatalog;

import java.util.List;

/** An insurance plan's conveyance modes and each mode's tools (data.InsuranceCatalog). */
public class ConveyanceRepository {
    /**
     * A catalog of its own, built from the given context.
     */
    private final InsuranceCatalog catalog;

    public ConveyanceRepository(Context context) {
        catalog = new InsuranceCatalog(context);
    }

    public List<ConveyanceItem> getConveyanceModes(int planId) {
        return catalog.items(planId, "conveyances", null, ConveyanceItem::new);
    }

    public List<ConveyanceItem> getConveyanceTools(String modeCode, int planId) {
        return catalog.items(planId, "conveyances", modeCode, ConveyanceItem::new);
    }
}
