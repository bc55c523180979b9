/*
 * Google Play order-creation response: an order id plus the product as a raw Gson JsonObject,
 * whose keys the caller reads itself.
 */
package com.talvemex.fqgamesdk.bean.result;

import com.google.gson.JsonObject;

public class ResultGooglePayCreatBody {

    private JsonObject product;
    private String orderId;

    public JsonObject getProduct() {
        return product;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "ResultGooglePayCreatBody{orderId=" + orderId + ", product=" + product + "}";
    }
}
