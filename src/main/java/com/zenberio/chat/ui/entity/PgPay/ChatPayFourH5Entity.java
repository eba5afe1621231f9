/*
 * Holds a two-level result: an integer code plus a nested DataBean with order and trade
 * identifiers, a request URL, a signature and an integer status. Both levels are plain mutable
 * holders whose setters store values unchecked, so callers need to check getData() for null before
 * reading any nested field.
 */
package com.zenberio.chat.ui.entity.PgPay;

/**
 * 四方支付实体类
 */
public class ChatPayFourH5Entity {

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from a code of 0.
     */
    private int code;
    private DataBean data;


    public int getCode() {
        return this.code;
    }

    public DataBean getData() {
        return this.data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance; every field is a String
     * except status, which defaults to 0.
     */
    public static class DataBean {

        private String orderId;
        private String requestUrl;
        private String sign;
        private int status;
        private String tradeNo;

        public String getOrderId() {
            return this.orderId;
        }

        public String getRequestUrl() {
            return this.requestUrl;
        }

        public String getSign() {
            return this.sign;
        }

        public int getStatus() {
            return this.status;
        }

        public String getTradeNo() {
            return this.tradeNo;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }
}
