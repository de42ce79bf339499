// 替身(stand-in)：代替平台 cn.com.infostrategy 的 HashVO，不是平台代码。
package cn.com.infostrategy.to.common;

import java.util.HashMap;

/**
 * 一行数据,字段名对应值
 */
public class HashVO {
	private HashMap<String, Object> values = new HashMap<String, Object>();

	public void setAttributeValue(String key, Object value) {
		values.put(key, value);
	}

	public String getStringValue(String key) {
		return getStringValue(key, null);
	}

	public String getStringValue(String key, String defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : value.toString();
	}
}
