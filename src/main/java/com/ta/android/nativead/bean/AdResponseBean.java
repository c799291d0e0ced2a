/*
 * Holds a parsed ad response: one data object with the activity page URL, the exposure and click
 * report URLs, and the SDK-ad flag. Only activityUrl has a setter, so it is the one field that
 * code can replace after parsing.
 */
package com.ta.android.nativead.bean;

/**
 * 广告请求返回对象：{"data":{...}}
 */
public class AdResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 活动地址
         */
        private String activityUrl;

        /**
         * 曝光、点击反馈地址
         */
        private String reportExposureUrl;
        private String reportClickUrl;

        /**
         * 是否为SDK广告
         */
        private boolean sdkType;

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getReportExposureUrl() {
            return reportExposureUrl;
        }

        public String getReportClickUrl() {
            return reportClickUrl;
        }

        public boolean isSdkType() {
            return sdkType;
        }
    }
}
