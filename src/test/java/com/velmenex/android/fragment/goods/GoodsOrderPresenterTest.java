/*
 * Drives the order list presenter against a replacement model that answers every request with an
 * empty JSON array. A dynamic proxy records each view call by name, and the model records each
 * requested page number. The test checks three things: the first load closes the progress dialog,
 * loading more after an empty page asks for the same page again, and a refresh closes its spinner.
 */
package com.velmenex.android.fragment.goods;

import android.os.Looper;

import com.velmenex.android.fragment.goods.presenter.GoodsOrderPresenter;
import com.velmenex.android.fragment.goods.presenter.NewsGoodsOrderPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list presenter when the server answers a page with an empty array. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderPresenterTest {

    @Test
    public void anEmptyPageEndsTheLoadAndTheRefreshSoTheNextLoadAsksAgain() throws Exception {
        List<String> viewCalls = new ArrayList<>();
        // The proxy implements every view method by recording its name and returning null, so the
        // test can assert which callbacks ran without a real view.
        IGoodsOrderView view = (IGoodsOrderView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGoodsOrderView.class}, (p, m, a) -> {
                    viewCalls.add(m.getName());
                    return null;
                });
        GoodsOrderPresenter presenter = new NewsGoodsOrderPresenter(RuntimeEnvironment.getApplication(), view);
        List<String> pages = new ArrayList<>();
        // The model field is private, so it is swapped by reflection after construction; its name
        // is used exactly as the presenter spells it.
        Field model = GoodsOrderPresenter.class.getDeclaredField("goodsOrderModle");
        model.setAccessible(true);
        model.set(presenter, new GoodsOrderModleImpl() {
            @Override
            public void getData(Map<String, String> params, CallBack callBack) {
                pages.add(params.get("pid"));
                // The pid is recorded before the callback, so the page sequence holds even if the
                // callback fails; the answer is code 2 with an empty array.
                callBack.callBack(2, "[]");
            }
        });

        presenter.getDataFromInter();
        // Idling the main looper runs whatever the presenter posted there before the recorded
        // calls are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the progress dialog closes", viewCalls.contains("dismissProgressDialog"));
        presenter.loadMore();
        shadowOf(Looper.getMainLooper()).idle();
        presenter.loadMore();
        shadowOf(Looper.getMainLooper()).idle();
        // Trace: getDataFromInter asks pid 1, the first loadMore asks 2 and gets an empty page, so
        // the second loadMore asks 2 again rather than 3.
        assertEquals("the empty second page is asked again", List.of("1", "2", "2"), pages);

        presenter.refreshData(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the refresh spinner closes", viewCalls.contains("setViewBack"));
    }
}
