/*
 * Keeps one process-wide session record holding a login flag, last login time, user id, user name,
 * session string, a unique value and a sync flag. getInstance creates the single instance on its
 * first call and returns that same object afterwards. The private constructor leaves getInstance
 * as the only way to obtain it, so every caller shares whatever the setters store.
 */
package com.mivaro.pregn.magazine.modle;

public class ClientSession {
	
	/**
	 * Stays null until the first getInstance call and then keeps pointing at the one instance.
	 */
	private static ClientSession clientSession; 
	/**
	 * Defaults to false until setIsLogin is called.
	 */
	private boolean isLogin;
	private String lastLoginTime;
	
	private String usersession;

	private String userid;

	private String username;


	private String unique;

	private String sourceid;

	private String udid;

	private String appkey;

	private String appversion;

	private String os;

	private String osversion;

	private String ver;

	private String synsFlag;
	
	private ClientSession() {}
	
	/**
	 * Checks for null and creates the object only then, so a later call never replaces state set
	 * through an earlier reference.
	 */
	public static ClientSession getInstance() {
		if (clientSession == null) {
			clientSession = new ClientSession();
		}
		return clientSession;
		
	}

	public boolean getIsLogin() {
		return this.isLogin;
	}
	
	public String getLastLoginTime() {
		return this.lastLoginTime;
	}

	public String getSynsFlag() {
		return this.synsFlag;
	}
	
	public String getUnique() {
		return this.unique;
	}
	
	public String getUserid() {
		return this.userid;
	}

	public String getUsername() {
		return this.username;
	}
	
	public String getUsersession() {
		return this.usersession;
	}
	
	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public void setSynsFlag(String synsFlag) {
		this.synsFlag = synsFlag;
	}
	
	public void setUnique(String unique) {
		this.unique = unique;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public void setUsersession(String usersession) {
		this.usersession = usersession;
	}
	
}
