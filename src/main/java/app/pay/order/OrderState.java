/*
 * Holds one payment order's fields and converts them to and from a string-to-string map. The map
 * constructor sends each recognized key to its setter, parsing numeric values, and keeps every
 * other key in extras. toParamMap writes the fields back under its own keys and then copies extras
 * over them. Several setters turn null into an empty string, and setResultCode also rewrites
 * statusText.
 */
package app.pay.order;

import com.payment.channel.base.BasePayment;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

public class OrderState {
    /**
     * Defaults hold until a setter or the map constructor replaces them.
     */
    public int mode = 1;
    public int payType = 0;
    public int payAttribute = -1;
    public String payMessage = "";
    public int channelId = 0;//渠道编号
    public String payUrl = "";//支付地址
    public String payToken = "";//支付令牌
    /**
     * The default -4 is not one of the codes setResultCode maps to a status text.
     */
    public int resultCode = -4;
    public String orderId = "";
    public String statusText = "";//支付状态文本
    public String productName = "";//商品名称
    public int amount = 0;
    public float price = 0f;
    public float scale = 1.0f;

    public String productId="";
    public String notifyUrl="";
    /**
     * Receives map entries whose key matched none of the constructor's known keys; toParamMap
     * copies them out last.
     */
    public HashMap<String,String> extras=new HashMap<>();

    public OrderState(){

    }
    /**
     * Entries with a null key or value are skipped. Numeric fields go through Integer.parseInt or
     * Float.parseFloat, so non-numeric text throws NumberFormatException and ends construction.
     * Entries are visited in HashMap order, so when both a result-code key (-1, -2 or -3) and a
     * status-text key are present, whichever is visited later sets statusText.
     */
    public OrderState(HashMap<String,String> data){
        for (Map.Entry<String,String> e:data.entrySet()){
            String key = e.getKey();
            String value = e.getValue();
            if(key==null||value==null) continue;
            // Each key is compared with the decoded names in turn, and the first match wins; a key
            // that matches none falls through to putExtra.
            if (key.equals(StringDecoder.decryptString(new byte[]{},118))) {
                setNotifyUrl(value);
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},116))) {
                setOrderId(value);
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},69))) {
                setStatusText(value);
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},64))) {
                setResultCode(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},120))) {
                setPayUrl(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{},74))) {
                setPayToken(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{},161))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},139))) {
                setAmount(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},216))) {
                setPrice(Float.parseFloat(value));
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},124))) {
                setProductId(value);
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},106))) {
                setPayMessage(value);
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},18))) {
                setScale(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decryptString(new byte[]{},134))) {
                setProductName(value);
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},34))) {
                setChannelId(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{},149))) {
                setMode(Integer.parseInt(value));
            } else {
                this.putExtra(key,value);
            }
        }
    }

    /**
     * The fixed keys are filled in first by an instance initializer on an anonymous HashMap
     * subclass. Numbers are written with String.valueOf, so a price of 2.5f becomes "2.5".
     */
    public static HashMap<String,String> toParamMap(OrderState order){
        HashMap<String ,String > map = new HashMap<String ,String >(){{
            put(StringDecoder.decryptString(new byte[]{},156),String.valueOf(order.getMode()));//支付方式
            put(StringDecoder.decryptString(new byte[]{},132),String.valueOf(order.getPayType()));//支付方式
            put(StringDecoder.decryptString(new byte[]{},55),String.valueOf(order.getPayAttribute()));//支付属性
            // getStatusText returns payMessage, so this entry carries the pay message, while the
            // later status entry carries statusText.
            put(StringDecryptor.decryptString(new byte[]{},198),String.valueOf(order.getStatusText()));
            put(StringDecoder.decryptString(new byte[]{},127),String.valueOf(order.getChannelId()));//渠道编号
            put(StringDecryptor.decryptString(new byte[]{},80),String.valueOf(order.getPayUrl()));//支付地址
            put(StringDecryptor.decryptString(new byte[]{},160),order.getPayTokenValue());//支付令牌
            put(StringDecoder.decryptString(new byte[]{},111),String.valueOf(order.getResultCode()));//结果代码
            put(StringDecoder.decryptString(new byte[]{},75),order.getOrderId());//订单号
            put(StringDecoder.decryptString(new byte[]{},203),String.valueOf(order.getStatusTextValue()));//状态文本
            put(StringDecoder.decryptString(new byte[]{},152),order.getProductName());//名称
            put(StringDecoder.decryptString(new byte[]{},141),String.valueOf(order.getAmount()));//数量
            put(StringDecoder.decryptString(new byte[]{},91),String.valueOf(order.getPrice()));//价格
            put(StringDecryptor.decryptString(new byte[]{},195),String.valueOf(order.getScale()));//价格缩放
            put(StringDecoder.decryptString(new byte[]{},20),order.getProductId());
            put(StringDecryptor.decryptString(new byte[]{},55),order.getNotifyUrl());
        }};
        // Extras are copied after the fixed keys, so an extra with the same key replaces that
        // fixed value. Entries with a null or empty key or a null value are left out.
        for (Map.Entry<String,String> e: order.getExtras().entrySet()){
            String key=e.getKey(),val = e.getValue();
            if(key!=null&& !key.equals("")&&val!=null)
                map.put(key,val);
        }
        return map;
    }

    /**
     * Reads payMessage, which setPayMessage writes; statusText itself is read through
     * getStatusTextValue.
     */
    public String getStatusText() {
        return payMessage;
    }

    /**
     * Copies only the pay type and pay attribute from info, which must not be null.
     */
    public void applyPayInfo(BasePayment info) {
        payType = info.getPayType();
        payAttribute = info.getPayAttribute();
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Overwrites any earlier value under the same key and does not check for null; toParamMap
     * filters such entries later.
     */
    public void putExtra(String key,String value){
        this.extras.put(key,value);
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * For -1, -2 or -3, statusText is replaced by a fixed decoded text. Any other code, such as 0,
     * leaves statusText as it was.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        if(resultCode==-1){
            this.statusText= StringDecoder.decryptString(new byte[]{},200);
        }else if(resultCode==-2){
            this.statusText= StringDecoder.decryptString(new byte[]{},167);
        }else if(resultCode==-3){
            this.statusText= StringDecryptor.decryptString(new byte[]{},46);
        }
    }

    public void setProductName(String goodsName) {
        // A null name is stored as an empty string, so toParamMap never writes null for it.
        this.productName = goodsName==null?"":goodsName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Unlike orderId and productName, a null productId is stored as given and would reach
     * toParamMap as a null value.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getAmount() {
        return amount;
    }

    public String getStatusTextValue() {
        return statusText;
    }

    public String getPayTokenValue() {
        return payToken;
    }

    public void setOrderId(String orderId) {
        // A null id is stored as an empty string.
        this.orderId = orderId==null?"":orderId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setStatusText(String statusText) {
        // A null text is stored as an empty string, but a later setResultCode call with -1, -2 or
        // -3 replaces it.
        this.statusText = statusText==null?"":statusText;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Returns the live map, so changes made by a caller show up in the next toParamMap call.
     */
    public HashMap<String,String> getExtras() {
        return extras;
    }

    public int getPayType() {
        return payType;
    }

    public int getMode() {
        return mode;
    }

    public String getProductName() {
        return productName;
    }

    public float getScale() {
        return scale;
    }
}
