/*
 * Copies resultStatus and result out of the SDK's map once, at construction. A missing key leaves
 * that field null, and a null map throws NullPointerException.
 */
package com.zenberio.chat.pay;

import java.util.Map;

/**
 * A payment SDK's answer: resultStatus ("9000" = paid) and result.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
