/*
 * Each test resets StubServer and logs user 1001 in through CarScreens.startLoggedIn to get the
 * main activity. From there it opens one picker with the extras its real caller builds, drives it
 * with clicks, typed text and short driver runs, and reads the answer from the picker's shadow
 * result. texts turns a RecyclerView's visible rows into one comma-separated string, so a whole
 * list is compared in a single assertion.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.CarScreens;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pickers the car screens open, with the extras their callers build: the area picker (from the local area
 * database, with a place already chosen, and its search), the plate keyboard and the car-type picker with typed
 * values, and what each of them refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPickersTest {
    private AppDriver driver;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private static String texts(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Only attached children are read, so rows that are not laid out are missing. For rows
        // 石家庄市 and 保定市 the result is "石家庄市,保定市", with no comma before the first row.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i)).getText());
        }
        return out.toString();
    }

    @Test
    public void areaPickerOpensAtTheChosenPlaceAndFindsAPlaceByName() throws Exception {
        // The AREA extra is a row from the local area database, so the picker opens with that
        // province, city and district already chosen.
        Area chosen = AreaDbUtils.newInstance().queryAreaByName("河北省", "保定市", "莲池区");
        SelectCityNewActivity picker = CarScreens.open(driver, main, new Intent().putExtra("AREA", chosen),
                SelectCityNewActivity.class);
        // 200 ms lets the three lists fill before they are read.
        driver.run(Duration.ofMillis(200));
        String provinces = texts(picker.findViewById(R.id.rl_pro));
        assertTrue(provinces, provinces.contains("河北省") && provinces.contains("山东省"));
        assertEquals("without havaAllSheng there is no whole-province row", "石家庄市,保定市",
                texts(picker.findViewById(R.id.rl_city)));
        assertEquals("市辖区,竞秀区,莲池区,涿州市", texts(picker.findViewById(R.id.rl_area)));

        picker.findViewById(R.id.rl_search_view).performClick();
        driver.run(Duration.ofMillis(200));
        // The search field is found through AppDriver rather than the picker, because it is not
        // looked up in the picker's own views.
        EditText search = AppDriver.view(R.id.et_search);
        search.setText("崂山");
        driver.run(Duration.ofMillis(200));
        TextView found = AppDriver.text("山东省-青岛市-崂山区");
        assertNotNull(found);
        ((android.view.View) found.getParent()).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen area comes back as JSON in the selectedArea extra; its id is compared with
        // the id CarScreens looks up for the same names.
        Area picked = new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("selectedArea"),
                Area.class);
        assertEquals(CarScreens.areaId("山东省", "青岛市", "崂山区"), picked.getId());
        assertEquals("崂山区", picked.getXian());
    }

    @Test
    public void plateKeyboardTypesAPlateAndRefusesAnIncompleteOne() throws Exception {
        Bundle plate = new Bundle();
        // An empty carNumber opens the keyboard with nothing typed.
        plate.putString("carNumber", "");
        FillOutCarNumberActivity keyboard = CarScreens.open(driver, main, new Intent().putExtras(plate),
                FillOutCarNumberActivity.class);
        RecyclerView keys = keyboard.findViewById(R.id.rv_fill_out_car_number);
        EditText shown = keyboard.findViewById(R.id.et_fill_out_car_number);
        for (String key : new String[]{"粤", "B", "1", "2"}) {
            CarScreens.clickText(keys, key);
            driver.run(Duration.ofMillis(100));
        }
        assertEquals("粤B12", shown.getText().toString());

        // With "粤B12" (four characters) this button shows the toast and keeps the screen open.
        // After three more digits, "粤B12345" (seven characters) finishes it with the plate.
        keyboard.findViewById(R.id.tv_fill_out_car_number_delete).performClick();

        assertEquals("请输入正确车牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(keyboard.isFinishing());
        for (String key : new String[]{"3", "4", "5"}) {
            CarScreens.clickText(keys, key);
            driver.run(Duration.ofMillis(100));
        }
        keyboard.findViewById(R.id.tv_fill_out_car_number_delete).performClick();
        assertTrue(keyboard.isFinishing());
        // The plate is returned as a serializable carNumber extra.
        assertEquals("粤B12345", shadowOf(keyboard).getResultIntent().getSerializableExtra("carNumber"));
    }

    @Test
    public void carTypeTakesTypedLengthAndLoadWithinTheirBounds() throws Exception {
        SelectCarTypeActivity types = CarScreens.open(driver, main, new Intent(), SelectCarTypeActivity.class);
        CarScreens.clickText(types.findViewById(R.id.rv_select_car_type), "冷藏车");
        driver.run(Duration.ofMillis(100));
        EditText length = types.findViewById(R.id.et_input_car_length);
        // Focus is moved to a field before typing. The same btn_input_car_length button is clicked
        // for both fields: 100 is refused with a toast, and 6.5 is shown as "6.5米".
        length.requestFocus();
        length.setText("100");
        types.findViewById(R.id.btn_input_car_length).performClick();
        assertEquals("请输入正确的车长", ShadowToast.getTextOfLatestToast());
        length.setText("6.5");
        types.findViewById(R.id.btn_input_car_length).performClick();
        assertEquals("6.5米", ((TextView) types.findViewById(R.id.tv_select_car_length)).getText().toString());
        EditText load = types.findViewById(R.id.et_input_car_load);
        load.requestFocus();
        load.setText("12.5");

        // This click comes while the load field has focus, and it finishes the picker.
        types.findViewById(R.id.btn_input_car_length).performClick();

        assertTrue(types.isFinishing());
        // The result is an ArrayList of type, length and load strings under the selectString3
        // extra.
        assertEquals(new ArrayList<>(Arrays.asList("冷藏车", "6.5", "12.5")),
                shadowOf(types).getResultIntent().getSerializableExtra("selectString3"));
    }
}
