/*
 * Packs a string for transport: gzip of its UTF-8 bytes, Base64 without line breaks, then
 * URL-encoded twice; empty or null input and any failure give null.
 */
package com.ta.android.nativead.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

/**
 * description : gzip编码
 *
 */
public class GzipUtils {

     public static final String GZIP_ENCODE_UTF_8 = "UTF-8";
     public static final String GZIP_ENCODE_ISO_8859_1 = "ISO-8859-1";


    public static String compressForGzip(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String s=null;
        String result=null;
        try {
            // 创建一个新的 byte 数组输出流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 使用默认缓冲区大小创建新的输出流
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            // 将 b.length 个字节写入此输出流
            gzip.write(str.getBytes("UTF-8"));
            // Closing the gzip stream finishes it and writes the trailer, which must happen before
            // the bytes are read from the buffer.
            gzip.close();
            //encode
            byte[] bytes = out.toByteArray();
            out.flush();
            out.close();


            s=Base64.encodeToString(bytes, Base64.NO_WRAP);

            s= URLEncoder.encode(s,"UTF-8");

            // The second encoding escapes the percent signs left by the first, e.g. "+" becomes
            // "%2B" and then "%252B".
            result= URLEncoder.encode(s,"UTF-8");
            AdLogUtils.dTag(null,"s  is  "+ s,"  result is  "+result);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogUtils.eTag("gzip","gzip error : " + e.getMessage());
        }
        return result;
    }






}
