/*
 * Stores a login token and several integer settings in SPUtils' default preferences file, each
 * under a fixed string key. It also reads the installed app's version code. Each setter writes to
 * the same store its getter reads from, so values persist across launches.
 */
package cn.fenledex.cixian.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.fenledex.cixian.TCApplication;

import com.blankj.utilcode.util.SPUtils;

public class SystemUtil {

    public static void setToken(String token) {
        SPUtils.getInstance().put("token", token);
    }

    public static String getToken() {
        // SPUtils returns an empty string when no token has been saved.
        return SPUtils.getInstance().getString("token");
    }

    public static void setZh(int zh) {
        SPUtils.getInstance().put("zh", zh);
    }

    public static int getZh() {
        return SPUtils.getInstance().getInt("zh");
    }

    public static void setQy(int qy) {
        SPUtils.getInstance().put("qy", qy);
    }

    public static int getQy() {
        return SPUtils.getInstance().getInt("qy");
    }

    public static void setGdsd(int gdsd) {
        SPUtils.getInstance().put("gdsd", gdsd);
    }

    public static int getGdsd() {
        return SPUtils.getInstance().getInt("gdsd");
    }

    public static void setMy(int my) {
        SPUtils.getInstance().put("my", my);
    }

    public static int getMy() {
        return SPUtils.getInstance().getInt("my");
    }

    /**
     * Uses the same store as the named setters, so saveByKey("zh", n) affects what getZh returns.
     */
    public static void saveByKey(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    /**
     * SPUtils returns -1 for an unset key, which callers cannot tell apart from a stored -1.
     */
    public static int getByKey(String key) {
        return SPUtils.getInstance().getInt(key);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode() {
        // Looks up the app's own package through the application context, so it works without an
        // Activity.
        PackageManager manager = TCApplication.getAppContext().getPackageManager();
        // Stays 0 if the package lookup throws, and 0 is then returned as the version.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(TCApplication.getAppContext().getPackageName(), 0);
            code =  info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
}
