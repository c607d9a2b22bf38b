package com.velmenex.android.handler;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** A handler of an older list screen: the screen it answers, the adapter that shows its rows, a page loaded. */
public abstract class OldListHandler extends RequestHandler {
    protected final Activity screen;
    protected BaseAdapter adapter;

    protected OldListHandler(Activity screen) {
        this.screen = screen;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** The rows as the screen reads them (as they come unless a screen wants them otherwise). */
    protected List<?> mapped(List<?> rows) {
        return rows;
    }

    /**
     * Asks url for a page; its rows (of model) go into list (anew when first) as OldScreens.page shows them with
     * the screen's callbacks empty, shown and footer; done gets whether the last page is in, or null when the page
     * did not come (its reason shown).
     */
    protected void loadPage(String url, Map<String, String> p, Map<?, ?> map, Class<?> model, List list, boolean first,
                            String empty, String shown, String footer, Consumer<Boolean> done) {
        post(url, p, map, new Reply() {
            @Override
            public void ok(String data) {
                done.accept(OldScreens.page(screen, adapter, list, mapped(OldScreens.rows(data, model)), first, empty, shown, footer));
            }

            @Override
            public void failed(String message) {
                done.accept(null);
                OldScreens.pageFailed(screen, message, footer);
            }
        });
    }
}
