/*
 * Sends every server call. Each public method wraps a JSON string as an application/json body and
 * passes it to the matching ServerApi method. The resulting Observable goes to send, which runs it
 * on the io scheduler and delivers results through the main looper. The ServerApi proxy is built
 * lazily and rebuilt whenever the fq_server_url string differs from the URL it was built with. The
 * Gson converter registers StringAdapterFactory for parsing the response envelopes.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.bean.result.ResultHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

//网络请求：在io线程发送，结果回到主线程
public class RetrofitUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile RetrofitUtils instance;
    private ServerApi api;
    private String baseUrl;

    private RetrofitUtils() {
    }

    public static RetrofitUtils getInstance() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two threads from both creating one.
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    //服务器地址来自字符串资源fq_server_url
    private synchronized ServerApi api() {
        // Read on every request, so a changed resource takes effect on the next call.
        String url = ResourceUtils.getString(ResourceUtils.getResId("fq_server_url", "string"));
        // Retrofit requires the base URL to end with a slash and throws IllegalArgumentException
        // otherwise. The method is synchronized, so concurrent callers do not both build a proxy
        // for one URL.
        if (api == null || !url.equals(baseUrl)) {
            baseUrl = url;
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ServerApi.class);
        }
        return api;
    }

    private static RequestBody body(String json) {
        // The string is sent as-is, with no check that it is valid JSON.
        return RequestBody.create(JSON, json);
    }

    private static <T> void send(Observable<ResultContent<T>> request, Observer<ResultContent<T>> observer) {
        // A new handler is made per call, and its post serves as the Executor, so onNext, onError
        // and onComplete run on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Subscribing starts the request, and the observer receives its Disposable in onSubscribe.
        request.subscribeOn(Schedulers.io()).observeOn(Schedulers.from(mainHandler::post)).subscribe(observer);
    }

    /**
     * Each endpoint method below follows this pattern. The proxy is fetched on the calling thread,
     * and the JSON string becomes the request body unchanged. The observer's type fixes how the
     * body inside ResultContent is parsed.
     */
    public void init(String json, Observer<ResultContent<ResultInitBody>> observer) {
        send(api().init(body(json)), observer);
    }

    public void login(String json, Observer<ResultContent<ResultLoginBody>> observer) {
        send(api().login(body(json)), observer);
    }

    public void register(String json, Observer<ResultContent<ResultLoginBody>> observer) {
        send(api().register(body(json)), observer);
    }

    public void getVerificationCode(String json, Observer<ResultContent<Object>> observer) {
        send(api().getVerificationCode(body(json)), observer);
    }

    public void checkToken(String json, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        send(api().checkToken(body(json)), observer);
    }

    public void faceBookLogin(String json, Observer<ResultContent<ResultLoginBody>> observer) {
        send(api().faceBookLogin(body(json)), observer);
    }

    public void googleLogin(String json, Observer<ResultContent<ResultLoginBody>> observer) {
        send(api().googleLogin(body(json)), observer);
    }

    public void lineLogin(String json, Observer<ResultContent<ResultLoginBody>> observer) {
        send(api().lineLogin(body(json)), observer);
    }

    public void getNameList(String json, Observer<ResultContent<ResultGetNameList>> observer) {
        send(api().getNameList(body(json)), observer);
    }

    public void googleCreatePay(String json, Observer<ResultContent<ResultGooglePayCreatBody>> observer) {
        send(api().googleCreatePay(body(json)), observer);
    }

    public void googleConsume(String json, Observer<ResultContent<ReqGoogleConsumeBody>> observer) {
        send(api().googleConsume(body(json)), observer);
    }

    public void huaweiLogin(String json, Observer<ResultContent<ResultLoginBody>> observer) {
        send(api().huaweiLogin(body(json)), observer);
    }

    public void huaweiOrder(String json, Observer<ResultContent<ResultHuaweiOrderBody>> observer) {
        send(api().huaweiOrder(body(json)), observer);
    }

    public void huaweiPay(String json, Observer<ResultContent<JSONObject>> observer) {
        send(api().huaweiPay(body(json)), observer);
    }

    public void payPalOrder(String json, Observer<ResultContent<ResultPayPalInit>> observer) {
        send(api().payPalOrder(body(json)), observer);
    }

    public void payPalPay(String json, Observer<ResultContent<JSONObject>> observer) {
        send(api().payPalPay(body(json)), observer);
    }

    public void sendAdAction(String json, Observer<ResultContent<JSONObject>> observer) {
        send(api().sendAdAction(body(json)), observer);
    }

    public void sendServer(String json, Observer<ResultContent<JSONObject>> observer) {
        send(api().sendServer(body(json)), observer);
    }
}
