// 替身(stand-in)：代替平台 cn.com.infostrategy 的 BillVO，不是平台代码。
package cn.com.infostrategy.to.mdata;

/**
 * 列表中的一行数据
 */
public class BillVO {
}
