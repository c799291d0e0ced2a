/*
 * Unit tests that call the helper classes directly on Robolectric's application. They cover URL
 * parsing in HttpUrlUtil; the device sign, packed device data, SHA signing and reward page
 * template of TuiaUtil; and the MD5 and download folder of FileUtil. Each test pins down return
 * values for normal, empty and malformed input, including which calls give null, an empty string
 * or an exception.
 */
package com.ta.android.nativead.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void httpUrlUtilReadsQueriesAndApkLinks() {
        // A URL with no query counts as having none, and so does text that is not a URL. A ? after
        // # still counts as a query.
        assertTrue(HttpUrlUtil.urlHasNoQueryParams("https://a.example/p"));
        assertTrue(HttpUrlUtil.urlHasNoQueryParams("not a url"));
        assertFalse(HttpUrlUtil.urlHasNoQueryParams("https://a.example/#/p?x=1"));

        // The common parameters are joined with ? or &, as the URL needs, but nothing is added
        // when clientType is already present.
        assertEquals("https://a.example/p?clientType=android&fromAndroid=true", HttpUrlUtil.jointCommParams4Url("https://a.example/p"));
        assertEquals("https://a.example/p?x=1&clientType=android&fromAndroid=true", HttpUrlUtil.jointCommParams4Url("https://a.example/p?x=1"));
        assertEquals("https://a.example/p?clientType=ios", HttpUrlUtil.jointCommParams4Url("https://a.example/p?clientType=ios"));

        // Only a lowercase .apk in the url query parameter counts. A direct APK link with no url
        // parameter, or an unparsable string, does not.
        assertTrue(HttpUrlUtil.checkURLIsDownload("https://l.example/d?url=https://c.example/a.apk"));
        assertFalse(HttpUrlUtil.checkURLIsDownload("https://l.example/d?url=https://c.example/a.APK"));
        assertFalse(HttpUrlUtil.checkURLIsDownload("https://c.example/a.apk"));
        assertFalse(HttpUrlUtil.checkURLIsDownload("bad"));

        // getApkUrl returns the url parameter, null when it is missing, and an empty string for
        // input that is not a URL.
        assertEquals("https://c.example/a.apk", HttpUrlUtil.getApkUrl("https://l.example/d?url=https://c.example/a.apk"));
        assertNull(HttpUrlUtil.getApkUrl("https://l.example/d"));
        assertEquals("", HttpUrlUtil.getApkUrl("bad"));
    }

    @Test
    public void phoneSignPrefersImeiThenSimSerialThenAKeptUuid() {
        // With the phone-state permission the IMEI wins, prefixed aimei. Without an IMEI the SIM
        // serial is used, prefixed asn. With neither, the sign is aid followed by a UUID.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("867");
        shadowOf(tm).setSimSerialNumber("89");
        assertEquals("aimei867", TuiaUtil.getPhoneSign(app));
        shadowOf(tm).setDeviceId(null);
        assertEquals("asn89", TuiaUtil.getPhoneSign(app));
        shadowOf(tm).setSimSerialNumber(null);
        String sign = TuiaUtil.getPhoneSign(app);
        assertTrue(sign.matches("aid[0-9a-f-]{36}"));

        // Once made, the UUID sign stays the same even after the permission is denied, so it is
        // kept rather than made again.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(sign, TuiaUtil.getPhoneSign(app));
    }

    @Test
    public void mdIsTheDeviceJsonGzippedAndEncoded() throws Exception {
        String md = TuiaUtil.getMD(app);
        // md is GZIP data that is Base64 encoded and then URL-encoded twice; these steps undo that
        // in reverse order.
        byte[] gzip = Base64.decode(URLDecoder.decode(URLDecoder.decode(md, "UTF-8"), "UTF-8"), Base64.DEFAULT);
        String json = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), "UTF-8");
        JSONObject object = new JSONObject(json);
        // imei and idfa are empty strings, and device_id is the same value as the phone sign.
        assertEquals("", object.getString("imei"));
        assertEquals("", object.getString("idfa"));
        assertEquals(TuiaUtil.getPhoneSign(app), object.getString("device_id"));
        assertEquals("1.0.0", object.getString("api_version"));

        // Empty input gives null rather than an empty archive.
        assertNull(GzipUtils.compressForGzip(""));
    }

    @Test
    public void shaSignsTheFieldsInTheirFixedOrder() {
        // Fixed inputs must give this fixed hex digest, so any change to the field order or format
        // makes the test fail.
        assertEquals("f60e602b0fbf37576ec2685721d366d90f17ed6e", TuiaUtil.getSHA("k", "m", 5, 100));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rewardHtmlIsFilledFromTheModalData() throws Exception {
        JSONObject data = new JSONObject("{\"jsUrl\":\"j.js\"}");
        // The screen size is filled in dp (360 and 640), not pixels, and $tuiaModalData becomes
        // the whole data object as JSON.
        assertEquals("j.js|360|640|{\"jsUrl\":\"j.js\"}",
                TuiaUtil.replaceRewardHtml("$jsPath|$screenWidth|$screenHeight|$tuiaModalData", data));
        // Data without jsUrl throws JSONException rather than leaving the placeholder in place.
        try {
            TuiaUtil.replaceRewardHtml("$jsPath", new JSONObject());
            fail();
        } catch (org.json.JSONException expected) {
        }
    }

    @Test
    public void fileUtilHashesAndMakesTheFolder() {
        // The digest is lowercase hex; the expected value is the standard MD5 of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.encryptMD5ToString("abc"));
        // An empty string throws IllegalArgumentException rather than hashing to a value.
        try {
            FileUtil.encryptMD5ToString("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // getDownLoadPath creates the folder, named after its second argument, and returns its
        // path.
        File folder = new File(FileUtil.getDownLoadPath(app, "tm"));
        assertTrue(folder.isDirectory());
        assertEquals("tm", folder.getName());
    }
}
