/*
 * Stand-in for the ZY channel library's common types (com.zongyi.channeladapter): the login and
 * payment callbacks and the product description that payments carry.
 */
package com.zongyi.channeladapter;

public class ChannelAdapterMain {

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String err);
    }

    public interface PayCallback {
        void onSuccess(ProductInfo product);

        void onFailure(ProductInfo product, String err);
    }

    public static class ProductInfo {
        public String productId;
        public String amount;
        public String description;
        public String title;
    }
}
