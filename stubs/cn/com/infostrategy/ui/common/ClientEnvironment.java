// 替身(stand-in)：代替平台 cn.com.infostrategy 的 ClientEnvironment，不是平台代码。
package cn.com.infostrategy.ui.common;

/**
 * 客户端环境:当前登录用户(表pub_user)
 */
public class ClientEnvironment {
	private static ClientEnvironment instance = new ClientEnvironment();
	private String loginUserID;
	private String name;

	public static ClientEnvironment getInstance() {
		return instance;
	}

	/**
	 * 登录,宿主在打开工作面板前调用
	 */
	public void login(String userID) throws Exception {
		name = UIUtil.getStringValueByDS(null, "select name from pub_user where id=?", userID);
		loginUserID = userID;
	}

	public String getLoginUserID() {
		return loginUserID;
	}

	/**
	 * 当前登录用户
	 */
	public static ClientEnvironment getCurrLoginUserVO() {
		return instance;
	}

	public String getName() {
		return name;
	}
}
