// 替身(stand-in)：代替平台 cn.com.infostrategy 的 BillQueryPanel，不是平台代码。
package cn.com.infostrategy.ui.mdata;

import cn.com.infostrategy.to.common.HashVO;
import cn.com.infostrategy.ui.common.WLTButton;
import cn.com.infostrategy.ui.mdata.querycomp.QueryCPanel_UIRefPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 快速查询面板:模板中默认查询的字段与查询按钮
 */
public class BillQueryPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private LinkedHashMap<String, QueryCPanel_UIRefPanel> comps = new LinkedHashMap<String, QueryCPanel_UIRefPanel>();
	private WLTButton btn_query = new WLTButton("查询");

	public BillQueryPanel(String templetCode) {
		super(new FlowLayout(FlowLayout.LEFT));
		for (HashVO item : BillListPanel.getTempletItems(templetCode, "isdefaultquery='1'")) {
			QueryCPanel_UIRefPanel comp = new QueryCPanel_UIRefPanel();
			comps.put(item.getStringValue("itemkey"), comp);
			add(new JLabel(item.getStringValue("itemname")));
			add(comp);
		}
		add(btn_query);
	}

	/**
	 * 点查询按钮时通知,事件源为本面板
	 */
	public void addBillQuickActionListener(final ActionListener listener) {
		btn_query.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listener.actionPerformed(new ActionEvent(BillQueryPanel.this, ActionEvent.ACTION_PERFORMED, "query"));
			}
		});
	}

	public QueryCPanel_UIRefPanel getCompentByKey(String key) {
		return comps.get(key);
	}

	public HashMap<String, String> getQuickQueryConditionAsMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, QueryCPanel_UIRefPanel> ent : comps.entrySet()) {
			map.put(ent.getKey(), ent.getValue().getText());
		}
		return map;
	}
}
