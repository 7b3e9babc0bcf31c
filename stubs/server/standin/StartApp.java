/*
 * The app's start here: Robolectric stands in for the Android device. Starts the stand-in servers, opens the app
 * from its manifest (MyApp, then the launcher activity, LoginActivity), grants the storage permissions it asks for
 * as a user would, and prints what the login screen shows. Run it with the README's start command
 * (mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.jinianri.shouyin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("== " + app.getClass().getName() + " started " + screen.getClass().getSimpleName());
        System.out.println(((TextView) screen.findViewById(R.id.login_tv_banben)).getText());
        System.out.println(((TextView) screen.findViewById(R.id.login_tv_shijian)).getText());
        System.out.println(((TextView) screen.findViewById(R.id.login_tv_uuid)).getText());
        System.out.println("用户名: " + ((EditText) screen.findViewById(R.id.login_et_user)).getText());
    }
}
