/*
 * Tests MainActivity's bottom navigation and its handling of an expired session. The side tabs
 * switch the NavController destination and the action bar title, while the centre item opens
 * CreateActivity instead. A 401 from the server clears the token, opens the splash screen and
 * finishes every open activity.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import cn.fenledex.cixian.ui.MainActivity;
import cn.fenledex.cixian.ui.create.CreateActivity;
import cn.fenledex.cixian.ui.splash.SplashActivity;
import cn.fenledex.cixian.utils.SystemUtil;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTest extends AppTest {

    @Test
    public void tabsNavigateAndTheCentreItemOpensCreate() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationViewEx nav = main.findViewById(R.id.nav_view);
        NavController controller = Navigation.findNavController(main, R.id.nav_host_fragment);
        // The home tab is the start destination.
        assertEquals(R.id.navigation_home, controller.getCurrentDestination().getId());
        assertEquals("提词", main.getSupportActionBar().getTitle().toString());

        nav.setSelectedItemId(R.id.navigation_notifications);
        assertEquals(R.id.navigation_notifications, controller.getCurrentDestination().getId());
        assertEquals("我的", main.getSupportActionBar().getTitle().toString());

        nav.setSelectedItemId(R.id.navigation_dashboard);
        // The centre item starts CreateActivity and leaves the selection on the tab chosen before
        // it.
        assertEquals(CreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.navigation_notifications, nav.getSelectedItemId());
    }

    @Test
    public void expiredTokenClearsItOpensSplashAndClosesEveryScreen() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A second open screen checks that the expiry closes more than the activity that got the
        // 401.
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        // Replaces the valid token with a value the server refuses.
        SystemUtil.setToken("expired");
        // Coming back to the list asks the server again, which answers 401.
        controller.pause().resume();
        waitUntil(main::isFinishing);
        assertEquals("登录已过期", lastToast());
        // The token is cleared to an empty string.
        assertEquals("", SystemUtil.getToken());
        assertTrue(create.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
