// 替身(stand-in)：代替平台 cn.com.infostrategy 的 BillCellVO，不是平台代码。
package cn.com.infostrategy.to.mdata;

/**
 * 报表数据:行列与格子
 */
public class BillCellVO {
	private BillCellItemVO[][] cellItemVOs;
	private int collength;
	private int rowlength;

	public BillCellItemVO[][] getCellItemVOs() {
		return cellItemVOs;
	}

	public void setCellItemVOs(BillCellItemVO[][] cellItemVOs) {
		this.cellItemVOs = cellItemVOs;
	}

	public int getCollength() {
		return collength;
	}

	public void setCollength(int collength) {
		this.collength = collength;
	}

	public int getRowlength() {
		return rowlength;
	}

	public void setRowlength(int rowlength) {
		this.rowlength = rowlength;
	}
}
