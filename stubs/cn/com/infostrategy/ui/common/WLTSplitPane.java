// 替身(stand-in)：代替平台 cn.com.infostrategy 的 WLTSplitPane，不是平台代码。
package cn.com.infostrategy.ui.common;

import java.awt.Component;

import javax.swing.JSplitPane;

public class WLTSplitPane extends JSplitPane {
	private static final long serialVersionUID = 1L;

	public WLTSplitPane(int orientation, Component first, Component second) {
		super(orientation, first, second);
	}
}
