// 替身(stand-in)：代替平台 cn.com.infostrategy 的 BillCellPanel，不是平台代码。
package cn.com.infostrategy.ui.report;

import cn.com.infostrategy.to.common.TBUtil;
import cn.com.infostrategy.to.mdata.BillCellVO;
import cn.com.infostrategy.ui.common.MessageBox;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 报表面板:按格子显示,可导出Excel
 */
public class BillCellPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private BillCellVO cellVO;
	private DefaultTableModel model = new DefaultTableModel();

	public BillCellPanel() {
		super(new BorderLayout());
		add(new JScrollPane(new JTable(model)));
	}

	public BillCellPanel(BillCellVO cellVO) {
		this();
		loadBillCellData(cellVO);
	}

	/**
	 * 替身没有工具条,导出由调用方的按钮调exportExcel()
	 */
	public void setToolBarVisiable(boolean visible) {
	}

	public void loadBillCellData(BillCellVO cellVO) {
		this.cellVO = cellVO;
		model.setRowCount(0);
		model.setColumnCount(cellVO.getCollength());
		for (int i = 0; i < cellVO.getRowlength(); i++) {
			Object[] row = new Object[cellVO.getCollength()];
			for (int j = 0; j < row.length; j++) {
				row[j] = cellVO.getCellItemVOs()[i][j].getCellvalue();
			}
			model.addRow(row);
		}
	}

	public BillCellVO getBillCellVO() {
		return cellVO;
	}

	/**
	 * 当前数据导出为Excel(.xls)的字节
	 */
	public byte[] getExportExcelBytes(String sheetName) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook wwb = Workbook.createWorkbook(out);
		WritableSheet sheet = wwb.createSheet(sheetName == null ? "Sheet1" : sheetName, 0);
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < model.getColumnCount(); j++) {
				Object value = model.getValueAt(i, j);
				sheet.addCell(new Label(j, i, value == null ? "" : value.toString()));
			}
		}
		wwb.write();
		wwb.close();
		return out.toByteArray();
	}

	/**
	 * 选择文件,导出Excel
	 */
	public void exportExcel() {
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("请选择要保存的Excel文件");
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			TBUtil.getTBUtil().writeBytesToOutputStream(new FileOutputStream(fc.getSelectedFile()), getExportExcelBytes(null));
		} catch (Exception e) {
			MessageBox.showException(this, e);
		}
	}
}
