/*
 * Helpers for request signing: a canonical "key=value&..." string ordered by key, an MD5 digest as
 * lowercase hex, and a SHA1withRSA signature returned as Base64 text.
 */
package com.rd.buildeducationxz.util.allinmobilepay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public class EncryptUtil {
    public static String getSignStr(Map<String, String> in, String encoding, boolean ignoreEmptyItem) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        TreeMap<String, String> map = null;
        // A TreeMap passed in keeps its own ordering; any other map is copied into one sorted by
        // natural key order.
        if (in instanceof TreeMap) {
            map = (TreeMap<String, String>) in;
        } else {
            map = new TreeMap<String, String>();
            map.putAll(in);
        }
        for (Map.Entry<String, String> item : map.entrySet()) {
            // With ignoreEmptyItem, null and whitespace-only values are dropped, e.g. {b=2, a=1,
            // c=" "} gives "a=1&b=2".
            if (ignoreEmptyItem && isEmpty(item.getValue()))
                continue;
            sb.append(item.getKey());
            sb.append("=");
            String value = item.getValue();
            // Values are URL-encoded only when an encoding is given; signParam passes null, so
            // values go in raw.
            if (encoding != null)
                value = URLEncoder.encode(value, encoding);
            sb.append(value).append("&");
        }
        // Removes the trailing '&'; if every entry was skipped the result is empty.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    public static String md5(byte[] bytes) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.reset();
            digester.update(bytes);
            byte[] digested = digester.digest();
            StringBuffer hexstring = new StringBuffer(32);
            int value;
            for (int i = 0; i < digested.length; i++) {
                value = digested[i] & 0xFF;
                // Keeps each byte at two hex digits, e.g. 0x0a becomes "0a", so the digest is 32
                // characters.
                if (value < 16) {// 当数字小于16时，补'0'
                    hexstring.append('0');
                }
                hexstring.append(Integer.toString(value, 16).toLowerCase());
            }

            return hexstring.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without an MD5 provider the input bytes are returned as text instead of a digest.
            return new String(bytes);
        }
    }

    public static String rsa(String content, String skey) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // skey must be a Base64-encoded PKCS#8 private key; its bytes are taken in the platform
        // default charset.
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(skey.getBytes()));
        PrivateKey key = factory.generatePrivate(spec);
        Signature signer = Signature.getInstance("SHA1WithRSA");
        signer.initSign(key);
        signer.update(content.getBytes("UTF-8"));
        byte[] signed = signer.sign();
        return new String(Base64.encode(signed));
    }
}
