/*
 * Sends POST-style API calls to a fixed open-api base URL with a signature added to the
 * parameters. The signature is an uppercase MD5 hex digest of the URL followed by all parameters
 * sorted by key. The signed map is then handed to HttpExecutor as query parameters.
 */
package com.ixdetec.sop.api.client.http;

import android.text.TextUtils;

import com.ixdetec.bqmmsdk.sdk.SdkConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignedRequest
{

    public static void post(String path, Map<String, String> params, HttpExecutor.ResponseListener listener)
    {
        String url = "http://open-api.dongtu.com:8081/open-api/" + path;
        try
        {
            // sign modifies the caller's map in place, adding timestamp, app_id, ssl_res and
            // signature.
            sign(url, params);
            HttpExecutor.execute(new RequestData(url, params, null, listener));
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException)
        {
            // If MD5 is unavailable, no request is sent and the listener is never called.
            noSuchAlgorithmException.printStackTrace();
        }
    }

    private static void sign(String url, Map<String, String> params)
        throws NoSuchAlgorithmException
    {
        if (params == null)
            params = new HashMap();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("app_id", SdkConfig.getAppId());
        params.put("ssl_res", "true");
        // Any old signature is dropped first so it is never part of its own source text.
        params.remove("signature");
        List<String> sortedKeys = new ArrayList<String>();
        sortedKeys.addAll(params.keySet());
        // Sorting makes the signed text independent of the map's iteration order.
        Collections.sort(sortedKeys);
        List<String> pairs = new ArrayList<String>();
        for (String key : sortedKeys)
        {
            pairs.add(key + "=" + params.get(key));
        }
        // The URL is followed directly by the pairs with no separator, and values are not
        // URL-encoded. For example, base + "path" + "a=1&b=2".
        String signSource = url + TextUtils.join("&", pairs);
        params.put("signature", md5(signSource).toUpperCase());
    }

    private static String md5(String text)
        throws NoSuchAlgorithmException
    {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.reset();
        // getBytes uses the platform default charset.
        messageDigest.update(text.getBytes());
        byte[] digest = messageDigest.digest();
        int length = digest.length;
        // Each byte takes two hex characters, so a 16-byte MD5 digest gives 32 characters.
        StringBuilder hexBuilder = new StringBuilder(length << 1);
        for (byte value : digest)
        {
            // The high nibble is written first, then the low one. Byte 0xAB gives "a" then "b",
            // lowercase until sign uppercases it.
            hexBuilder.append(Character.forDigit((value & 0xF0) >> 4, 16));
            hexBuilder.append(Character.forDigit(value & 0xF, 16));
        }
        return hexBuilder.toString();
    }
}
