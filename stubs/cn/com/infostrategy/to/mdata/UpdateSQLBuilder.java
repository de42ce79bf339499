// 替身(stand-in)：代替平台 cn.com.infostrategy 的 UpdateSQLBuilder，不是平台代码。
package cn.com.infostrategy.to.mdata;

import java.util.Map;

/**
 * 拼update语句,值加引号
 */
public class UpdateSQLBuilder extends InsertSQLBuilder {
	private String whereCondition;

	public UpdateSQLBuilder(String tableName) {
		super(tableName);
	}

	public void setWhereCondition(String whereCondition) {
		this.whereCondition = whereCondition;
	}

	public String getSQL() {
		StringBuffer sets = new StringBuffer();
		for (Map.Entry<String, String> ent : fieldValues.entrySet()) {
			sets.append(sets.length() > 0 ? "," : "").append(ent.getKey()).append("=").append(quote(ent.getValue()));
		}
		return "update " + tableName + " set " + sets + " where " + whereCondition;
	}
}
