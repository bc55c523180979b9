package game.sdk.common.config;

import java.util.List;

/**
 * SDK-wide configuration and login state, shared as public static fields.
 */
public class GameConfig {
    public static String appId = "";
    public static String channelId = "";
    public static String sdkVersion = "";
    public static String gameVersion = "";
    public static String imei = "";
    public static String mac = "";
    public static String tdid = "";
    public static String tdidPart1 = "";
    public static String tdidPart2 = "";
    public static String adId = "";
    public static String adFlag = "";
    public static String unitAdId = "";
    public static String shareInfo = "";
    public static String supportEmail = "";
    public static String supportPhone = "";
    public static boolean floatBallDisabled;

    public static String uid = "";
    public static String account = "";
    public static String userName = "";
    public static String token = "";
    public static int loginType;
    /** User names from the server's name list; null until fetched. */
    public static List<String> userNames;
}
