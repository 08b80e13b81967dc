package cn.fenledex.cixian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: does the host's part under Robolectric against the API stand-in that
 * -Dcixian.api names. It builds the manifest's launcher activity and each activity that the app
 * starts after it, printing every screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // The user allows what the splash screen asks for.
        shadowOf(app).grantPermissions(StartTest.PERMISSIONS);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Reached " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        }
    }
}
