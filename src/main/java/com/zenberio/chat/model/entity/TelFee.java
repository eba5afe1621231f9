/*
 * Mutable holder that mirrors the reward response field by field, with a getter and setter for
 * each field. Nothing in it checks that the dates parse, that signInNum is in range or that the
 * state text is one of the known values.
 */
package com.zenberio.chat.model.entity;

/**
 * Phone-credit reward state (/api/telfee/info): the sign-in run, its dates ("yyyy-MM-dd"), whether
 * the credit was claimed ("未领取" / "menerima") and the phone it went to.
 */
public class TelFee {

    private int telFeeId;
    /**
     * Both run dates are kept as strings, so comparing them or counting days between them needs
     * parsing first.
     */
    private String startSignInTime;
    private String endSignInTime;
    /**
     * Number of sign-ins in the run; an int that is 0 until it is set.
     */
    private int signInNum;
    private String getState;
    private String phone;

    public String getEndSignInTime() {
        return endSignInTime;
    }

    public String getGetState() {
        return getState;
    }

    public String getPhone() {
        return phone;
    }

    public int getSignInNum() {
        return signInNum;
    }

    public String getStartSignInTime() {
        return startSignInTime;
    }

    public int getTelFeeId() {
        return telFeeId;
    }

    public void setEndSignInTime(String endSignInTime) {
        this.endSignInTime = endSignInTime;
    }

    public void setGetState(String getState) {
        this.getState = getState;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSignInNum(int signInNum) {
        this.signInNum = signInNum;
    }

    public void setStartSignInTime(String startSignInTime) {
        this.startSignInTime = startSignInTime;
    }

    public void setTelFeeId(int telFeeId) {
        this.telFeeId = telFeeId;
    }
}
