/*
 * Declares the backend endpoints as Retrofit methods that return RxJava Observables, with each
 * path resolved against the base URL given to RetrofitUtil. Methods marked FormUrlEncoded send
 * their arguments as form fields. The others post with no parameters. These calls are not used
 * directly: TcApiService wraps each one with threading and error mapping.
 */
package cn.fenledex.cixian.api;

import cn.fenledex.cixian.entity.BannerEntity;
import cn.fenledex.cixian.entity.CheckVersionEntity;
import cn.fenledex.cixian.entity.QrCodeEntity;
import cn.fenledex.cixian.entity.TcEntity;
import cn.fenledex.cixian.entity.UserEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TcApi {

    /**
     * 请求验证码
     *
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("sendSms")
    Observable<String> sendSms(@Field("mobile") String mobile);


    //登录或注册
    @FormUrlEncoded
    @POST("mobileLogin")
    Observable<String> loginByMobile(@Field("mobile") String mobile,
                                     @Field("code") String code);


    @POST("app/checkUpdate")
    Observable<CheckVersionEntity> checkUpdate();


    @POST("tc/list")
    Observable<List<TcEntity>> list();

    /**
     * Each map entry becomes one form field, so the caller chooses which fields tc/create
     * receives.
     */
    @FormUrlEncoded
    @POST("tc/create")
    Observable<TcEntity> create(@FieldMap Map<String, String> params);

    @POST("user/info")
    Observable<UserEntity> getUserInfo();

    @POST("user/banner")
    Observable<List<BannerEntity>> getBanner();

    /**
     * Both values go out as text. TcApiService always passes "1" for isApp.
     */
    @FormUrlEncoded
    @POST("pay/ali")
    Observable<String> aliPay(@Field("length") String length,
                              @Field("isApp") String isApp);

    @POST("user/kefu")
    Observable<QrCodeEntity> kefu();

    /**
     * The int id is written into the form body as its decimal text.
     */
    @FormUrlEncoded
    @POST("tc/delete")
    Observable<String> delete(@Field("id") int id);

    //激活码激活
    @FormUrlEncoded
    @POST("user/activation")
    Observable<String> activation(@Field("code") String code);

}
