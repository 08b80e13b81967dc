/*
 * A singleton built on first use that wraps the Retrofit implementation of TcApi. Each method
 * calls the matching endpoint, runs the request on the io scheduler, delivers results on the
 * Android main thread, and converts any failure through HttpExceptionFunc into a ResponseThrowable
 * with an app error code and message. A caller subscribes once and handles either the data or one
 * typed error on the UI thread.
 */
package cn.fenledex.cixian.api;

import cn.fenledex.cixian.entity.BannerEntity;
import cn.fenledex.cixian.entity.CheckVersionEntity;
import cn.fenledex.cixian.entity.QrCodeEntity;
import cn.fenledex.cixian.entity.TcEntity;
import cn.fenledex.cixian.entity.UserEntity;
import cn.fenledex.cixian.http.HttpExceptionFunc;
import cn.fenledex.cixian.http.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 接口Service
 */
public class TcApiService {
    /**
     * Created once by Retrofit from TcApi. Every public method delegates to it.
     */
    private TcApi service;
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private volatile static TcApiService instance = null;

    /**
     * The first construction triggers RetrofitUtil.getRetrofit, which builds the shared client if
     * it does not exist yet. Config.init must therefore have run, or the base URL is null.
     */
    private TcApiService() {
        //初始化请求接口以及常规配置
        service = RetrofitUtil.getRetrofit().create(TcApi.class);
        if (service == null)
            throw new ExceptionInInitializerError("retrofit service init fail.");
    }

    /**
     * Double-checked locking. The unsynchronised outer check avoids locking once the instance
     * exists. The inner check stops two threads that both saw null from creating two services.
     */
    public static TcApiService getInstance() {
        if (null == instance) {
            synchronized (TcApiService.class) {
                if (null == instance) {
                    instance = new TcApiService();
                }
            }
        }
        return instance;
    }


    public Observable<String> sendSms(String mobile) {


        // subscribeOn moves the request onto an io thread and observeOn moves emissions to the
        // main thread. onErrorResumeNext comes last, so it catches errors from every stage above
        // it and replaces them with a ResponseThrowable.
        return service.sendSms(mobile)
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<String> loginByMobile(String mobile, String code) {


        return service.loginByMobile(mobile, code)
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<List<TcEntity>> list() {


        return service.list()
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<TcEntity> create(Map<String, String> params) {


        return service.create(params)
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<UserEntity> getUserInfo() {

        return service.getUserInfo()
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<List<BannerEntity>> getBanner() {

        return service.getBanner()
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<String> aliPay(String length) {

        // The caller supplies only length. isApp is fixed at "1" for every payment request made
        // from here.
        return service.aliPay(length, "1")
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<QrCodeEntity> kefu() {

        return service.kefu()
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }
    public Observable<String> delete(int id){
        return service.delete(id)
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<CheckVersionEntity> checkUpdate(){
        return service.checkUpdate()
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }

    public Observable<String> activation(String code){
        return service.activation(code)
                .subscribeOn(Schedulers.io())//在io线程进行操作
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpExceptionFunc());
    }
}
