// 替身(stand-in)：代替平台 cn.com.infostrategy 的 TBUtil，不是平台代码。
package cn.com.infostrategy.to.common;

import cn.com.infostrategy.ui.common.UIUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class TBUtil {
	private static TBUtil tbUtil = new TBUtil();

	public static TBUtil getTBUtil() {
		return tbUtil;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.trim().equals("");
	}

	/**
	 * 取系统参数(表pub_option),没有时取默认值
	 */
	public String getSysOptionStringValue(String name, String defaultValue) {
		try {
			String value = UIUtil.getStringValueByDS(null, "select value from pub_option where name=?", name);
			return value == null ? defaultValue : value;
		} catch (WLTRemoteException e) {
			throw new RuntimeException(e);
		}
	}

	public String[] split(String str, String separator) {
		return str == null ? null : str.split(Pattern.quote(separator));
	}

	/**
	 * 通过序列化深度克隆
	 */
	public Object deepClone(Object obj) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		oos.close();
		return new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
	}

	public void writeBytesToOutputStream(OutputStream out, byte[] bytes) throws Exception {
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}
}
