// Stand-in for the channel SDK's listener of its exit dialog.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onSDKExit(boolean isSDKExit);

	void onNoExiterProvide();
}
