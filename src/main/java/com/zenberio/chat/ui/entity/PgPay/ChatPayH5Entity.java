/*
 * Carries a payment result as an integer code and a nested DataBean of ten String fields: order
 * numbers, an amount, a URL, customer name and email, product detail, a signature, and a response
 * code and message. No field is validated or converted, so every value stays exactly as set, null
 * included.
 */
package com.zenberio.chat.ui.entity.PgPay;

/**
 * H5支付实体类
 */
public class ChatPayH5Entity {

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

    public static class DataBean {

        private String orderNum;
        /**
         * Kept as a String rather than a number, so any arithmetic or comparison needs the caller
         * to parse it and handle a malformed or null value.
         */
        private String payMoney;
        private String url;
        private String email;
        private String name;
        /**
         * Separate from orderNum, so the object holds two order identifiers; nothing here links or
         * compares them.
         */
        private String platOrderNum;
        private String platSign;
        private String productDetail;
        /**
         * Textual here, unlike the outer int code; the two are independent and neither is checked
         * against the other.
         */
        private String platRespCode;
        private String platRespMessage;

        public String getOrderNum() {
            return this.orderNum;
        }

        public String getPayMoney() {
            return this.payMoney;
        }

        public String getUrl() {
            return this.url;
        }

        public String getEmail() {
            return this.email;
        }

        public String getName() {
            return this.name;
        }

        public String getPlatOrderNum() {
            return this.platOrderNum;
        }

        public String getPlatSign() {
            return this.platSign;
        }

        public String getProductDetail() {
            return this.productDetail;
        }

        public String getPlatRespCode() {
            return this.platRespCode;
        }

        public String getPlatRespMessage() {
            return this.platRespMessage;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlatOrderNum(String platOrderNum) {
            this.platOrderNum = platOrderNum;
        }

        public void setPlatSign(String platSign) {
            this.platSign = platSign;
        }

        public void setProductDetail(String productDetail) {
            this.productDetail = productDetail;
        }

        public void setPlatRespCode(String platRespCode) {
            this.platRespCode = platRespCode;
        }

        public void setPlatRespMessage(String platRespMessage) {
            this.platRespMessage = platRespMessage;
        }
    }
}
