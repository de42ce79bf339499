// 替身(stand-in)：代替平台 cn.com.infostrategy 的 DeleteSQLBuilder，不是平台代码。
package cn.com.infostrategy.to.mdata;

/**
 * 拼delete语句
 */
public class DeleteSQLBuilder implements ISQLBuilder {
	private String tableName;
	private String whereCondition;

	public DeleteSQLBuilder(String tableName) {
		this.tableName = tableName;
	}

	public void setWhereCondition(String whereCondition) {
		this.whereCondition = whereCondition;
	}

	public String getSQL() {
		return "delete from " + tableName + " where " + whereCondition;
	}
}
