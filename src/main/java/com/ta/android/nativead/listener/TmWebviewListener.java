/*
 * Callback interface through which a web page's back-key action is reported.
 */
package com.ta.android.nativead.listener;

/**
 * 监听web页面按键动作
 */

public interface TmWebviewListener {
    void keyback();
}
