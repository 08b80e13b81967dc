/*
 * Hosts the app's bottom-tab navigation, where the tabs drive a NavController inside
 * nav_host_fragment, except the second tab, which opens CreateActivity instead of switching tabs.
 * The activity also listens on EventBus for a TokenEvent, and on one it stores an empty token,
 * opens SplashActivity and finishes the tracked activities.
 */
package cn.fenledex.cixian.ui;

import android.content.Intent;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.event.TokenEvent;
import cn.fenledex.cixian.ui.create.CreateActivity;
import cn.fenledex.cixian.ui.splash.SplashActivity;
import cn.fenledex.cixian.utils.ActivityManager;
import cn.fenledex.cixian.utils.SystemUtil;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private NavController navController;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        BottomNavigationViewEx navView = findViewById(R.id.nav_view);
        // Listing all three destinations as top-level keeps the action bar from showing an Up
        // arrow on any of them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // Must run after setupWithNavController, because the listener set inside replaces the one
        // NavigationUI installed, so tab clicks are routed by that listener instead.
        initCenterIconOnly(navView);
    }


    private void initCenterIconOnly(BottomNavigationViewEx menuView) {
        //set larger icon only at specific position

        disableAllAnimation(menuView);

        // Index 1 is the second menu item; only it gets the larger icon and extra top margin.
        int index = 1;

        //icon
        menuView.setIconSizeAt(index, 48, 48);

        //margin top
        menuView.setIconMarginTop(index, BottomNavigationViewEx.dp2px(this, 4));

        menuView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning false leaves the current tab selected and skips navigation, so this
                // item launches CreateActivity rather than acting as a tab.
                if (item.getItemId() == R.id.navigation_dashboard) {
                    startActivity(new Intent(MainActivity.this, CreateActivity.class));
                    return false;
                }
                // Menu item ids double as destination ids in the navigation graph, so the item id
                // is passed straight to navigate.
                navController.navigate(item.getItemId());
                return true;
            }
        });
    }

    @SuppressWarnings({"RestrictTo", "WeakerAccess"})
    private void disableAllAnimation(BottomNavigationViewEx menuView) {

        menuView.enableAnimation(false);
        menuView.enableShiftingMode(false);
        menuView.enableItemShiftingMode(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode is needed because the handler starts and finishes activities, which must
     * happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenEvent tokenEvent) {
        SystemUtil.setToken("");
        startActivity(new Intent(MainActivity.this, SplashActivity.class));
        ActivityManager.getInstance().finishAllActivity();
    }
}
