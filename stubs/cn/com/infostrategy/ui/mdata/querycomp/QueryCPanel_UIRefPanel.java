// 替身(stand-in)：代替平台 cn.com.infostrategy 的 QueryCPanel_UIRefPanel，不是平台代码。
package cn.com.infostrategy.ui.mdata.querycomp;

import javax.swing.JTextField;

/**
 * 查询条件输入框
 */
public class QueryCPanel_UIRefPanel extends JTextField {
	private static final long serialVersionUID = 1L;

	public QueryCPanel_UIRefPanel() {
		super(10);
	}

	public void setValue(String value) {
		setText(value);
	}
}
