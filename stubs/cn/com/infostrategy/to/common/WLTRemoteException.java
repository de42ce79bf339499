// 替身(stand-in)：代替平台 cn.com.infostrategy 的 WLTRemoteException，不是平台代码。
package cn.com.infostrategy.to.common;

/**
 * 访问数据库(平台服务端)出错
 */
public class WLTRemoteException extends Exception {
	private static final long serialVersionUID = 1L;

	public WLTRemoteException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
