/*
 * Builds the JSON strings the SDK sends to its server. Each public build...Request method fills a
 * request body and passes it to buildHeader, which gathers device, network and GameConfig fields
 * and signs the body with signBody. The method then wraps head and body in a ReqContent and
 * serializes it with toJson. The signature covers the body's field values at header time, so the
 * body must be fully filled before buildHeader runs. The factory holds no request state; shared
 * values such as channel, ad ids, token and uid are read from GameConfig at each call.
 */
package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.ad.FQAdInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.req.ReqBindPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckTokenBody;
import com.talvemex.fqgamesdk.bean.req.ReqCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.req.ReqContent;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqFaceBookLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqFloatBallBody;
import com.talvemex.fqgamesdk.bean.req.ReqGetNameListBody;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.req.ReqGooglePayBody;
import com.talvemex.fqgamesdk.bean.req.ReqHeader;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.req.ReqHuaweiPayBody;
import com.talvemex.fqgamesdk.bean.req.ReqInitBody;
import com.talvemex.fqgamesdk.bean.req.ReqLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayPalOrderBody;
import com.talvemex.fqgamesdk.bean.req.ReqPayPalPayBody;
import com.talvemex.fqgamesdk.bean.req.ReqRecoverPwdBody;
import com.talvemex.fqgamesdk.bean.req.ReqRegisterBody;
import com.talvemex.fqgamesdk.bean.req.ReqSendServerBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdBindBody;
import com.talvemex.fqgamesdk.bean.req.ReqThirdTokenLoginBody;
import com.talvemex.fqgamesdk.bean.req.ReqVerificationCodeBody;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.jos.games.player.Player;
import game.sdk.common.config.GameConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.TreeMap;

public class RequestFactory {

    /**
     * volatile makes sure a thread that sees a non-null reference also sees a fully built instance
     * during double-checked locking.
     */
    private static volatile RequestFactory instance;

    private RequestFactory() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static RequestFactory getInstance() {
        if (instance == null) {
            synchronized (RequestFactory.class) {
                if (instance == null) {
                    instance = new RequestFactory();
                }
            }
        }
        return instance;
    }

    //创建请求头
    private <T> ReqHeader buildHeader(T body) {
        ReqHeader header = new ReqHeader();

        //操作系统信息
        header.setOsInfo(DeviceInfo.getSystemName() + "_" + DeviceInfo.getSystemVersion());
        header.setModel(DeviceInfo.getModel());
        //设置网络状态
        String netWorkMode = NetUtil.isWifi() ? "wifi_mode" : "other_mode";
        header.setNetworkType(ResourceUtils.getString(ResourceUtils.getResId(netWorkMode, "string")));
        header.setRequestIp(NetUtil.getIpAddress(true));
        header.setImei(GameConfig.imei);
        // idfa is always sent as an empty string.
        header.setIdfa("");
        header.setOsType(ResourceUtils.getString(ResourceUtils.getResId("os_type_android", "string")));
        header.setAppId(GameConfig.appId);
        header.setChannelId(GameConfig.channelId);
        header.setAdId(GameConfig.adId);
        header.setAdFlag(GameConfig.adFlag);//广告标识
        header.setUnitAdId(GameConfig.unitAdId);//单体广告
        header.setSdkVersion(GameConfig.sdkVersion);
        header.setGameVersion(GameConfig.gameVersion);
        header.setToken(GameConfig.token);
        header.setTdid(GameConfig.tdid);
        header.setShareInfo(GameConfig.shareInfo);

        //时间戳
        String timestamp = "" + System.currentTimeMillis();
        header.setTimestamp(timestamp);
        // signBody returns null on any exception, so the verification code can be null.
        header.setVerificationCode(signBody(body, timestamp));

        return header;
    }

    //创建注册请求
    private ReqRegisterBody buildRegisterBody(String userName, String pwd, String loginType, String code) {
        ReqRegisterBody reqBody = new ReqRegisterBody();
        reqBody.setUserName(userName);
        reqBody.setPwd(pwd);
        reqBody.setLoginType(loginType);
        reqBody.setCode(code);

        return reqBody;
    }

    //创建谷歌支付请求
    private ReqGooglePayBody buildGooglePayBody(PaymentInfo paymentConfig) {

        ReqGooglePayBody reqBody = new ReqGooglePayBody();

        reqBody.setProductCode(paymentConfig.getProductCode());

        reqBody.setPayType("11");
        reqBody.setIsCoin("0");
        reqBody.setOrderPlatform("12");
        reqBody.setOrderType("11");
        reqBody.setOrderAmount(paymentConfig.getOrderAmount());
        reqBody.setIsTest("0");
        reqBody.setSubject(paymentConfig.getSubject());
        reqBody.setRoleName(paymentConfig.getRoleName());
        reqBody.setRemark(paymentConfig.getRemark());
        reqBody.setCpBillNo(paymentConfig.getCpBillNo());
        reqBody.setUid(paymentConfig.getUid());
        reqBody.setServerId(paymentConfig.getServerId());
        reqBody.setExtraInfo(paymentConfig.getExtraInfo());
        // Joins the two parts with '&', so parts "a" and "b" give "a&b".
        reqBody.setTdid(GameConfig.tdidPart1 + "&" + GameConfig.tdidPart2);
        reqBody.setMac(GameConfig.mac);
        // androidid is always sent empty.
        reqBody.setAndroidid("");


        return reqBody;
    }

    //创建登录请求
    private ReqLoginBody buildLoginBody(String userName, String pwd, String loginType) {

        ReqLoginBody reqBody = new ReqLoginBody();

        reqBody.setUserName(userName);
        reqBody.setPwd(pwd);
        reqBody.setLoginType(loginType);

        return reqBody;
    }

    //创建第三方登录绑定请求
    private ReqThirdBindBody buildThirdBindBody(String idToken) {

        ReqThirdBindBody reqBody = new ReqThirdBindBody();

        reqBody.setUid(GameConfig.uid);
        reqBody.setIdToken(idToken);


        return reqBody;
    }

    //创建第三方token登录请求
    private ReqThirdTokenLoginBody buildThirdTokenLoginBody(String idToken) {

        ReqThirdTokenLoginBody reqBody = new ReqThirdTokenLoginBody();

        reqBody.setIdToken(idToken);

        return reqBody;
    }

    //创建谷歌消耗请求
    private ReqGoogleConsumeBody buildGoogleConsumeBody(String productId, String token, String packageName, String orderId, String uid) {

        ReqGoogleConsumeBody reqBody = new ReqGoogleConsumeBody();

        reqBody.setUid(uid);
        reqBody.setOrderId(orderId);
        reqBody.setProductId(productId);
        reqBody.setPackageName(packageName);
        reqBody.setToken(token);

        return reqBody;
    }

    //Facebook login request body
    private ReqFaceBookLoginBody buildFacebookLoginBody(String playerId, String idToken, String appId, String loginType) {

        ReqFaceBookLoginBody reqBody = new ReqFaceBookLoginBody();

        reqBody.setPlayerid(playerId);
        reqBody.setIdToken(idToken);
        reqBody.setAppId(appId);
        reqBody.setLoginType(loginType);


        return reqBody;
    }

    //Facebook bind request body
    private ReqFaceBookBindBody buildFacebookBindBody(String uid, String playerId, String idToken, String appId, String loginType) {

        ReqFaceBookBindBody reqBody = new ReqFaceBookBindBody();
        reqBody.setUid(uid);
        reqBody.setPlayerid(playerId);
        reqBody.setIdToken(idToken);
        reqBody.setAppId(appId);
        reqBody.setLoginType(loginType);

        return reqBody;
    }

    //Huawei login request
    private ReqHuaweiLoginBody buildHuaweiLoginBody(String openId, String appId, String cpId, String signTs, String level, String sign) {

        return new ReqHuaweiLoginBody(openId, appId, cpId, signTs, level, sign);
    }

    //Huawei order request body
    private ReqHuaweiOrderBody buildHuaweiOrderBody(PaymentInfo paymentInfo) {

        // Uses fixed codes like the Google body, but with different values.
        ReqHuaweiOrderBody reqBody = new ReqHuaweiOrderBody();

        reqBody.setProductCode(paymentInfo.getProductCode());
        reqBody.setPayType("68");
        reqBody.setOrderPlatform("64");
        reqBody.setOrderType("2");
        reqBody.setOrderAmount(paymentInfo.getOrderAmount());
        reqBody.setIsTest("0");
        reqBody.setSubject(paymentInfo.getSubject());
        reqBody.setRoleName(paymentInfo.getRoleName());
        reqBody.setRemark(paymentInfo.getRemark());
        reqBody.setCpBillNo(paymentInfo.getCpBillNo());
        reqBody.setUid(paymentInfo.getUid());
        reqBody.setServerId(paymentInfo.getServerId());
        reqBody.setExtraInfo(paymentInfo.getExtraInfo());

        return reqBody;
    }

    //Huawei pay request
    private ReqHuaweiPayBody buildHuaweiPayBody(String purchaseToken, String productId, String accountFlag) {

        // The uid is taken from GameConfig at build time.
        return new ReqHuaweiPayBody(purchaseToken, productId, accountFlag, GameConfig.uid);
    }

    //PayPal order request body
    private ReqPayPalOrderBody buildPayPalOrderBody(PaymentInfo paymentInfo) {

        // Unlike the Google and Huawei order bodies, no product code is set here.
        ReqPayPalOrderBody reqBody = new ReqPayPalOrderBody();

        reqBody.setPayType("68");
        reqBody.setOrderPlatform("65");
        reqBody.setOrderType("2");
        reqBody.setOrderAmount(paymentInfo.getOrderAmount());
        reqBody.setIsTest("0");
        reqBody.setSubject(paymentInfo.getSubject());
        reqBody.setRoleName(paymentInfo.getRoleName());
        reqBody.setRemark(paymentInfo.getRemark());
        reqBody.setCpBillNo(paymentInfo.getCpBillNo());
        reqBody.setUid(paymentInfo.getUid());
        reqBody.setServerId(paymentInfo.getServerId());
        reqBody.setExtraInfo(paymentInfo.getExtraInfo());

        return reqBody;
    }

    //PayPal pay request body
    private ReqPayPalPayBody buildPayPalPayBody(String nonce, String orderId, String uid) {

        ReqPayPalPayBody reqPayPalPayBody = new ReqPayPalPayBody();
        reqPayPalPayBody.setNonce(nonce);
        reqPayPalPayBody.setOrderId(orderId);
        reqPayPalPayBody.setUid(uid);

        return reqPayPalPayBody;
    }

    //返回请求对象
    private <T> String toJson(ReqContent<T> reqContent) {

        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).disableHtmlEscaping().create(); //解决特殊字符
        return gson.toJson(reqContent);
    }
    //创建Json 注册请求对象
    public String buildRegisterRequest(String userName, String pwd, String loginType, String code) {
        ReqContent<ReqRegisterBody> reqContent = new ReqContent<>();
        // The body is complete before buildHeader, which signs it.
        ReqRegisterBody reqBody = buildRegisterBody(userName, pwd, loginType,code);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);

        return toJson(reqContent);
    }

    //手机号绑定CP
    public String buildBindPhoneRequest(String phoneNumber, String code,String uid) {

        ReqContent<ReqBindPhoneBody> reqContent = new ReqContent<>();
        ReqBindPhoneBody reqBody = new ReqBindPhoneBody(phoneNumber, code,uid);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);

        return toJson(reqContent);
    }

    //重置密码
    public String buildRecoverPwdRequest(String phoneNumber, String password, String code) {

        ReqContent<ReqRecoverPwdBody> reqContent = new ReqContent<>();
        ReqRecoverPwdBody reqBody = new ReqRecoverPwdBody(password, code, phoneNumber);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    //获取谷歌消耗请求
    public String buildGoogleConsumeRequest(String productId, String token, String packageName, String orderId, String uid) {

        ReqContent<ReqGoogleConsumeBody> reqContent = new ReqContent<>();
        ReqGoogleConsumeBody reqBody = buildGoogleConsumeBody(productId, token, packageName, orderId, uid);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    //验证Token请求
    public String buildCheckTokenRequest(String uid) {

        ReqContent<ReqCheckTokenBody> reqContent = new ReqContent<>();
        ReqCheckTokenBody reqBody = new ReqCheckTokenBody(uid);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    //第三方登录绑定
    public String buildThirdBindRequest(String idToken) {

        ReqContent<ReqThirdBindBody> reqContent = new ReqContent<>();
        ReqThirdBindBody reqBody = buildThirdBindBody(idToken);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }

    //第三方token登录
    public String buildThirdTokenLoginRequest(String idToken) {

        ReqContent<ReqThirdTokenLoginBody> reqContent = new ReqContent<>();
        ReqThirdTokenLoginBody reqBody = buildThirdTokenLoginBody(idToken);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }

    //Facebook Login
    public String buildFacebookLoginRequest(String playerId, String idToken, String appId, String loginType) {

        ReqContent<ReqFaceBookLoginBody> reqContent = new ReqContent<>();
        ReqFaceBookLoginBody reqBody = buildFacebookLoginBody(playerId, idToken, appId, loginType);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }

    //Facebook Bind
    public String buildFacebookBindRequest(String uid,String playerId, String idToken, String appId, String loginType) {

        ReqContent<ReqFaceBookBindBody> reqContent = new ReqContent<>();
        ReqFaceBookBindBody reqBody = buildFacebookBindBody(uid,playerId, idToken, appId, loginType);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }

    //Huawei Login
    public String buildHuaweiLoginRequest(Player player) {
        ReqContent<ReqHuaweiLoginBody> reqContent = new ReqContent<>();
        String huaweiAppId = ResourceUtils.getString(ResourceUtils.getResId("huawei_app_id", "string"));
        String huaweiCpId = ResourceUtils.getString(ResourceUtils.getResId("huawei_cp_id", "string"));
        ReqHuaweiLoginBody reqBody = buildHuaweiLoginBody(player.getPlayerId(), huaweiAppId, huaweiCpId, player.getSignTs(), String.valueOf(player.getLevel()), player.getPlayerSign());
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }

    //Huawei Order
    public String buildHuaweiOrderRequest(PaymentInfo paymentInfo) {

        ReqContent<ReqHuaweiOrderBody> reqContent = new ReqContent<>();
        ReqHuaweiOrderBody reqBody = buildHuaweiOrderBody(paymentInfo);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    //Huawei Pay
    public String buildHuaweiPayRequest(String purchaseToken, String productId, String accountFlag) {

        ReqContent<ReqHuaweiPayBody> reqContent = new ReqContent<>();

        ReqHuaweiPayBody reqBody = buildHuaweiPayBody(purchaseToken, productId, accountFlag);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    //PayPal Order
    public String buildPayPalOrderRequest(PaymentInfo paymentInfo) {

        ReqContent<ReqPayPalOrderBody> reqContent = new ReqContent<>();
        ReqPayPalOrderBody reqBody = buildPayPalOrderBody(paymentInfo);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }

    //PayPal Pay
    public String buildPayPalPayRequest(String nonce, String orderId,String uid) {
        ReqContent<ReqPayPalPayBody> reqContent = new ReqContent<>();
        ReqPayPalPayBody reqBody = buildPayPalPayBody(nonce, orderId,uid);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }

    //检测用户手机的请求
    public String buildCheckUserPhoneRequest(String phoneNumber) {

        ReqContent<ReqCheckUserPhoneBody> reqContent = new ReqContent<>();
        ReqCheckUserPhoneBody reqBody = new ReqCheckUserPhoneBody(phoneNumber);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    public String buildNameListRequest() {

        ReqContent<ReqGetNameListBody> reqContent = new ReqContent<>();
        // An empty body gives an empty field map, so the signature input is just the timestamp.
        ReqGetNameListBody reqBody = new ReqGetNameListBody();
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    //悬浮球内容
    public String buildFloatBallRequest(String openId, String token) {
        ReqContent<ReqFloatBallBody> reqContent = new ReqContent<>();
        ReqFloatBallBody reqFloatBallBody = new ReqFloatBallBody(openId,token);
        reqContent.setHead(buildHeader(reqFloatBallBody));
        reqContent.setBody(reqFloatBallBody);
        return toJson(reqContent);
    }

    //创建Json 谷歌支付请求
    public String buildGooglePayRequest(PaymentInfo paymentConfig) {

        ReqContent<ReqGooglePayBody> reqContent = new ReqContent<>();
        ReqGooglePayBody reqBody = buildGooglePayBody(paymentConfig);
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);
        return toJson(reqContent);
    }

    //广告信息
    public String buildAdInfoRequest(String adType, String adPlatform, String adUnitId, String eventType, String extraInfo) {

        ReqContent<FQAdInfo> reqContent = new ReqContent<>();
        // FQAdInfo serves directly as the body, so its own declared fields are what get signed.
        FQAdInfo adInfo = new FQAdInfo(adType, adPlatform, adUnitId, eventType, extraInfo);
        reqContent.setHead(buildHeader(adInfo));
        reqContent.setBody(adInfo);
        return toJson(reqContent);
    }

    //创建登录请求
    public String buildLoginRequest(String userName, String pwd, String loginType) {

        ReqContent<ReqLoginBody> reqContent = new ReqContent<>();
        ReqLoginBody reqBody = buildLoginBody(userName, pwd, loginType);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }

    //initialize request
    public String buildInitRequest() {
        ReqContent<ReqInitBody> reqContent = new ReqContent<>();
        // adId is sent in both the body and the header.
        ReqInitBody reqBody = new ReqInitBody(GameConfig.adId);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);
        return toJson(reqContent);
    }
    public String buildSendServerRequest(RoleInfo roleInfo) {

        ReqContent<ReqSendServerBody> reqContent = new ReqContent<>();

        ReqSendServerBody reqBody = new ReqSendServerBody();
        reqBody.setGameServerId(roleInfo.getGameServerId());
        reqBody.setRoleLev(roleInfo.getRoleLev());
        reqBody.setRoleName(roleInfo.getRoleName());
        reqBody.setUid(roleInfo.getUid());

        // The header is built after all four body fields are set, so every field is covered by the
        // signature.
        reqContent.setHead(buildHeader(reqBody));
        reqContent.setBody(reqBody);

        return toJson(reqContent);
    }

    //获得手机验证码
    public String buildVerificationCodeRequest(String phoneNumber, String type) {

        ReqContent<ReqVerificationCodeBody> reqContent = new ReqContent<>();

        ReqVerificationCodeBody reqBody = new ReqVerificationCodeBody(phoneNumber, type);
        ReqHeader header = buildHeader(reqBody);
        reqContent.setBody(reqBody);
        reqContent.setHead(header);

        return toJson(reqContent);

    }

    //签名算法
    private <T> String signBody(T body, String timestamp) {
        try {
            Class<?> cls = body.getClass();

            //获得请求对象的所有成员变量
            Field[] fields = cls.getDeclaredFields();
            //第一步拼一个TreeMap
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                //过滤掉final和static变量
                if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                // Needed to read private fields; without it field.get throws
                // IllegalAccessException.
                field.setAccessible(true); //设为true,激活

                Object value = field.get(body);
                String valueTostring = value != null ? String.valueOf(value) : "";
                treeMap.put(field.getName(), valueTostring);
            }

            //使用迭代器取出key，拼接字符串
            Iterator<String> iterator = treeMap.keySet().iterator();
            StringBuilder builder = new StringBuilder();
            while (iterator.hasNext()) {

                String key = iterator.next();
                builder.append(key).append(treeMap.get(key));

            }

            // The timestamp is appended after all name/value pairs, so it is always the last part
            // of the input.
            builder.append(timestamp);

            //计算摘要
            String securityCode = DigestUtil.digest(builder.toString());
            //截取摘要末尾的8位作为密钥加密
            return CryptoUtil.encrypt(securityCode, securityCode.substring(securityCode.length() - 8, securityCode.length()));


        } catch (IllegalAccessException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Reached only when an exception was caught, so callers get null rather than a partial
        // signature.
        return null;
    }
}
