/*
 * Starts the app process: fills in the API base URL before anything reads it, keeps the
 * application instance for static access, and installs a global RxJava handler that discards
 * errors RxJava cannot deliver.
 */
package cn.fenledex.cixian;

import android.app.Application;

import cn.fenledex.cixian.http.Config;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * @ClassName: TCApplication
 */
public class TCApplication extends Application {

    private static TCApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        Config.Instance.init();
        application = this;
        //异常处理
        RxJavaPlugins.setErrorHandler(e -> {});
    }

    public static TCApplication getAppContext() {
        return application;
    }
}
