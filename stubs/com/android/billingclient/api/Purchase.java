// Stand-in for Google Play Billing: a bought sku with its token and the obfuscated ids of the flow.
package com.android.billingclient.api;

import java.util.List;
import java.util.UUID;

public class Purchase {
    private final String sku;
    private final String packageName;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final String orderId = "GPA." + purchaseToken.substring(0, 8);
    private final AccountIdentifiers accountIdentifiers;

    /**
     * Play Billing builds a Purchase from its JSON and signature; this one takes the fields
     * directly and makes a random UUID token.
     */
    public Purchase(String sku, String packageName, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.sku = sku;
        this.packageName = packageName;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public static class AccountIdentifiers {
        private final String obfuscatedAccountId;
        private final String obfuscatedProfileId;

        AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            this.obfuscatedProfileId = obfuscatedProfileId;
        }

        public String getObfuscatedAccountId() {
            return obfuscatedAccountId;
        }

        public String getObfuscatedProfileId() {
            return obfuscatedProfileId;
        }
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
