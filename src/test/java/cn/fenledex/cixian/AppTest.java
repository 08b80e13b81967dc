package cn.fenledex.cixian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenledex.cixian.api.TcApi;
import cn.fenledex.cixian.http.RetrofitUtil;
import cn.fenledex.cixian.utils.IntentValue;
import cn.fenledex.cixian.utils.SystemUtil;

import com.blankj.utilcode.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for every test: starts the API stand-in (stubs/server) once per test JVM and
 * points the app at it through the cixian.api property, and hands utilcodex the application, as
 * its start-up provider does on a device. The SMS codes that the stand-in prints are kept as system
 * properties, which every Robolectric sandbox sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        if (System.getProperty("cixian.api") != null) {
            return;
        }
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/ApiServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String first = out.readLine();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    String[] sms = line.split(" ");
                    if (sms[0].equals("SMS")) System.setProperty("sms." + sms[1], sms[2]);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        System.setProperty("cixian.api", first.substring(first.indexOf("http")));
    }

    @Before
    public void initUtils() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Screens hand scripts on through this static field; each test starts without one.
        IntentValue.tcEntity = null;
    }

    public static String newMobile() {
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    public static String smsCode(String mobile) {
        waitUntil(() -> System.getProperty("sms." + mobile) != null);
        return System.getProperty("sms." + mobile);
    }

    /** Logs a new user in through the app's own Retrofit client and stores the token. */
    public static String login() {
        String mobile = newMobile();
        TcApi api = RetrofitUtil.getRetrofit().create(TcApi.class);
        api.sendSms(mobile).blockingFirst();
        SystemUtil.setToken(api.loginByMobile(mobile, smsCode(mobile)).blockingFirst());
        return mobile;
    }

    /** The text of the newest toast; utilcodex shows it in a view of its own. */
    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds, as the app's Rx answers arrive. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
