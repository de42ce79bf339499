// 替身(stand-in)：代替平台 cn.com.infostrategy 的 BillListPanel，不是平台代码。
package cn.com.infostrategy.ui.mdata;

import cn.com.infostrategy.to.common.HashVO;
import cn.com.infostrategy.to.common.WLTRemoteException;
import cn.com.infostrategy.to.mdata.BillVO;
import cn.com.infostrategy.to.mdata.templetvo.AbstractTMO;
import cn.com.infostrategy.ui.common.UIUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 列表:首列为行号,其后为模板中列表显示的字段
 */
public class BillListPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private List<String> itemKeys = new ArrayList<String>();
	private DefaultTableModel model = new DefaultTableModel();

	/**
	 * 模板字段取自表pub_templet_1_item
	 */
	public BillListPanel(String templetCode) {
		this(getTempletItems(templetCode, "1=1"));
	}

	public BillListPanel(AbstractTMO tmo) {
		this(tmo.getPub_templet_1_itemData());
	}

	private BillListPanel(HashVO[] items) {
		super(new BorderLayout());
		model.addColumn("");
		for (HashVO item : items) {
			if ("Y".equals(item.getStringValue("listisshowable"))) {
				itemKeys.add(item.getStringValue("itemkey"));
				model.addColumn(item.getStringValue("itemname"));
			}
		}
		add(new JScrollPane(new JTable(model)));
	}

	static HashVO[] getTempletItems(String templetCode, String condition) {
		try {
			return UIUtil.getHashVoArrayByDS(null, "select * from pub_templet_1_item where templetcode=? and " + condition + " order by showorder", templetCode);
		} catch (WLTRemoteException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 按SQL查询(params代入?),替换列表中的数据
	 */
	public void QueryData(String sql, Object... params) throws WLTRemoteException {
		HashVO[] vos = UIUtil.getHashVoArrayByDS(null, sql, params);
		model.setRowCount(0);
		for (int i = 0; i < vos.length; i++) {
			Object[] row = new Object[itemKeys.size() + 1];
			row[0] = String.valueOf(i + 1);
			for (int j = 0; j < itemKeys.size(); j++) {
				row[j + 1] = vos[i].getStringValue(itemKeys.get(j).toLowerCase());
			}
			model.addRow(row);
		}
	}

	public void addRow(Object[] row) {
		model.addRow(row);
	}

	public BillVO[] getAllBillVOs() {
		return new BillVO[model.getRowCount()];
	}
}
