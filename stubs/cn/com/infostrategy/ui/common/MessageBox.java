// 替身(stand-in)：代替平台 cn.com.infostrategy 的 MessageBox，不是平台代码。
package cn.com.infostrategy.ui.common;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * 提示框(模态)
 */
public class MessageBox {

	public static void show(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "提示", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showException(Component parent, Exception e) {
		JOptionPane.showMessageDialog(parent, e.toString(), "发生异常", JOptionPane.ERROR_MESSAGE);
	}

	public static boolean confirm(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, "提示", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}
}
