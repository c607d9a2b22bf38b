/*
 * Tests BindTelActivity, which shows the registered phone and an extra bound number, against
 * StubServer's "phoneBindings" table. setUp sets virtualnumber on user 13800000001 before any test
 * logs that user in. The tests add, change and delete the extra number through the number prompt
 * that typeNumber fills. They also check the choice the screen returns:
 * BindTelSpUtils.getCallNum() is 1 after picking the extra number and 0 after picking the
 * registered one, and the BIND_TEL result carries the chosen phone. text reads any shown TextView
 * by id and returns null when none is found.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.bean.BindTelResult;
import com.velmenex.android.popup.PopupCall;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.utils.BindTelSpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bound phones (BindTelActivity): the number a driver calls goods owners from, as the call prompt (PopupCall)
 * opens it, against the server replacement's bindings.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTelActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // The flag is set on the stored user before login, so the logged-in user already carries
        // it when the screens load.
        StubServer.store().userByName("13800000001").addProperty("virtualnumber", true);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void extraNumberIsAddedAndChosenForTheCallPrompt() throws Exception {
        BaseActivity main = (BaseActivity) UserScreens.startLoggedIn(driver, "13800000001", "123456");
        // Before any binding exists, the call prompt shows the registered number in tv_bind_tel.
        PopupCall.getInstance().create(main).show();
        assertTrue("the call prompt with the registered number", driver.runUntil(Duration.ofSeconds(2),
                () -> "13800000001".equals(text(R.id.tv_bind_tel))));

        // ll_edit_tel in the prompt opens BindTelActivity; UserScreens.opened waits for it to be
        // current.
        AppDriver.view(R.id.ll_edit_tel).performClick();
        BindTelActivity screen = UserScreens.opened(driver, BindTelActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "13800000001".equals(text(R.id.tv_tel_normal))));
        // With no extra number the edit row is hidden, and ll_add is the way to add one.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_edit).getVisibility());

        screen.findViewById(R.id.ll_add).performClick();
        typeNumber("13912345678");

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "13912345678".equals(text(R.id.tv_tel_edit))));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_add).getVisibility());
        // The binding is checked in the store by custId 1001, the id of the logged-in user.
        JsonObject bound = StubServer.store().find("phoneBindings", "custId", 1001);
        assertEquals("13912345678", bound.get("phone").getAsString());

        // Clicking the extra number's row picks it: the screen sets RESULT_OK and the call choice
        // becomes 1.
        screen.findViewById(R.id.ll_edit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("calls go from the extra number", 1, BindTelSpUtils.getCallNum());
        // Passing the result to the main screen makes the still-open prompt show the extra number.
        UserScreens.returnResult(driver, main, screen);
        assertEquals("13912345678", text(R.id.tv_bind_tel));
    }

    @Test
    public void extraNumberIsChangedAndDeleted() throws Exception {
        // A binding with id 7 for custId 1001 is seeded before login, so the screen opens with the
        // extra number already shown.
        JsonObject bound = new JsonObject();
        bound.addProperty("id", 7);
        bound.addProperty("custId", 1001);
        bound.addProperty("phone", "13911112222");
        StubServer.store().table("phoneBindings").add(bound);
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        // An empty Intent starts the screen directly instead of from the call prompt.
        BindTelActivity screen = UserScreens.open(driver, new Intent(), BindTelActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "13911112222".equals(text(R.id.tv_tel_edit))));

        screen.findViewById(R.id.iv_edit).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.view(R.id.et_tel) != null));
        // The edit prompt comes prefilled with the current extra number.
        assertEquals("the number to change is filled in", "13911112222", text(R.id.et_tel));
        typeNumber("13933334444");

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "13933334444".equals(text(R.id.tv_tel_edit))));
        // bound is the seeded object, so this sees the change only because the store updates that
        // object in place.
        assertEquals("13933334444", bound.get("phone").getAsString());

        screen.findViewById(R.id.tv_del).performClick();
        // Deleting asks for confirmation first, and the dialog's left button is the delete one.
        assertEquals("确定删除手机号？", text(R.id.tv_dialog_msg));
        assertEquals("删除", text(R.id.btn_dialog_left));
        AppDriver.view(R.id.btn_dialog_left).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> screen.findViewById(R.id.ll_add).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_edit).getVisibility());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion the add row is back, the edit row is hidden, the toast reports success
        // and the store holds no binding for the user.
        assertNull(StubServer.store().find("phoneBindings", "custId", 1001));
    }

    @Test
    public void registeredNumberIsTheDefaultAndCannotAlsoBeTheExtraOne() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        BindTelActivity screen = UserScreens.open(driver, new Intent(), BindTelActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "13800000001".equals(text(R.id.tv_tel_normal))));

        screen.findViewById(R.id.ll_add).performClick();
        // "1391234" has only seven digits; the prompt rejects it with a toast, and the empty
        // served list shows that no EditPhoneBinding request was sent.
        typeNumber("1391234");
        assertEquals("the prompt checks the form itself", "手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.served("/203/api/PhoneBinding/EditPhoneBinding").isEmpty());

        ((EditText) AppDriver.view(R.id.et_tel)).setText("13800000001");
        AppDriver.view(R.id.tv_ok).performClick();
        // The registered number is refused as the extra one with its own toast, waited for because
        // it may arrive later, and nothing is stored.
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> "该号码已是注册手机号".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(StubServer.store().find("phoneBindings", "custId", 1001));

        // ll_normal picks the registered number: the screen finishes, the call choice is 0 and the
        // BIND_TEL extra carries 13800000001.
        screen.findViewById(R.id.ll_normal).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(0, BindTelSpUtils.getCallNum());
        BindTelResult chosen = (BindTelResult) shadowOf(screen).getResultIntent().getSerializableExtra("BIND_TEL");
        assertEquals("13800000001", chosen.getPhone());
    }

    /** Types the number into the shown number prompt (PopupEditTel) and confirms it. */
    private void typeNumber(String number) throws Exception {
        // The prompt may not be shown yet, so this waits up to a second for its field before
        // typing.
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.view(R.id.et_tel) != null));
        ((EditText) AppDriver.view(R.id.et_tel)).setText(number);
        AppDriver.view(R.id.tv_ok).performClick();
    }

    private static String text(int id) throws ReflectiveOperationException {
        TextView v = AppDriver.view(id);
        // Null when no view with that id is shown, which the runUntil conditions treat as not yet.
        return v == null ? null : v.getText().toString();
    }
}
