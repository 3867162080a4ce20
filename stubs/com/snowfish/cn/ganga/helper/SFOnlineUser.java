// Stand-in for the channel SDK's signed-in user.
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelUserId, token, channelId;

	public SFOnlineUser(String channelUserId, String token, String channelId) {
		this.channelUserId = channelUserId;
		this.token = token;
		this.channelId = channelId;
	}

	public String getChannelUserId() { return channelUserId; }
	public String getToken() { return token; }
	public String getChannelId() { return channelId; }
}
