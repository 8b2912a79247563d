/*
 * Holds the key names, channel codes and method names used by a payment API, with the charge
 * endpoint in CHARGE_URL, and builds a URL-encoded form body from a PaymentRequest.
 * getPayParamsByPaymentRequest reads the request's fields in a fixed order, skips the empty ones
 * and encodes each value as UTF-8 through formEncode. The extra map is first flattened into a
 * string by BaseActivity.transMapToString.
 */
package com.raldetix.ast.utils;

import android.text.TextUtils;

import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.shop.bean.PaymentRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XPayUtils {
    public static final String ALI_APP_ALI = "ALI_APP_ALI";
    public static final String WX_APP_WX = "WX_APP_WX";
    public static final String ALI_SCAN_ALLINSYB = "ALI_SCAN_ALLINSYB";
    /**
     * Not final, so code elsewhere can reassign the endpoint at runtime.
     */
    public static String CHARGE_URL = "http://203.0.113.10:9080/payment/api_payment";
    public final String SUBJECT = "subject";

    // 公共参数
    public static final String APP_ID = "app_id";
    public static final String ORDER_NO = "order_no";
    public static final String CHANNEL = "channel";
    public static final String CLIENT_IP = "client_ip";
    public static final String AMOUNT = "amount";
    public static final String CURRENCY = "currency";
    public static final String BODY = "body";
    public static final String EXTRA = "extra";


    public static final String NOTIFY_ID = "notify_id";
    public static final String NOTIFY_TYPE = "notify_type";

    public static final String CHARGE_ID = "charge_id";
    public static final String TIME_EXPIRE = "time_expire";
    public static final String TIME_CREATED = "time_created";
    public static final String REMARK = "remark";
    public static final String METADATA = "metadata";
    public static final String DATA = "data";


    public static final String REFUND_ID = "refund_id";
    public static final String COUNTER_CARD = "counter_card";
    public static final String COUNTER_NAME = "counter_name";
    public static final String COUNTER_ACCOUNT = "counter_account";
    public static final String COUNTER_MOBILE = "counter_mobile";
    public static final String COUNTER_EMAIL = "counter_email";
    public static final String TRANSFER_ID = "transfer_id";


    /**
     * Names of the API operations, from creating a payment through refunds to transfers.
     */
    public static class Method {
        public static final String CREATE_PAY = "create_pay";
        public static final String PAYMENT_NOTIFY = "payment_notify";
        public static final String ORDER_QUERY = "order_query";
        public static final String CREATE_REFUND = "create_refund";
        public static final String REFUND_QUERY = "refund_query";
        public static final String CREATE_TRANSFER = "create_transfer";
        public static final String TRANSFER_QUERY = "transfer_query";
    }

    /**
     * Key names for the charset, the timestamp and the signing fields; they are not final.
     */
    public static class Common {
        public static String CHARSET = "charset";
        public static String TIMESTAMP = "timestamp";
        public static String SIGN_TYPE = "sign_type";
        public static String SIGN_INFO = "sign_info";
        public static String SIGN_KEY = "sign_key";
    }

    public void getPayParams(String order_no,String amount, String subject, String body, String channel,String app_id, String client_ip, String time_expire, String currency, String extra, String metadata, String remark) {
        Map<String, String> data = new HashMap<String, String>();
    }

   public static void toPayWebDo(Map<String, String> chargeMap) {
    }

    /**
     * Returns an empty string for a null request. Only order_no is written without a leading "&",
     * so when it is empty the result starts with "&": an amount of "10" and a subject of "a b"
     * alone give "&amount=10&subject=a+b".
     */
    public static String getPayParamsByPaymentRequest(PaymentRequest pr) {
        String str = "";
        if (pr != null) {
            StringBuffer formStr = new StringBuffer();
            if (!TextUtils.isEmpty(pr.getOrder_no())) {
                formStr.append("order_no=" +formEncode(pr.getOrder_no()));
            }
            if (!TextUtils.isEmpty(pr.getAmount())) {
                formStr.append("&amount=" +formEncode(pr.getAmount()));
            }
            if (!TextUtils.isEmpty(pr.getSubject())) {
                formStr.append("&subject=" +formEncode(pr.getSubject()));
            }
            if (!TextUtils.isEmpty(pr.getBody())) {
                formStr.append("&body=" +formEncode(pr.getBody()));
            }
            if (!TextUtils.isEmpty(pr.getChannel())) {
                formStr.append("&channel=" +formEncode(pr.getChannel()));
            }
            if (!TextUtils.isEmpty(pr.getApp_id())) {
                formStr.append("&app_id=" +formEncode(pr.getApp_id()));
            }
            if (!TextUtils.isEmpty(pr.getClient_ip())) {
                formStr.append("&client_ip=" +formEncode(pr.getClient_ip()));
            }
            // Extra is added only when the map is non-null and has at least one entry; its
            // flattened string is encoded like the other values.
            if (pr.getExtra() != null && pr.getExtra().size() > 0) {
                formStr.append("&extra=" +formEncode(BaseActivity.transMapToString(pr.getExtra())));
            }
            str = formStr.toString();
        }
        return str;
    }

    /**
     * Returns an empty string for null; otherwise it form-encodes the value, so "a&b=c" becomes
     * "a%26b%3Dc" and a space becomes "+". UTF-8 is a charset every Java platform must support, so
     * the catch branch should not run in practice.
     */
    private static String formEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
