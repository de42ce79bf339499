// 替身(stand-in)：代替平台 cn.com.infostrategy 的 UIUtil，不是平台代码。
// 平台经服务端访问数据源,这里用JDBC直连一个MariaDB库(系统属性db.url、db.user、db.password)。
package cn.com.infostrategy.ui.common;

import cn.com.infostrategy.to.common.HashVO;
import cn.com.infostrategy.to.common.WLTRemoteException;
import cn.com.infostrategy.to.mdata.ISQLBuilder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据访问工具,数据源参数ds均为null:只有一个库
 */
public class UIUtil {

	private static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(System.getProperty("db.url", "jdbc:mariadb://localhost:3306/salary"), System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
	}

	/**
	 * 查询,params依次代入SQL中的?;每行按列顺序取字符串;labels不为空时放入小写列名
	 */
	private static List<String[]> query(String sql, List<String> labels, Object... params) throws WLTRemoteException {
		try (Connection conn = getConnection(); PreparedStatement st = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			ResultSet rs = st.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; labels != null && i <= meta.getColumnCount(); i++) {
				labels.add(meta.getColumnLabel(i).toLowerCase());
			}
			List<String[]> rows = new ArrayList<String[]>();
			while (rs.next()) {
				String[] row = new String[meta.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new WLTRemoteException(e);
		}
	}

	public static String getStringValueByDS(String ds, String sql, Object... params) throws WLTRemoteException {
		List<String[]> rows = query(sql, null, params);
		return rows.isEmpty() ? null : rows.get(0)[0];
	}

	public static String[][] getStringArrayByDS(String ds, String sql, Object... params) throws WLTRemoteException {
		return query(sql, null, params).toArray(new String[0][]);
	}

	/**
	 * 每行一个HashVO,键为小写列名
	 */
	public static HashVO[] getHashVoArrayByDS(String ds, String sql, Object... params) throws WLTRemoteException {
		List<String> labels = new ArrayList<String>();
		List<String[]> rows = query(sql, labels, params);
		HashVO[] vos = new HashVO[rows.size()];
		for (int r = 0; r < vos.length; r++) {
			vos[r] = new HashVO();
			for (int i = 0; i < labels.size(); i++) {
				vos[r].setAttributeValue(labels.get(i), rows.get(r)[i]);
			}
		}
		return vos;
	}

	/**
	 * 第一列为键,第二列为值
	 */
	public static HashMap<String, String> getHashMapBySQLByDS(String ds, String sql) throws WLTRemoteException {
		return getHashMapBySQLByDS(ds, sql, false);
	}

	/**
	 * 第一列为键,第二列为值;isJoinValues时同一个键的值用分号连起来
	 */
	public static HashMap<String, String> getHashMapBySQLByDS(String ds, String sql, boolean isJoinValues) throws WLTRemoteException {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String[] row : query(sql, null)) {
			String old = map.get(row[0]);
			map.put(row[0], isJoinValues && old != null ? old + ";" + row[1] : row[1]);
		}
		return map;
	}

	/**
	 * 平台的公共服务,方法同本类
	 */
	public static UIUtil getCommonService() {
		return new UIUtil();
	}

	public static String getSequenceNextValByDS(String ds, String sequenceName) throws WLTRemoteException {
		return getStringValueByDS(ds, "select nextval(" + sequenceName + ")");
	}

	public static String getServerCurrTime() throws WLTRemoteException {
		return getStringValueByDS(null, "select date_format(now(),'%Y-%m-%d %H:%i:%s')");
	}

	/**
	 * 在一个事务中执行,出错时不提交,断开连接即回滚
	 */
	public static void executeBatchByDS(String ds, List<ISQLBuilder> sqls) throws WLTRemoteException {
		try (Connection conn = getConnection(); Statement st = conn.createStatement()) {
			conn.setAutoCommit(false);
			for (ISQLBuilder sql : sqls) {
				st.executeUpdate(sql.getSQL());
			}
			conn.commit();
		} catch (SQLException e) {
			throw new WLTRemoteException(e);
		}
	}
}
