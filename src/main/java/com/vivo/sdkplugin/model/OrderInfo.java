/*
 * Holder for one order reply that adds status, amount, pay type, order type and naming fields to
 * DataResponse. The setters store each value as given, with no checks or conversion.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.request.DataResponse;

/** An order as the order server answers it. */
public class OrderInfo extends DataResponse {
    private int status;
    private String orderNumber;
    private int amount;
    private String transNo;
    private String productName;
    private int payType;
    private int orderType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
