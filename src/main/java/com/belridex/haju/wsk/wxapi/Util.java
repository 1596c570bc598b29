/*
 * Builds the WeChat app-pay request for a prepay id. It fills in fixed app and partner ids, a
 * random nonce and the current time in seconds, then signs those fields with MD5.
 */
package com.belridex.haju.wsk.wxapi;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import com.tencent.mm.sdk.modelpay.PayReq;

public class Util {
    /**
     * The request WeChat's app pay takes; sign is the MD5 of the fields sorted by name and the
     * API key, in upper-case hex.
     */
    public static PayReq genPayReq(String prepayid){
        PayReq req = new PayReq();
        req.appId = "WECHAT_APP_ID_PLACEHOLDER";
        req.partnerId = "WECHAT_PARTNER_ID_PLACEHOLDER";
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        // A random UUID with its four dashes removed leaves 32 hex characters.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds, not milliseconds: for example, 12345678 ms becomes 12345.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // A new field must go at its alphabetical place, before key, or the signature changes.
        String sorted = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=WECHAT_API_KEY_PLACEHOLDER";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sorted.getBytes(StandardCharsets.UTF_8));
            // The sign argument 1 makes BigInteger read the digest as non-negative. %032X pads
            // with leading zeros, so a digest whose value needs only 31 hex digits still gives 32
            // characters.
            req.sign = String.format("%032X", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return req;
    }
}
