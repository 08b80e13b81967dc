/*
 * Robolectric tests that drive the account screens against the API server AppTest starts. They
 * cover the account tab's user data and banners, each entry's navigation, purchase, activation,
 * customer service and the about screen's update check. Every test except the about one first logs
 * in a fresh user. Tests wait for asynchronous answers with waitUntil.
 */
package cn.fenledex.cixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenledex.cixian.ui.MainActivity;
import cn.fenledex.cixian.ui.WebActivity;
import cn.fenledex.cixian.ui.about.AboutActivity;
import cn.fenledex.cixian.ui.activation.ActivationActivity;
import cn.fenledex.cixian.ui.cuservice.CuserviceActivity;
import cn.fenledex.cixian.ui.open.OpenActivity;
import cn.fenledex.cixian.utils.DisplayUtil;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTest {

    /**
     * Casts the found view to TextView, so the id must name one.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountShowsTheUserAndBannersAndOpensEachEntry() {
        String mobile = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        // The pull-down animation of autoRefresh starts the first load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The welcome text is the login mobile after a fixed prefix; waitUntil idles the looper
        // until the answer has arrived.
        waitUntil(() -> text(main, R.id.phoneView).equals("欢迎您：" + mobile));
        assertTrue(text(main, R.id.userIdView).matches("ID:\\d+"));
        // LocalDate.toString gives yyyy-MM-dd, so a fresh account's expiry must read as today's
        // date.
        assertEquals(LocalDate.now().toString(), text(main, R.id.expView));
        UltraViewPager pager = main.findViewById(R.id.ultra_viewpager);
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        // A second pull shows the same banners, once each.
        int[] loads = {0};
        // The count lives in a one-element array so the anonymous observer can change it.
        pager.getViewPager().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> loads[0] > 0);
        assertEquals(2, pager.getAdapter().getCount());

        main.findViewById(R.id.distributionView).performClick();
        assertEquals("开发中", lastToast());
        // entries[i] must open screens[i]; getNextStartedActivity takes the started intents in
        // order, one per click.
        int[] entries = {R.id.openView, R.id.activationView, R.id.serviceView, R.id.aboutView, R.id.tqsmView};
        Class<?>[] screens = {OpenActivity.class, ActivationActivity.class, CuserviceActivity.class, AboutActivity.class, WebActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == WebActivity.class) {
                // The screen is built from the very intent that was started, so its url extra must
                // equal the page the WebView loaded.
                WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
                assertEquals(started.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void purchaseSendsTheOptionAndAnUnknownOneIsRefused() throws Exception {
        login();
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // The month option's order goes on to Alipay's SDK, which answers unpaid here, silently.
        open.getWindow().getDecorView().findViewWithTag("30").performClick();
        // For two seconds, checked every 50 ms, no toast may appear.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            assertNull(lastToast());
            Thread.sleep(50);
        }
        // No on-screen option carries tag 7, so a bare view with that tag goes straight to
        // playClick, and the server refuses it.
        View option = new View(open);
        option.setTag("7");
        open.playClick(option);
        waitUntil(() -> "套餐不存在".equals(lastToast()));
    }

    @Test
    public void activationNeedsACodeAndTheServerRefusesIt() {
        login();
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        activation.findViewById(R.id.activationBtn).performClick();
        // An empty field is refused at once, with no server answer needed.
        assertEquals("激活码不能为空", lastToast());
        ((EditText) activation.findViewById(R.id.codeEdit)).setText("ABCD-1234");
        activation.findViewById(R.id.activationBtn).performClick();
        waitUntil(() -> "激活码无效".equals(lastToast()));
    }

    @Test
    public void customerServiceShowsTheQrCodeAndCopiesTheAccount() {
        login();
        CuserviceActivity service = Robolectric.buildActivity(CuserviceActivity.class).setup().get();
        // The account name appears once the server's answer arrives.
        waitUntil(() -> text(service, R.id.qrCodeTextView).equals("cixian_kefu"));
        ImageView qr = service.findViewById(R.id.qrCodeImageView);
        // The QR bitmap is expected to be 150 dp wide, converted to pixels for this screen's
        // density.
        assertEquals(DisplayUtil.dp2px(service, 150), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        // Tapping the image copies the account name to the clipboard and confirms with a toast.
        service.onClick(qr);
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("cixian_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制好了", lastToast());
    }

    @Test
    public void aboutShowsTheVersionAndFindsANewerOne() {
        // No login happens here, so the version check must work without a stored token.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("词现 v1.0", text(about, R.id.versionView));
        about.findViewById(R.id.updateView).performClick();
        // The server reports a higher version code than the installed build, so the newer-version
        // toast appears.
        waitUntil(() -> "发现新版本 v1.1".equals(lastToast()));
    }
}
