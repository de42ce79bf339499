// 替身(stand-in)：代替平台 cn.com.infostrategy 的 BillListDialog，不是平台代码。
package cn.com.infostrategy.ui.mdata;

import cn.com.infostrategy.ui.common.BillDialog;

import java.awt.Component;

/**
 * 显示一个列表的对话框
 */
public class BillListDialog extends BillDialog {
	private static final long serialVersionUID = 1L;

	public BillListDialog(Component parent, String title, BillListPanel listPanel, int width, int height, boolean isShowConfirm) {
		super(parent, width, height);
		setTitle(title);
		add(listPanel);
	}
}
