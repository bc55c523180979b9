// Stand-in for HMS IAP: the environment check passed.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    public int getAccountFlag() {
        return 0;
    }
}
