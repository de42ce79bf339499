// 替身(stand-in)：代替平台 cn.com.infostrategy 的 WLTButton，不是平台代码。
package cn.com.infostrategy.ui.common;

import javax.swing.JButton;

public class WLTButton extends JButton {
	private static final long serialVersionUID = 1L;

	public WLTButton(String text) {
		super(text);
	}
}
