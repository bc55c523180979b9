/*
 * Groups login, exit, role reporting, recharge, device queries and messages back to Unity. The
 * device-query methods share names and signatures with public methods of PhoneClass, such as
 * getNetwork. getJavaManifestValue and OpenUrl likewise match public methods of APKClass.
 */
package com.game.PhoneInfo;

/**
 * The calls Unity's scripts make on the game activity.
 */
public interface SDKAPI {
    void sdkDoLogin();

    void exitSDK();

    void QuitGame();

    void submitRoleData(String serverId, String GameServerName, String roleId, String RoleName, long roleExper, long roleFactionId, int gold, int roleVip, String gameRank, long roleCTime, int coinNum2);

    String getPhoneInfo();

    String getNetwork();

    boolean recharge(int money, long time, String username, String cpOrderId, String ts, String serverId, String platform, String cusParam, int adeqImg, int adeqVip, String signParame, String GamePlayer, String gameAcc);

    String getJavaManifestValue(String key);

    long getTotalExternalMemorySize();

    long getAvailableExternalMemorySize();

    long getTotalInternalMemorySize();

    long getAvailableInternalMemorySize();

    String getAvailMemory();

    String getUUID();

    boolean isEmulator();

    void OpenUrl(String url);

    void report();

    void sendMessageToUnity(String msg);
}
