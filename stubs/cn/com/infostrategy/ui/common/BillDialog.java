// 替身(stand-in)：代替平台 cn.com.infostrategy 的 BillDialog，不是平台代码。
package cn.com.infostrategy.ui.common;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 对话框,BorderLayout
 */
public class BillDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public BillDialog(Component parent, int width, int height) {
		super(SwingUtilities.getWindowAncestor(parent));
		setLayout(new BorderLayout());
		setSize(width, height);
		setLocationRelativeTo(parent);
	}
}
