/*
 * Thin wrapper that builds CategoryItem objects from code and name pairs; the catalogue is parsed
 * only on first use.
 */
package com.velmenex.android.db;

import android.content.Context;

import com.velmenex.android.model.CategoryItem;
import com.velmenex.android.data.InsuranceCatalog;

import java.util.List;

/** An insurance plan's goods categories (data.InsuranceCatalog). */
public class CategoryRepository {
    private final InsuranceCatalog catalog;

    public CategoryRepository(Context context) {
        catalog = new InsuranceCatalog(context);
    }

    public List<CategoryItem> getCategories(int planId) {
        // No parent code is passed, so the top-level entries come back in catalogue order.
        return catalog.items(planId, "categories", null, CategoryItem::new);
    }
}
