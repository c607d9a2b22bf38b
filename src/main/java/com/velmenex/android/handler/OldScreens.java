package com.velmenex.android.handler;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * What the handlers of the older goods and car-source screens (activity/) share: the server's rows read into an
 * old model, the screen's public callbacks called by name (a handler serves several screens, each with its own
 * callbacks), the screen a reply opens, a message shown, the user asking.
 */
public final class OldScreens {
    /** The server's older goods and car-source jobs that no current endpoint does (stubs OldGoods). */
    public static final String OLD_DATA = "https://android.freight.example/OldData.ashx";
    public static final String ADD_DATA = "https://android.freight.example/AddData.ashx";
    public static final String MANAGE = "https://android.freight.example/Manage.ashx";
    public static final String MANAGE_DATA = "https://android.freight.example/ManageData.ashx";
    public static final String GET_HUO = "https://api.freight.example/GetHuo.ashx";
    /** Rows of one page of the older lists. */
    public static final int PAGE = 10;

    private OldScreens() {
    }

    /** The JSON array (or a single object) in data as rows of type; anything else is no rows. */
    public static <T> List<T> rows(String data, Class<T> type) {
        List<T> out = new ArrayList<>();
        try {
            JsonElement el = JsonParser.parseString(data);
            if (el.isJsonObject() && el.getAsJsonObject().has("list")) {
                el = el.getAsJsonObject().get("list");
            }
            Iterable<JsonElement> all = el.isJsonArray() ? el.getAsJsonArray() : java.util.Collections.singletonList(el);
            for (JsonElement e : all) {
                if (e.isJsonObject()) {
                    out.add(new Gson().fromJson(e, type));
                }
            }
        } catch (RuntimeException e) {
            // not JSON: no rows
        }
        return out;
    }

    /** Calls the screen's public method of that name and argument count, if it has one; false if it has none. */
    public static boolean call(Object screen, String method, Object... args) {
        if (screen == null) {
            return false;
        }
        for (Method m : screen.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    m.invoke(screen, args);
                    return true;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(method, e);
                }
            }
        }
        return false;
    }

    /** An intent for the older screen of that simple name. */
    public static Intent screen(Activity from, String name) {
        return new Intent().setClassName(from, "com.velmenex.android.activity." + name);
    }

    /** The screen shown again with the record under key (the detail opened anew in its place). */
    public static void showAnew(Activity screen, String key, java.io.Serializable record) {
        screen.startActivity(new Intent(screen.getIntent()).putExtra(key, record));
        screen.finish();
    }

    public static boolean is(Object screen, String name) {
        return screen != null && screen.getClass().getSimpleName().equals(name);
    }

    public static void toast(Activity a, String message) {
        if (a != null && message != null && !message.isEmpty()) {
            Toast.makeText(a, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void changed(BaseAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A page of rows in: the list starts anew with the first page, else grows; the adapter redraws; the screen
     * shows its empty view (empty), or its list (shown) and its footer's text (footer, if any): all loaded after a
     * short page, else "load more". Returns whether the last page is in.
     */
    @SuppressWarnings("unchecked")
    public static boolean page(Activity screen, BaseAdapter adapter, List list, List<?> rows, boolean first,
                               String empty, String shown, String footer) {
        if (first) {
            list.clear();
        }
        list.addAll(rows);
        boolean all = rows.size() < PAGE;
        changed(adapter);
        if (list.isEmpty()) {
            call(screen, empty);
        } else {
            call(screen, shown);
            if (footer != null) {
                call(screen, footer, all ? R.string.loaded_all : R.string.v1_load_more);
            }
        }
        return all;
    }

    /** A page not loaded: the reason shown, the footer back to "load more". */
    public static void pageFailed(Activity screen, String message, String footer) {
        toast(screen, message);
        call(screen, footer, R.string.v1_load_more);
    }

    /** The logged-in user's id, 0 for a guest. */
    public static int userId() {
        WtUser u = WTUserManager.INSTANCE.getCurrentUser();
        return u == null ? 0 : u.getUserId();
    }

    /** The map's value under key as text, "" when missing. */
    public static String text(java.util.Map<?, ?> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
