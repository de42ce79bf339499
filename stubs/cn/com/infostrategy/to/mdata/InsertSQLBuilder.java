// 替身(stand-in)：代替平台 cn.com.infostrategy 的 InsertSQLBuilder，不是平台代码。
package cn.com.infostrategy.to.mdata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拼insert语句,值加引号
 */
public class InsertSQLBuilder implements ISQLBuilder {
	protected String tableName;
	protected LinkedHashMap<String, String> fieldValues = new LinkedHashMap<String, String>();

	public InsertSQLBuilder(String tableName) {
		this.tableName = tableName;
	}

	public void putFieldValue(String field, String value) {
		fieldValues.put(field, value);
	}

	public String getSQL() {
		StringBuffer fields = new StringBuffer();
		StringBuffer values = new StringBuffer();
		for (Map.Entry<String, String> ent : fieldValues.entrySet()) {
			fields.append(fields.length() > 0 ? "," : "").append(ent.getKey());
			values.append(values.length() > 0 ? "," : "").append(quote(ent.getValue()));
		}
		return "insert into " + tableName + "(" + fields + ") values(" + values + ")";
	}

	static String quote(String value) {
		return value == null ? "null" : "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
