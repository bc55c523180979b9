// Stand-in for HMS IAP: a consumed purchase (nothing more to read here).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
