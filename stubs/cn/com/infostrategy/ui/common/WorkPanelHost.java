// 替身(stand-in)：代替平台客户端的主窗口与菜单，不是平台代码。
package cn.com.infostrategy.ui.common;

import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * 启动:登录用户,按类名打开一个工作面板,菜单参数为key=value
 * 用法: WorkPanelHost 用户ID 面板类名 [key=value ...]
 */
public class WorkPanelHost {

	public static void main(String[] args) throws Exception {
		open(args[0], args[1], Arrays.copyOfRange(args, 2, args.length));
	}

	public static AbstractWorkPanel open(String userID, String panelClass, String... menuConfs) throws Exception {
		HashMap<String, String> menuConf = new HashMap<String, String>();
		for (String conf : menuConfs) {
			menuConf.put(conf.substring(0, conf.indexOf("=")), conf.substring(conf.indexOf("=") + 1));
		}
		ClientEnvironment.getInstance().login(userID);
		AbstractWorkPanel panel = (AbstractWorkPanel) Class.forName(panelClass).newInstance();
		panel.setMenuConfMap(menuConf);
		panel.initialize();
		JFrame frame = new JFrame(panelClass.substring(panelClass.lastIndexOf(".") + 1) + " - " + ClientEnvironment.getCurrLoginUserVO().getName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(panel);
		frame.setSize(1000, 700);
		frame.setVisible(true);
		return panel;
	}
}
