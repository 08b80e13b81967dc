/*
 * Builds and holds one Retrofit instance. It uses an OkHttp client with 30-second timeouts, the
 * request filter interceptor, header logging and an optional disk cache, plus the custom Gson
 * converter and the RxJava2 call adapter. getRetrofit creates it on first use from Config's base
 * URL. Config.init must have run first. TCApplication must also exist, because the cache setup
 * reads resources through the application instance.
 */
package cn.fenledex.cixian.http;

import android.os.Environment;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.TCApplication;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 创建Retrofit实例
 */
public class RetrofitUtil {

    public static final int HTTP_REQUEST_TIMEOUT = 30;

    private static RetrofitUtil instance = null;

    private OkHttpClient mOkHttpClient;

    private Retrofit mRetrofit;

    private RequestFilterInterceptor requestFilterInterceptor;

    /**
     * Once the instance exists, a later call with a different URL is ignored.
     */
    public static void init(String baseUrl) {
        if (instance == null) {
            instance = new RetrofitUtil(baseUrl);
        }
    }

    /**
     * Falls back to Config's URL when init was never called explicitly.
     */
    public static Retrofit getRetrofit() {
        if (instance == null) {
            init(Config.Instance.getApiServerUrl());
        }
        return instance.mRetrofit;
    }

    private RetrofitUtil(String baseUrl) {

        if (mRetrofit == null) {
            requestFilterInterceptor = new RequestFilterInterceptor();
            mOkHttpClient = getHttpClient();
            mRetrofit = new Retrofit.Builder()
                    .client(mOkHttpClient)
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }

    }

    /**
     * 创建OKHttpClient客户端实例
     * @return 返回一个OKHttpClient的实例
     */
    private OkHttpClient getHttpClient() {

        // The same 30-second limit applies separately to connecting, reading and writing.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时配置
        builder.connectTimeout(HTTP_REQUEST_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(HTTP_REQUEST_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(HTTP_REQUEST_TIMEOUT, TimeUnit.SECONDS);

        //添加请求过滤，参数设置
        builder.addNetworkInterceptor(requestFilterInterceptor);
        // The same interceptor is registered twice. As an application interceptor it runs once per
        // call. As a network interceptor it runs for each network request, including redirects and
        // retries, but not for responses served from the cache.
        builder.addInterceptor(requestFilterInterceptor);
        //添加HTTP请求日志的拦截器（需要添加okhttp-logging-interceptor的maven类库）
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS));
        builder.retryOnConnectionFailure(true);

        // Without a cache, the client still works and simply never stores responses.
        Cache cache = getCache();
        if (cache != null) {
            builder.cache(cache);
        }

        return builder.build();
    }

    /**
     * 获取缓存空间
     *
     * @return
     */
    private Cache getCache() {
        // Both sizes come from integer resources and are passed to Cache as its maximum size.
        int cacheSize =
                TCApplication.getAppContext().getResources().getInteger(R.integer.http_cache_size);
        int cacheMinSize = TCApplication.getAppContext().getResources().getInteger(R.integer.http_cache_min_size);

        // 获取缓存容量
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The directory is named by the http_cache_dir string resource under the app's
            // external cache dir. requireNonNull throws if that dir is unavailable.
            File cacheDir = new File(
                    Objects.requireNonNull(TCApplication.getAppContext().getExternalCacheDir()).toString(),
                    TCApplication.getAppContext().getResources().getString(R.string.http_cache_dir));
            if (!cacheDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                cacheDir.mkdirs();
            }
            // Example: with cacheSize 100 and cacheMinSize 20, usable space 150 gives a 100 cache,
            // 50 gives a 20 cache, and 10 gives no cache. Both comparisons are strictly
            // greater-than.
            long usableSpace = getUsableSpace(cacheDir);
            if (usableSpace > cacheSize) {
                return new Cache(cacheDir, cacheSize);
            } else if (usableSpace > cacheMinSize) {
                return new Cache(cacheDir, cacheMinSize);
            }
            return null;
        } else {
            // With no mounted external storage, no cache is used.
            return null;
        }
    }

    /**
     * Bytes available to this process on the partition holding the path. The result is 0 if the
     * path does not name a partition.
     */
    private long getUsableSpace(File path) {
        return path.getUsableSpace();
    }
}
