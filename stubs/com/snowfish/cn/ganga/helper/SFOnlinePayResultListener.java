// Stand-in for the channel SDK's listener of a payment's result.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String message);

	void onFailed(String message);

	void onOderNo(String message);
}
