// Stand-in for the channel SDK's listener of sign-in and sign-out.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String message, Object customParams);

	void onLogout(Object customParams);
}
