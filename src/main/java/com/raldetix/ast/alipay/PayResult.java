/*
 * Copies resultStatus and result out of a payment reply map. Other keys are ignored, and missing
 * keys leave the getters returning null.
 */
package com.raldetix.ast.alipay;

import java.util.Map;

/**
 * The outcome of PayTask.payV2, read from the map it returns: resultStatus ("9000" is a
 * successful payment) and result (the signed reply to verify).
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * The map must be non-null; its iteration order does not matter because each key is matched
     * exactly.
     */
    public PayResult(Map<String, String> rawResult) {
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
