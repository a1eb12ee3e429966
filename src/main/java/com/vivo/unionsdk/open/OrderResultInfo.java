/*
 * Holds one order's outcome: the store's trans number, the game's order number, the price string
 * and a result code. Instances come only from Builder, whose build copies its four fields into a
 * new object. Later builder changes therefore leave already built objects alone, and there are no
 * setters. fromOrderResultInfo fills three fields from a VivoPayInfo. VivoPayCallback and
 * MissOrderEventHandler receive these objects.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    private OrderResultInfo(Builder builder) {
        this.transNo = builder.transNo;
        this.cpOrderNumber = builder.cpOrderNumber;
        this.productPrice = builder.productPrice;
        this.resultCode = builder.resultCode;
    }

    /** The result of a pay that never reached the store client: its order numbers and amount. */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        // A null payInfo yields an object whose three strings are null. resultCode is never copied
        // from the pay, so it stays 0 unless a caller uses Builder.resultCode.
        Builder builder = new Builder();
        if (payInfo != null) {
            builder.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber
                + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }

    public static class Builder {
        private String transNo;
        private String cpOrderNumber;
        private String productPrice;
        private int resultCode;

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return new OrderResultInfo(this);
        }
    }
}
