package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.jinianri.activity.LoginActivity;
import com.jh.jinianri.activity.ShouYinActivity;
import com.jh.jinianri.shouyin.R;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Runs the app's screens in Robolectric against the stand-in servers of stubs/server, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** Runs what the main looper has queued, until the condition holds (the app's requests run on their own threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The scanner device hands a code to the app. */
    protected static void scan(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.intent.action.SCANRESULT").putExtra("value", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that {@code from} started last (with or without a result), as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The login screen as the launcher opens it, with the storage permissions granted by the user. */
    protected static LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(login).getNextStartedActivity(); // the system's permission dialog
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int[] granted = new int[asked.requestedPermissions.length];
            login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        return login;
    }

    /** Logs in from the login screen and returns the cashier screen it opens. */
    protected static ShouYinActivity login(String user, String password) {
        LoginActivity login = openLogin();
        View form = login.findViewById(R.id.include_login);
        type(form, R.id.login_et_user, user);
        type(form, R.id.login_et_password, password);
        form.findViewById(R.id.login_btn_login).performClick();
        waitUntil("the cashier screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, ShouYinActivity.class);
    }
}
