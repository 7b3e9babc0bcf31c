/*
 * Checks the login screen's start-up texts, that a cashier's login opens the cashier screen with
 * store, name and a bill number, and that bad logins stay on the login screen. Successful logins
 * go through AppTestBase.login, while assertStaysOnLogin fills the form by hand and waits for the
 * refusal toast.
 */
package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jh.jinianri.activity.LoginActivity;
import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.activity.VIPActivity;
import com.jh.jinianri.app.MyApp;
import com.jh.jinianri.shouyin.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** Jobs 1 and 2: the app starts on the login screen, and a cashier logs in to the cashier screen. */
public class LoginTest extends AppTestBase {

    @Test
    public void startShowsVersionYearDeviceAndLastUser() {
        // The application Robolectric runs is the app's own singleton, so state set through MyApp
        // is what the screens read.
        assertSame(MyApp.getInstance(), RuntimeEnvironment.getApplication());
        LoginActivity first = openLogin();
        assertEquals("当前版本：V1.0.1", text(first, R.id.login_tv_banben));
        assertTrue(text(first, R.id.login_tv_shijian).startsWith("©" + Calendar.getInstance().get(Calendar.YEAR)));
        assertEquals("设备ID：" + android.os.Build.SERIAL, text(first, R.id.login_tv_uuid));
        // No one has logged in yet, so the user field starts empty; after a login the reopened
        // screen offers that user name.
        assertEquals("", text(first.findViewById(R.id.include_login), R.id.login_et_user));

        login("cashier", "123456");
        LoginActivity again = openLogin();
        assertEquals("cashier", text(again.findViewById(R.id.include_login), R.id.login_et_user));
    }

    @Test
    public void loginOpensCashierScreenWithStoreCashierAndBillNumber() {
        ShouYinActivity cashier = login("cashier", "123456");
        View top = cashier.findViewById(R.id.shouyin_top);
        assertEquals("演示一号店", text(top, R.id.top_tv_diancang));
        assertEquals("李收银", text(top, R.id.top_tv_name));
        // The bill number must be at least one non-space character after its label.
        assertTrue(text(top, R.id.top_tv_top2), text(top, R.id.top_tv_top2).matches("单号：\\S+"));
        assertEquals("office.mpos.example:8060", MyApp.getInstance().getIpBean().getIp_port());
        // the member screen comes up first for the new bill
        assertEquals(VIPActivity.class.getName(), shadowOf(cashier).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordWithAmpersandHashAndSpaceLogsIn() {
        // The password holds characters with special meaning in URL query strings, a space among
        // them; the row is merged so repeated runs do not duplicate the user.
        StandIns.update("merge into pos_user key (user_name) values ('cashier2', '12&34 #56', 1, '钱收银', 'E0009', 'Y', 'Y', 0.80, 'N')");
        ShouYinActivity cashier = login("cashier2", "12&34 #56");
        assertEquals("钱收银", text(cashier.findViewById(R.id.shouyin_top), R.id.top_tv_name));
    }

    @Test
    public void wrongPasswordAndUserWithoutCashierRightStayOnLogin() {
        assertStaysOnLogin("cashier", "wrong", "密码错误");
        assertStaysOnLogin("clerk", "123456", "当前用户不具备收银权限");
    }

    private static void assertStaysOnLogin(String user, String password, String message) {
        LoginActivity login = openLogin();
        View form = login.findViewById(R.id.include_login);
        type(form, R.id.login_et_user, user);
        type(form, R.id.login_et_password, password);
        form.findViewById(R.id.login_btn_login).performClick();
        waitForToast(message);
        // A refused login starts no activity and leaves the login screen open.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(!login.isFinishing());
    }
}
