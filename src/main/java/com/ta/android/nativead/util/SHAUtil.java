/*
 * Computes a SHA-1 digest of a string and returns it as lowercase hex; TuiaUtil.getSHA uses it for
 * its signature.
 */
package com.ta.android.nativead.util;

import java.security.MessageDigest;

public class SHAUtil {

    /**
     * 利用java原生的摘要实现SHA1加密，结果转为16进制字符串
     *
     */
    static String sha1(String strText) {
        StringBuffer stringBuffer = null;
        try {
            byte[] bytes = MessageDigest.getInstance("SHA1").digest(strText.getBytes());
            stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int temp = 0xFF & bytes[i];
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
                // byte 0x0a gives "0a".
                String HexStr = Integer.toString(temp + 0x100, 16).substring(1);
                stringBuffer.append(HexStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }
}
