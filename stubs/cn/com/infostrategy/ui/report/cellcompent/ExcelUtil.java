// 替身(stand-in)：代替平台 cn.com.infostrategy 的 ExcelUtil，不是平台代码。
package cn.com.infostrategy.ui.report.cellcompent;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/**
 * 读Excel(.xls)
 */
public class ExcelUtil {

	/**
	 * 第一个sheet的全部格子内容
	 */
	public String[][] getExcelFileData(String path) throws Exception {
		Workbook workbook = Workbook.getWorkbook(new File(path));
		try {
			Sheet sheet = workbook.getSheet(0);
			String[][] data = new String[sheet.getRows()][sheet.getColumns()];
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					data[i][j] = sheet.getCell(j, i).getContents();
				}
			}
			return data;
		} finally {
			workbook.close();
		}
	}
}
