/*
 * Huawei order-creation response: an order id and a nested Product of which only productId is
 * mapped. Gson skips other product keys.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultHuaweiOrderBody {

    private String orderId;
    private Product product;

    public String getOrderId() {
        return orderId;
    }

    public Product getProduct() {
        return product;
    }

    public static class Product {

        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
