package com.ta.android.nativead.jsbridge;

/**
 * Handles one call from h5; any reply goes back through function.
 */
public interface BridgeHandler {

	/**
	 *
	 * @param data h5传入的数据
	 * @param function 给h5传入数据的接口
	 */
	void handler(String data, CallBackFunction function);

}
