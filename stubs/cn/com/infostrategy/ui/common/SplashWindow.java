// 替身(stand-in)：代替平台 cn.com.infostrategy 的 SplashWindow，不是平台代码。
package cn.com.infostrategy.ui.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 模态等待框:打开后在后台线程执行action(事件源为本窗口),执行完关闭
 */
public class SplashWindow extends JDialog {
	private static final long serialVersionUID = 1L;
	private JLabel label = new JLabel("正在处理,请稍候...", SwingConstants.CENTER);

	public SplashWindow(Component parent, AbstractAction action, int width, int height) {
		this(parent, null, action, width, height);
	}

	public SplashWindow(Component parent, String waitInfo, AbstractAction action, boolean isShowCancel) {
		this(parent, waitInfo, action, 300, 120);
	}

	private SplashWindow(Component parent, String waitInfo, final AbstractAction action, int width, int height) {
		super(SwingUtilities.getWindowAncestor(parent), "请稍候", ModalityType.APPLICATION_MODAL);
		if (waitInfo != null) {
			label.setText(waitInfo);
		}
		add(label);
		setSize(width, height);
		setLocationRelativeTo(parent);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				new Thread() {
					public void run() {
						try {
							action.actionPerformed(new ActionEvent(SplashWindow.this, ActionEvent.ACTION_PERFORMED, "splash"));
						} finally {
							closeWindow();
						}
					}
				}.start();
			}
		});
		setVisible(true);
	}

	public void setWaitInfo(String info) {
		label.setText(info);
	}

	public void closeWindow() {
		dispose();
	}
}
