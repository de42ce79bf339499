// 替身(stand-in)：代替平台 cn.com.infostrategy 的 ISQLBuilder，不是平台代码。
package cn.com.infostrategy.to.mdata;

/**
 * 拼出一句SQL,交给UIUtil.executeBatchByDS执行
 */
public interface ISQLBuilder {
	String getSQL();
}
