// Stand-in for the OASIS SDK's signed-in user.
package com.oasis.sdk.base.entity;

public class UserInfo {
	public String oasnickname;
	public String platform;
	public String platform_token;
	public String token;
	public String uid;
	public String uid_from;
	public String uid_to;
	public String username;
	public String type;
}
