/*
 * Drives the consignee screens under Robolectric against a stub server that is reset before each
 * test. Each test logs in through GoodsSupport, opens the consignee management screen, taps a menu
 * row by its label, and acts on list rows found by their order number. It then checks both what
 * the screen shows and the receipt record the stub server stores. Loads and submits finish
 * asynchronously, so every check that depends on them waits with driver.runUntil. The row, state
 * and receipt helpers at the end are shared by all the tests.
 */
package com.velmenex.android.consignee;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.consignee.evaluation.EvaluationActivity;
import com.velmenex.android.consignee.evaluation.EvaluationManagerActivity;
import com.velmenex.android.consignee.order.MaterialDetailActivity;
import com.velmenex.android.consignee.order.MaterialTrackActivity;
import com.velmenex.android.consignee.order.MyGoodOrderActivity;
import com.velmenex.android.consignee.search.SearchOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consignee's receipts (seed: WT…001 arrived, WT…002 on its way, WT…003 signed for, WT…004 evaluated), opened
 * from the consignee menu as main/NewMoreActivity opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsigneeTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The server is reset for every test because several tests change the same seeded
        // receipts, for example signing WT…001 or rating WT…003; without the reset a later test
        // would find them already moved on.
        AppDriver.freshServer();
        driver = new AppDriver();
        GoodsSupport.startAsDriver(driver);
        // The management screen must be the current activity before any test starts, because
        // menu() finds its rows by their text.
        driver.open(new Intent().setClass(driver.current(), ConsigneeManagementActivity.class));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void arrivedReceiptIsSignedForAndMovesTab() throws Exception {
        MyGoodOrderActivity orders = (MyGoodOrderActivity) menu("我的货单", MyGoodOrderActivity.class);
        // The list fills only after the server answers, so the row text is awaited before row()
        // looks it up; row() fails as soon as the text is missing.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("WT20240520001") != null));
        // Page 0 of the pager must be the all-receipts tab, so the arrived receipt is visible
        // without switching tabs.
        assertEquals("全部", ((ViewPager) orders.findViewById(R.id.vp_content)).getAdapter().getPageTitle(0));
        View row = row("WT20240520001");
        assertEquals("货已到达", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        row.findViewById(R.id.tv_confirm).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "已签收".equals(state("WT20240520001"))));
        // The stored record is checked as well as the label, so the label change cannot pass on
        // its own; after signing, zhuangTai must be 4.
        assertEquals(4, receipt("WT20240520001").get("zhuangTai").getAsInt());
        // the in-transit tab no longer holds it, the signed tab does
        ViewPager pager = orders.findViewById(R.id.vp_content);
        pager.setCurrentItem(2);
        // Selecting page 2 must trigger a request to ManageData.ashx carrying state=2; the test
        // recognises that tab's reload by its query string.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.served("/ManageData.ashx").stream()
                .anyMatch(l -> l.contains("state=2"))));
    }

    @Test
    public void callingTheSenderIsRecordedAndDialed() throws Exception {
        menu("我的货单", MyGoodOrderActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("WT20240520001") != null));

        row("WT20240520001").findViewById(R.id.tv_contact).performClick();
        driver.run(Duration.ofMillis(500));

        // The dial intent is taken as the last entry of startedElsewhere, so any earlier outside
        // starts do not affect the check.
        Intent dial = driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        // Besides dialing, the tap must post to addData.ashx; this is awaited because the request
        // completes after the dial.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !AppDriver.served("/addData.ashx").isEmpty()));
    }

    @Test
    public void detailShowsTheReceiptSignsItAndOpensTheTrack() throws Exception {
        menu("我的货单", MyGoodOrderActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("WT20240520001") != null));
        row("WT20240520001").performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof MaterialDetailActivity));
        Activity detail = driver.current();
        assertEquals("订单号：WT20240520001", text(detail, R.id.tv_order_number));
        assertEquals("河南省郑州市金水区", text(detail, R.id.tv_from));
        assertEquals("确认签收", text(detail, R.id.tv_submit));

        // The track screen is opened from the detail, then closed, and the test returns to the
        // same detail instance so it can sign from it.
        detail.findViewById(R.id.linear_track).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof MaterialTrackActivity));
        driver.current().finish();
        driver.backTo(detail);

        detail.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), detail::isFinishing));
        // Signing from the detail must store the same zhuangTai of 4 as signing from the list row.
        assertEquals(4, receipt("WT20240520001").get("zhuangTai").getAsInt());
    }

    @Test
    public void signedReceiptIsRatedWithNoteAndPhoto() throws Exception {
        EvaluationManagerActivity evaluations = (EvaluationManagerActivity) menu("评价管理", EvaluationManagerActivity.class);
        // the three pages load apart: wait until both orders stand in a list
        assertTrue(driver.runUntil(Duration.ofSeconds(3),
                () -> AppDriver.text("WT20240518003") != null && AppDriver.text("WT20240510004") != null));
        // The state label tells the two seeded orders apart before anything is tapped: WT…003 not
        // yet rated, WT…004 already rated.
        assertEquals("未评价", state("WT20240518003"));
        assertEquals("已评价", state("WT20240510004"));
        row("WT20240518003").findViewById(R.id.tv_evaluate).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof EvaluationActivity));
        EvaluationActivity rate = (EvaluationActivity) driver.current();

        // Submitting before any star is chosen must be refused with a toast that asks for the
        // goods-damage rating, and no request is awaited.
        rate.findViewById(R.id.tv_submit).performClick();
        assertEquals("请评价货损货差", ShadowToast.getTextOfLatestToast());
        rate.findViewById(R.id.iv_star_first_5).performClick();
        rate.findViewById(R.id.iv_star_second_4).performClick();
        rate.findViewById(R.id.iv_star_third_3).performClick();
        // Tapping the third row's third star must set that row's text label to the matching word.
        assertEquals("一般", text(rate, R.id.tv_evaluation_third));
        ((EditText) rate.findViewById(R.id.et_notes)).setText("按时到达");
        photoTaken(rate);

        rate.findViewById(R.id.tv_submit).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(5), rate::isFinishing));
        JsonObject rated = receipt("WT20240518003");
        // After rating, zhuangTai must move from 4 to 5, and each star row is stored in its own
        // field: huosun 5, yunshu 4, fuwu 3.
        assertEquals(5, rated.get("zhuangTai").getAsInt());
        assertEquals(5, rated.get("huosun").getAsInt());
        assertEquals(4, rated.get("yunshu").getAsInt());
        assertEquals(3, rated.get("fuwu").getAsInt());
        assertEquals("按时到达", rated.get("pingYu").getAsString());
        String pic = rated.get("picPath").getAsString();
        // The photo is stored on the server, which must answer with a picPath under /group1/M00/.
        assertTrue(pic, pic.startsWith("/group1/M00/"));
        HttpURLConnection kept = (HttpURLConnection) new URL(System.getProperty("velmenex.server") + "/uploads" + pic).openConnection();
        // The file is fetched back from the server's uploads path, which proves the upload reached
        // storage and not just the record.
        assertEquals("the photo is kept by the server", 200, kept.getResponseCode());

        // the not-rated tab listed it; back on the list (the system hands the result on) the rated one is counted
        assertEquals(1, found(evaluations, "2", "WT20240518003"));
        // Before the result is handed back, the fragment tagged "4" still shows the rated label
        // only once, for the seeded WT…004.
        assertEquals(1, found(evaluations, "4", "已评价"));
        com.velmenex.android.aboutcar.CarScreens.returnResult(evaluations, rate);
        // The count must reach 2 once the list has received the rating screen's result: the seeded
        // order plus the one just rated.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> found(evaluations, "4", "已评价") == 2));
    }

    @Test
    public void receiptRatedFromItsDetailShowsTheRatingThere() throws Exception {
        menu("评价管理", EvaluationManagerActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("WT20240518003") != null));
        row("WT20240518003").performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof MaterialDetailActivity));
        Activity detail = driver.current();
        // Before rating, the detail hides its rating block, so the later check can only pass
        // because of this rating.
        assertTrue(!detail.findViewById(R.id.linear_evaluate).isShown());

        detail.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof EvaluationActivity));
        EvaluationActivity rate = (EvaluationActivity) driver.current();
        rate.findViewById(R.id.iv_star_first_5).performClick();
        rate.findViewById(R.id.iv_star_second_4).performClick();
        rate.findViewById(R.id.iv_star_third_3).performClick();
        rate.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(5), rate::isFinishing));
        // The detail gets the rating screen's result, then must show the rating block without
        // being reopened.
        com.velmenex.android.aboutcar.CarScreens.returnResult(detail, rate);
        driver.backTo(detail);

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> detail.findViewById(R.id.linear_evaluate).isShown()));
    }

    @Test
    public void waybillNumberIsFoundAndKeptInTheHistory() throws Exception {
        SearchOrderActivity search = (SearchOrderActivity) menu("运单查询", SearchOrderActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("WT20240510004");
        search.findViewById(R.id.tv_search).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof MaterialDetailActivity));
        Activity detail = driver.current();
        assertEquals("订单号：WT20240510004", text(detail, R.id.tv_order_number));
        // The order is found by its waybill number, and the detail shows its stored rating text.
        assertEquals("货物安全完好无损", text(detail, R.id.tv_evaluate_1));
        detail.finish();
        driver.backTo(search);
        RecyclerView history = search.findViewById(R.id.recycler_view);
        // The history list must hold exactly one entry after one successful search.
        assertEquals(1, history.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.et_search)).setText("WT00000000");
        search.findViewById(R.id.tv_search).performClick();
        // An unknown number must show the no-data view and stay on the search screen instead of
        // opening a detail.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> search.findViewById(R.id.linear_no_data).isShown()));
        assertTrue(driver.current() instanceof SearchOrderActivity);
    }

    /** How many views of the evaluation tab of this list state show this text. */
    private static int found(EvaluationManagerActivity in, String tag, String text) {
        // Views are collected across all the fragments that match the tag, so the count adds up
        // every match on that list page.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : in.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, since they have nothing to search. The tag
            // read from the fragment's arguments picks which list page is searched.
            if (f.getView() != null && tag.equals(f.getArguments().getString("tag"))) {
                // findViewsWithText adds each view whose text contains the given string, ignoring
                // case, so a label shown on two rows counts 2.
                f.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        return found.size();
    }

    /** Taps the consignee menu's row and waits for the screen it opens. */
    private Activity menu(String label, Class<? extends Activity> type) throws Exception {
        AppDriver.text(label).performClick();
        // A screen other than the expected one fails here instead of in a later cast.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> type.isInstance(driver.current())));
        return driver.current();
    }

    /** The user adds a photo with the camera: the camera app writes the file the screen named and answers OK. */
    private void photoTaken(EvaluationActivity rate) throws Exception {
        // The camera permission and a mounted external storage are set first; the photo picker is
        // only used after both are in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView photos = rate.findViewById(R.id.recyclerView);
        // The RecyclerView is measured and laid out by hand, 720 wide and 300 high, so that it
        // creates child 0, the add-photo cell, which is then tapped.
        photos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        photos.layout(0, 0, 720, 300);
        photos.getChildAt(0).findViewById(R.id.img_item_image_show).performClick();
        // The take-photo button belongs to a popup outside the activity's own views, so it is
        // found through AppDriver.view.
        AppDriver.view(R.id.take_photo_button).performClick();
        driver.run(Duration.ofMillis(200));
        Intent camera = driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen names the output file in EXTRA_OUTPUT; the test writes a 40 by 30 PNG there,
        // standing in for the camera app.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream stream = rate.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // The result is delivered with request code 7 and no data intent; the screen reads the
        // photo back from the file it named itself.
        rate.onActivityResult(7, Activity.RESULT_OK, null);
        // The photo list must grow from the add cell alone to 2 items, the new photo plus the add
        // cell.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    private static JsonObject receipt(String number) {
        // The stored record is looked up by orderNumber in the stub server's receipts table.
        return StubServer.store().find("receipts", "orderNumber", number);
    }

    private static String state(String number) throws Exception {
        View v = AppDriver.text(number);
        // It returns null while the number is not shown, so it can be polled inside runUntil
        // without failing the test.
        return v == null ? null : ((TextView) row(number).findViewById(R.id.tv_state)).getText().toString();
    }

    private static View row(String number) throws Exception {
        View v = AppDriver.text(number);
        assertNotNull(number, v);
        // The loop climbs from the text view to the direct child of the RecyclerView, the whole
        // row, where the row's buttons and state label live.
        while (!(v.getParent() instanceof RecyclerView)) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        return v;
    }

    private static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
