/*
 * Resets the server and logs in as 13800000001 before each test, then shows one picker over the
 * current screen and checks what it hands back. SelectCarNumberActivity loads the user's cars from
 * the server and returns the picked one as JSON in its result intent. The two dialogs answer
 * through listener callbacks, which the tests record in lists so that both the values and the
 * order of calls are checked.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.view.IRefreshTypeView;
import com.velmenex.android.bean.CarNumber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small pickers: the user's plate (SelectCarNumberActivity, from the server's list of the user's cars), the
 * refresh count and interval of a car source (SelectRefreshTypeDialog, as the car source form shows it) and the
 * "phone already registered" choice (RegisterDialog, as the register screen shows it). Each hands its answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallPickersTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // Login is needed for the plate list from the server, and it gives the dialogs a current
        // activity to show over.
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void userPlateIsPickedFromTheServersList() throws Exception {
        SelectCarNumberActivity picker = UserScreens.open(driver, new Intent(), SelectCarNumberActivity.class);
        // The plate row appears only once the server list is in.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("豫A12345") != null));
        AppDriver.text("豫A12345").performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The answer is a JSON string under "selectedCarNumber", read back with Gson; its cust_id
        // holds the car's id, 3001.
        CarNumber plate = new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("selectedCarNumber"),
                CarNumber.class);
        assertEquals("豫A12345", plate.getCarNo());
        assertEquals("the car's id, which the pickers' callers take for carId", 3001, plate.getCust_id());
    }

    @Test
    public void refreshDialogAnswersCountAndIntervalOnlyWhenBothArePicked() throws Exception {
        List<String> answers = new ArrayList<>();
        SelectRefreshTypeDialog dialog = new SelectRefreshTypeDialog(driver.current(), new IRefreshTypeView() {
            @Override
            public void onCancelListener() {
                answers.add("cancel");
            }

            @Override
            public void onGetRefreshListener(String times, String minutes) {
                answers.add(times + "x" + minutes);
            }
        });
        dialog.show();
        // Picking only a count and confirming gives a toast and calls no listener method.
        dialog.findViewById(R.id.cb_times_10).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择间隔时间", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());

        dialog.findViewById(R.id.cb_interval_30).performClick();
        // The summary line updates as soon as both a count and an interval are picked.
        assertEquals("每隔30分钟刷新一次,共刷新10次",
                ((TextView) dialog.findViewById(R.id.tv_show_select_item)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();

        // Exactly one answer, count then minutes, and the dialog is closed.
        assertEquals("[10x30]", answers.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registeredPhoneDialogHandsTheChoiceBack() throws Exception {
        List<String> choices = new ArrayList<>();
        RegisterDialog dialog = new RegisterDialog();
        Bundle args = new Bundle();
        args.putString("phoneStr", "13800000001");
        // The "phoneStr" argument is the number shown in the message.
        dialog.setArguments(args);
        dialog.setOnClickListener(new RegisterDialog.OnClickListener() {
            @Override
            public void Login() {
                choices.add("login");
            }

            @Override
            public void Forget() {
                choices.add("forget");
            }

            @Override
            public void Change() {
                choices.add("change");
            }
        });
        // Shown through the current activity's support fragment manager; the 100 ms pass lets the
        // transaction run, so getView is no longer null.
        dialog.show(((FragmentActivity) driver.current()).getSupportFragmentManager(), "register");
        driver.run(Duration.ofMillis(100));

        assertEquals("手机号13800000001已被注册\n请确认该手机号是否为你本人所有",
                ((TextView) dialog.getView().findViewById(R.id.tv_msg)).getText().toString());
        dialog.getView().findViewById(R.id.tv_forget).performClick();
        dialog.getView().findViewById(R.id.tv_login).performClick();
        // Each tap calls its own callback once, in tap order.
        assertEquals("[forget, login]", choices.toString());
    }
}
