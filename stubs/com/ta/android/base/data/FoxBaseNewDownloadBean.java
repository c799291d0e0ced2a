// Stand-in for the maker's base SDK (com.ta.android.base, not available): what a download is.
package com.ta.android.base.data;

public class FoxBaseNewDownloadBean {

    public final String url;
    public final String packageName;
    public final String appName;
    public final String iconUrl;
    public final String md5;

    public FoxBaseNewDownloadBean(String url, String packageName, String appName, String iconUrl, String md5) {
        this.url = url;
        this.packageName = packageName;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.md5 = md5;
    }
}
