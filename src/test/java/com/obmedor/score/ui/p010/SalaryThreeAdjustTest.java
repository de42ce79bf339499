/*
 * Checks the three-line receivables panel. Query sums a month's rows per teller code, and export
 * writes them to a file named after the month in the chosen folder. Empty results are reported in
 * a message.
 */
package com.obmedor.score.ui.p010;

import static org.junit.Assert.assertEquals;

import cn.com.infostrategy.ui.common.AbstractWorkPanel;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/**
 * 三条线应收调整
 */
public class SalaryThreeAdjustTest extends PanelTestSupport {
	@Before
	public void data() throws Exception {
		resetDatabase("insert into pub_user values ('1','zhang','张三');"
				+ "insert into sal_target_check_log values (1,'2026-11','考核中');"
				+ "insert into excel_tab_3(year,month,name,code,dept,state,nei,wai) values ('2026','11','赵一','G001','客户经理','正常',100,10),('2026','11','赵一','G001','客户经理','正常',50.5,5),"
				+ "('2026','11','钱二','G002','柜员','关注',30,3),('2026','10','孙三','G003','柜员','正常',7,7);");
	}

	@Test
	public void querySumsTheMonthPerTellerCode() throws Exception {
		AbstractWorkPanel panel = open("1", SalaryThreeAdjust.class, null);
		clickAndWait(panel, "查询");
		// The two G001 rows add up, 100 + 50.5 = 150.50 and 10 + 5 = 15.00, while the other
		// month's G003 row is left out.
		assertEquals("1|赵一|G001|客户经理|正常|150.50|15.00\n2|钱二|G002|柜员|关注|30.00|3.00\n", rows(panel));
	}

	@Test
	public void exportWritesTheMonthFileIntoTheChosenFolder() throws Exception {
		AbstractWorkPanel panel = open("1", SalaryThreeAdjust.class, null);
		clickAndWait(panel, "查询");
		File dir = Files.createTempDirectory("three").toFile();
		click(panel, "导出excel");
		choose(dir);
		assertEquals("导出成功", answer(JOptionPane.OK_OPTION));
		// The file adds a header row and drops the number column.
		assertEquals("姓名|柜员号|职称|贷款类型|表内欠息|表外欠息\n赵一|G001|客户经理|正常|150.50|15.00\n钱二|G002|柜员|关注|30.00|3.00\n",
				rows(new File(dir, "2026-11三条线应收调整.xls")));
	}

	@Test
	public void emptyMonthAndEmptyListAreReported() throws Exception {
		AbstractWorkPanel panel = open("1", SalaryThreeAdjust.class, "2026-09'");
		click(panel, "查询");
		assertEquals("没有该日期的数据", answer(JOptionPane.OK_OPTION));
		assertEquals("", rows(panel));
		click(panel, "导出excel");
		// Export without query results is refused with its own message.
		assertEquals("没有数据！请选择日期查询", answer(JOptionPane.OK_OPTION));
	}
}
