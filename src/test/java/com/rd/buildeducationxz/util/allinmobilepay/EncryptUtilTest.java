/*
 * Checks EncryptUtil with fixed inputs: getSignStr's key order, blank skipping and URL encoding,
 * and md5's hex form.
 */
package com.rd.buildeducationxz.util.allinmobilepay;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The payment order is signed over this string: the server checks the same order and encoding. */
public class EncryptUtilTest {

    @Test
    public void signStringIsSortedAndSkipsBlankValuesOnlyWhenAsked() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("trxamt", "100");
        data.put("appid", "a1");
        data.put("remark", " ");
        data.put("body", "学费 1");

        // Keys come out sorted, values unencoded, and remark, a single space, is dropped.
        assertEquals("appid=a1&body=学费 1&trxamt=100", EncryptUtil.getSignStr(data, null, true));
        // With "UTF-8" and false, remark stays and values are URL-encoded, so a space becomes "+".
        assertEquals("appid=a1&body=%E5%AD%A6%E8%B4%B9+1&remark=+&trxamt=100",
                EncryptUtil.getSignStr(data, "UTF-8", false));
    }

    @Test
    public void md5IsLowercaseHexWithLeadingZeros() {
        // The digest begins with "0", which must not be lost.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", EncryptUtil.md5("a".getBytes()));
    }
}
