/*
 * Tests where the splash screen routes. With every permission granted it finishes at once and
 * opens login when there is no token or main when one is stored; when the user refuses permissions
 * in the utilcodex request activity, it shows a message and closes.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.fenledex.cixian.ui.MainActivity;
import cn.fenledex.cixian.ui.login.LoginActivity;
import cn.fenledex.cixian.ui.splash.SplashActivity;
import cn.fenledex.cixian.utils.SystemUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    /**
     * The six permissions the splash screen needs; HomeTest grants the same array before opening
     * the camera.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private String routedTo() {
        // Granting before the splash is built lets it route during setup(), so it is already
        // finishing when checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutTokenSplashOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routedTo());
    }

    @Test
    public void withTokenSplashOpensMain() {
        // A token stored beforehand sends the splash to MainActivity.
        SystemUtil.setToken("some-token");
        assertEquals(MainActivity.class.getName(), routedTo());
    }

    @Test
    public void refusedPermissionShowsMessageAndCloses() throws Exception {
        // Nothing is granted here, so the splash has to ask.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The permission request runs in utilcodex's own activity; the user refuses there.
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper has started the activity that makes the request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity trans = Robolectric.buildActivity(
                Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
        // One denial for each of the six permissions.
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The result is answered with the request code and permissions that activity itself asked
        // for.
        trans.onRequestPermissionsResult(shadowOf(trans).getLastRequestedPermission().requestCode,
                shadowOf(trans).getLastRequestedPermission().requestedPermissions, denied);
        assertEquals("缺少必要的权限无法使用词现", lastToast());
        assertTrue(splash.isFinishing());
    }
}
