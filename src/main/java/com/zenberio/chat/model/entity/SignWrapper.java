/*
 * Carries five values between layers as a mutable bean: four int fields and one list of Integer,
 * each with a plain getter and setter. Nothing is validated or derived, so callers keep curDay,
 * maxDate and signDays consistent themselves.
 */
package com.zenberio.chat.model.entity;

import java.util.List;

public class SignWrapper {

    public int getCurDay() {

        return curDay;

    }

    public int getMaxDate() {

        return maxDate;

    }

    public List<Integer> getSignDays() {

        return signDays;

    }

    public int getSignInCurMonth() {

        return signInCurMonth;

    }

    public int getSignNumAmount() {

        return signNumAmount;

    }

    public void setCurDay(int curDay) {

        this.curDay = curDay;

    }

    public void setMaxDate(int maxDate) {

        this.maxDate = maxDate;

    }

    public void setSignDays(List<Integer> signDays) {

        // Keeps the caller's list reference, so later changes to that list show through
        // getSignDays.
        this.signDays = signDays;

    }

    public void setSignInCurMonth(int signInCurMonth) {

        this.signInCurMonth = signInCurMonth;

    }

    public void setSignNumAmount(int signNumAmount) {

        this.signNumAmount = signNumAmount;

    }

    private int curDay;
    private int maxDate;
    private List<Integer> signDays;
    private int signInCurMonth;
    private int signNumAmount;
}
