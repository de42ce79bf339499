// 替身(stand-in)：代替平台 cn.com.infostrategy 的 BillCellItemVO，不是平台代码。
package cn.com.infostrategy.to.mdata;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 报表的一个格子:值与自定义属性
 */
public class BillCellItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cellvalue;
	private HashMap<String, Object> custProperty = new HashMap<String, Object>();

	public String getCellvalue() {
		return cellvalue;
	}

	public void setCellvalue(String cellvalue) {
		this.cellvalue = cellvalue;
	}

	public Object getCustProperty(String key) {
		return custProperty.get(key);
	}

	public void setCustProperty(String key, Object value) {
		custProperty.put(key, value);
	}
}
