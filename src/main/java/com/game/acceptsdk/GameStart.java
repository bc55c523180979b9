/*
 * Bridges a Unity game to the FqGame SDK: Unity calls the SDKAPI methods on this activity, which
 * posts SDK login, payment and exit calls to the UI thread and sends results back as JSON strings
 * through sendMessageToUnity. A successful login stores uid and token in fields that
 * submitRoleData and recharge read later. submitRoleData also caches the role level and rank name
 * that recharge copies into the payment. Every lifecycle callback, activity result and new intent
 * is forwarded to FqGame after the superclass call, and device and manifest queries are delegated
 * to PhoneClass and APKClass.
 */
package com.game.acceptsdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.game.PhoneInfo.APKClass;
import com.game.PhoneInfo.PhoneClass;
import com.game.PhoneInfo.SDKAPI;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStart extends UnityPlayerActivity implements SDKAPI {
    int roleVip = 0;  //玩家VIP等级
    /**
     * Set by submitRoleData and sent as text with each payment; it stays 0 until role data has
     * been submitted.
     */
    int roleLevel = 0; //角色等级
    int coinNum = 0;
    /**
     * Receives gameRank from submitRoleData and becomes the payment's party name; it is empty
     * before that.
     */
    String partyName = "";

    public static String URL = "http://collector.example:83/collector/start?";//正式接口
    public static String Cid = "5";     //渠道号

    /**
     * Chooses between FqGame.huaweiLogin/huaweiPay and the plain login/pay calls in sdkDoLogin and
     * recharge.
     */
    private boolean isHuawei = false;
    /**
     * Filled by a successful login and reused as the uid for role info and payments; it is empty
     * until then.
     */
    String uid = "";
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before FqGame.onCreate and FqGame.init, so voice init and the statistics
        // report happen first.
        init();
        FqGame.onCreate(this);
        FqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("init", "初始化成功");
            }

            @Override
            public void onFail(String s) {
                Log.i("init", "初始化失败");
            }
        });
        // When the SDK reports a logout, UnityLogout sends {"type":"logout","code":0} to Unity.
        FqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                System.out.println("SDK登出成功");
                UnityLogout();
            }
        });
    }

    /**
     * 登陆
     */
    @Override
    public void sdkDoLogin() {
        // Both branches run on the UI thread and end the same way. Success stores uid and token
        // and sends a code 0 login message, and failure sends code 1 without the SDK's failure
        // text.
        if (isHuawei) {
            runOnUiThread(() -> {
                FqGame.huaweiLogin(this, new IResult<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        uid = loginInfo.getUid();
                        token = loginInfo.getToken();
                        Log.i("huaweiLogin", "华为登录成功");
                        UnityloginSucceed(uid, token);
                    }

                    @Override
                    public void onFail(String s) {
                        Log.i("huaweiLogin", "华为登录失败");
                        UnityloginFail();

                    }
                });
            });
        } else {
            runOnUiThread(() -> {
                FqGame.login(this, new IResult<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        uid = loginInfo.getUid();
                        token = loginInfo.getToken();
                        Log.i("login", "登录成功");
                        UnityloginSucceed(uid, token);
                    }

                    @Override
                    public void onFail(String s) {
                        Log.i("login", "登录失败");
                        UnityloginFail();

                    }
                });
            });
        }
    }

    @Override
    public void exitSDK() //退出游戏
    {
        // The activity finishes only when the SDK calls onExit, and no message is sent to Unity.
        runOnUiThread(() -> {
            FqGame.exit(this, new OnExitListener() {
                @Override
                public void onExit() {
                    UnityExit();

                }
            });

        });
    }

    @Override
    public void QuitGame() {
        runOnUiThread(() -> {
            // Only asks the SDK to log out. In this class, the logout message to Unity comes from
            // the switch-account listener registered in onCreate.
            FqGame.logout();
        });
    }

    @Override
    public void submitRoleData(String serverId, String GameServerName, String roleId, String RoleName, long roleExper, long roleFactionId, int gold, int roleVip, String gameRank, long roleCTime, int coinNum2) {

        this.coinNum = gold;
        // roleExper is treated as the level and narrowed to int, while the RoleInfo below gets the
        // full long as text. Call this before recharge so the payment carries the current level
        // and rank.
        this.roleLevel = (int) roleExper;
        this.roleVip = roleVip;
        this.partyName = gameRank;
        RoleInfo roleinfo = new RoleInfo();
        roleinfo.setUid(uid);
        roleinfo.setGameServerId(serverId);
        roleinfo.setRoleLev(roleExper + "");
        roleinfo.setRoleName(RoleName);
        FqGame.commitRoleInfo(roleinfo);
    }

    @Override
    public String getPhoneInfo() {
        return PhoneClass.getInstance(this).getPhoneInfo();
    }

    @Override
    public String getNetwork() {
        return PhoneClass.getInstance(this).getNetwork();
    }

    @Override
    public boolean recharge(int money, long time, String username, String cpOrderId, String ts, String serverId, String platform, String cusParam, int adeqImg, int adeqVip, String signParame, String GamePlayer, String gameAcc) {
        PaymentInfo paymentInfo = new PaymentInfo();
        // cusParam must contain at least one '-', and the product code is the second segment. For
        // example, "a-p100-x" gives "p100", while a string with no '-' throws
        // ArrayIndexOutOfBoundsException.
        paymentInfo.setProductCode(cusParam.split("-")[1]);
        // money is in hundredths, so 650 becomes 6.5f and is sent as the text "6.5".
        paymentInfo.setOrderAmount(money / 100.0f + "");
        paymentInfo.setSubject(username);
        paymentInfo.setRoleName(ts);
        // The bill number appends the current epoch milliseconds to cusParam, so repeated calls
        // with the same cusParam differ unless they fall in the same millisecond.
        paymentInfo.setCpBillNo(cusParam + "-" + System.currentTimeMillis());
        paymentInfo.setUid(uid);
        paymentInfo.setServerId(GamePlayer);
        paymentInfo.setExtraInfo(cusParam);
        paymentInfo.setRemark("");
        paymentInfo.setRoleLevel(roleLevel + "");
        paymentInfo.setRoleId("");
        paymentInfo.setPartyName(partyName);
        paymentInfo.setServerName(gameAcc);
        // The payment request is posted to the UI thread and its outcome is only logged; nothing
        // is sent to Unity.
        if (isHuawei) {
            System.out.println("华为支付");
            runOnUiThread(() -> {
                FqGame.huaweiPay(this, paymentInfo, new IResult<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i("huaweiPay", "华为支付成功");
                    }

                    @Override
                    public void onFail(String s) {
                        Log.i("huaweiPay", "华为支付失败");
                    }
                });
            });
        } else {
            System.out.println("google支付");
            runOnUiThread(() -> {
                FqGame.pay(this, paymentInfo, new IResult<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i("googlepay", "google支付成功");
                    }

                    @Override
                    public void onFail(String s) {
                        Log.i("googlepay", "google支付失败");

                    }
                });
            });
        }

        // Returns before the posted payment runs, so the result carries no payment outcome.
        return false;
    }

    /**
     * 从AndroidMenifest获取key-value
     *
     * @param key
     * @return
     */
    @Override
    public String getJavaManifestValue(String key) {
        return APKClass.getInstance(this).getJavaManifestValue(key);
    }

    @Override
    public long getTotalExternalMemorySize() {
        return PhoneClass.getInstance(this).getTotalExternalMemorySize();
    }

    @Override
    public long getAvailableExternalMemorySize() {
        return PhoneClass.getInstance(this).getAvailableExternalMemorySize();
    }

    @Override
    public long getTotalInternalMemorySize() {
        return PhoneClass.getInstance(this).getTotalInternalMemorySize();
    }

    @Override
    public long getAvailableInternalMemorySize() {
        return PhoneClass.getInstance(this).getAvailableInternalMemorySize();
    }

    @Override
    public String getAvailMemory() {
        return PhoneClass.getInstance(this).getAvailMemory();
    }

    @Override
    public String getUUID() {
        return PhoneClass.getInstance(this).getUUID();
    }

    @Override
    public boolean isEmulator() {
        // A null PhoneClass instance is reported as not an emulator.
        if (null == PhoneClass.getInstance(this))
            return false;

        return PhoneClass.getInstance(this).isEmulator();
    }

    @Override
    public void OpenUrl(String url) {

        // Without an APKClass instance the URL is silently ignored.
        if (null == APKClass.getInstance(this))
            return;

        APKClass.getInstance(this).OpenUrl(url);
    }


    /**
     * 上报统计
     */
    @Override
    public void report() {
        PhoneClass.getInstance(this).report();
    }

    @Override
    public void sendMessageToUnity(String msg) {
        // Unity routes this string to the OnSdkCallback method of the scene object named
        // IWillAlwaysLoveYou. Every JSON message in this class goes through here.
        UnityPlayer.UnitySendMessage("IWillAlwaysLoveYou", "OnSdkCallback", msg);
    }

    /**
     * 初始化
     */
    void init() {
        APKClass.getInstance(this).initAndroidGCVoice();
        report();
    }

    private void UnityLogout() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "logout");
            obj.put("code", 0);
            sendMessageToUnity(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends {"type":"login","code":0,"id":uid,"token":token,"sdkLoginParam":token}, so the token
     * appears under two keys.
     */
    final void UnityloginSucceed(String uid, String token) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "login");
            obj.put("code", 0);
            obj.put("id", uid);
            obj.put("token", token);
            obj.put("sdkLoginParam", token);
            System.out.println("登陆成功:" + obj.toString());
            sendMessageToUnity(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 1 marks failure, and no id or token keys are included.
     */
    final void UnityloginFail() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "login");
            obj.put("code", 1);
            sendMessageToUnity(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void UnityExit() {
        // Called only from the SDK's exit listener in exitSDK.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then passes the activity to the matching
        // FqGame method.
        FqGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FqGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FqGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FqGame.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to FqGame with its request and result codes unchanged.
        FqGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FqGame.onNewIntent(this, intent);
    }
}
