/*
 * Unpacks an authorization reply map into separate fields. The constructor copies the two known
 * map entries. It then splits the result string on & and =, keeping only result_code and
 * auth_code. The getters expose the values and return null for anything that was absent.
 */
package com.raldetix.ast.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The outcome of AuthTask.authV2, read from the map it returns: resultStatus ("9000" when the
 * call went through) and the result string, whose "&"-separated key=value pairs give
 * result_code ("200" when authorized) and auth_code. With removeBrackets the values of the
 * result string lose the quotes they come wrapped in.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            }
        }
        // With no result string, both codes stay null and only resultStatus may be set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splitting at the first = keeps any later = inside the value, so auth_code=a=b gives
            // a=b; a pair with no = is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(name)) {
                resultCode = value;
            } else if ("auth_code".equals(name)) {
                authCode = value;
            }
        }
    }

    /**
     * Strips one pair of enclosing double quotes, e.g. "\"200\"" becomes "200".
     */
    private String removeBrackets(String value) {
        // Requiring at least two characters keeps a lone quote from counting as both ends, where
        // substring(1, 0) would throw.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
