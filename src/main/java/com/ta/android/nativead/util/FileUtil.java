/*
 * Helpers for file storage: picks an app-owned directory for a given type, creating it when
 * missing, and turns a string into a lowercase hex MD5 digest.
 */
package com.ta.android.nativead.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 返回应用存储文件的路径
     * @param context 上下文
     * @param type Environment.DIRECTORY_MUSIC等
     * @return /sdcard/android/package/music
     */
    public static String getDownLoadPath(Context context, String type) {
        String path = "";
        // With external storage mounted, the app-specific external directory for type is used;
        // otherwise the directory is built under internal files storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = context.getExternalFilesDir(type).getAbsolutePath();
        }else {
            //path:/data/user/0/package/type;
            path = context.getFilesDir() + File.separator + type;
        }
        File downLoadPath = new File(path);
        // Creates any missing parent directories; the path is returned whether or not creation
        // succeeded.
        if (!downLoadPath.exists()) downLoadPath.mkdirs();

        return path;
    }

    /**
     * 加密 md5
     */
    public static String encryptMD5ToString(String input) {
        // Null or empty input is rejected with IllegalArgumentException rather than hashed.
        if (input == null || input.length() == 0) {
            throw new IllegalArgumentException(
                    "String to encript cannot be null or zero length");
        }

        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] hash = md.digest();

            for (int i = 0; i < hash.length; i++) {
                // Bytes below 0x10 get a leading zero so each byte yields two hex digits, e.g.
                // 0x05 becomes "05", giving 32 characters in total.
                if ((0xff & hash[i]) < 0x10) {
                    hexString.append("0"
                            + Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            AdLogUtils.eTag(TAG, "encryptMD5ToString error : " + e.getMessage());
        }
        return hexString.toString();
    }


}
