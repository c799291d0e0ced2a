/*
 * Single-method callback that carries a string reply back to the h5 page.
 */
package com.ta.android.nativead.jsbridge;

public interface CallBackFunction {

	/**
	 * 回调数据的接口
	 */
	void onCallBack(String data);

}
