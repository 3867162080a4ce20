// Stand-in for the channel SDK's listener of its start-up answer.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String statusCode, String message);
}
