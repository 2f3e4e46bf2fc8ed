/*
 * Computes Base64-encoded HMAC-SHA1 signatures with the key and data encoded as UTF-8. signParams
 * builds the signing string by sorting the parameters, appending a newline after each, and ending
 * with the method/URI path. For params ["b", "a"] and path "P" the signed text is "a\nb\nP". sign
 * signs a prepared string directly.
 */
package com.bokecc.sskt.base.mqtt;

import com.bokecc.sskt.base.common.util.base64.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

    public static String hmacSha1(String data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Charset charset = Charset.forName("UTF-8");
        Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(charset), "HmacSHA1"));
        byte[] rawHmac = mac.doFinal(data.getBytes(charset));
        return new String(Base64.encodeBase64(rawHmac), charset);
    }

    public static String sign(String signBase, String signSecret)
            throws NoSuchAlgorithmException, InvalidKeyException {
        return hmacSha1(signBase, signSecret);
    }

    public static String signParams(List<String> params, String methodUriPath, String signSecret)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // Sorts the caller's list in place, so its order changes after the call.
        Collections.sort(params);
        String signBase = "";
        // With an empty list the signing string is the path alone.
        for (String s : params) signBase += s + "\n";
        signBase += methodUriPath;
        return hmacSha1(signBase, signSecret);
    }

    /**
     * Wraps one data string as a single-element list, so the signed text becomes data + "\n" +
     * path.
     */
    public static String signParams(String data, String methodUriPath, String signSecret)
            throws NoSuchAlgorithmException, InvalidKeyException {
        List<String> params = new ArrayList<String>();
        params.add(data);
        return signParams(params, methodUriPath, signSecret);
    }

}
