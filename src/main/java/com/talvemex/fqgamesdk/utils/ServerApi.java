/*
 * Describes the game server's endpoints to Retrofit. Each method POSTs its body to a path relative
 * to the base URL and returns an Observable of the ResultContent envelope, typed by what that call
 * returns. The Observables are cold: nothing is sent until RetrofitUtils subscribes, and each
 * subscription sends the request again.
 */
package com.talvemex.fqgamesdk.utils;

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
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

//游戏服务器接口：每个请求POST一个JSON
public interface ServerApi {

    /**
     * Paths have no leading slash, so they resolve under the base URL's own path; a base ending in
     * /api/ sends this call to /api/init.
     */
    @POST("init")
    Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

    /**
     * login, register and the four third-party login calls all answer with the same
     * ResultLoginBody.
     */
    @POST("login")
    Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

    @POST("register")
    Observable<ResultContent<ResultLoginBody>> register(@Body RequestBody body);

    /**
     * The body is typed Object, so Gson parses it into generic maps, lists, strings or numbers.
     */
    @POST("getVerificationCode")
    Observable<ResultContent<Object>> getVerificationCode(@Body RequestBody body);

    /**
     * Answers with a ResultCheckTokenBody, which the accounts page turns into a login body.
     */
    @POST("checkToken")
    Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

    @POST("faceBookLogin")
    Observable<ResultContent<ResultLoginBody>> faceBookLogin(@Body RequestBody body);

    @POST("googleLogin")
    Observable<ResultContent<ResultLoginBody>> googleLogin(@Body RequestBody body);

    @POST("lineLogin")
    Observable<ResultContent<ResultLoginBody>> lineLogin(@Body RequestBody body);

    @POST("getNameList")
    Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

    @POST("googleCreatePay")
    Observable<ResultContent<ResultGooglePayCreatBody>> googleCreatePay(@Body RequestBody body);

    @POST("googleConsume")
    Observable<ResultContent<ReqGoogleConsumeBody>> googleConsume(@Body RequestBody body);

    @POST("huaweiLogin")
    Observable<ResultContent<ResultLoginBody>> huaweiLogin(@Body RequestBody body);

    @POST("huaweiOrder")
    Observable<ResultContent<ResultHuaweiOrderBody>> huaweiOrder(@Body RequestBody body);

    @POST("huaweiPay")
    Observable<ResultContent<JSONObject>> huaweiPay(@Body RequestBody body);

    @POST("payPalOrder")
    Observable<ResultContent<ResultPayPalInit>> payPalOrder(@Body RequestBody body);

    @POST("payPalPay")
    Observable<ResultContent<JSONObject>> payPalPay(@Body RequestBody body);

    @POST("sendAdAction")
    Observable<ResultContent<JSONObject>> sendAdAction(@Body RequestBody body);

    @POST("sendServer")
    Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);
}
