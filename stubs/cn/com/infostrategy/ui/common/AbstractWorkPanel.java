// 替身(stand-in)：代替平台 cn.com.infostrategy 的 AbstractWorkPanel，不是平台代码。
package cn.com.infostrategy.ui.common;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * 菜单打开的工作面板,菜单参数由宿主传入
 */
public abstract class AbstractWorkPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Map<String, String> menuConfMap = new HashMap<String, String>();

	public AbstractWorkPanel() {
		super(new BorderLayout());
	}

	public abstract void initialize();

	public void setMenuConfMap(Map<String, String> menuConfMap) {
		this.menuConfMap = menuConfMap;
	}

	public String getMenuConfMapValueAsStr(String key) {
		return menuConfMap.get(key);
	}

	public String getMenuConfMapValueAsStr(String key, String defaultValue) {
		String value = menuConfMap.get(key);
		return value == null ? defaultValue : value;
	}
}
