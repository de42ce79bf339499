/*
 * Exercises the workload panel against one in-progress and one finished check log. Query builds a
 * per-department table of department scores and person money, and batch export writes one Excel
 * file per department. Batch import reads those files back and rewrites the log's person money.
 * Check compares department and person totals, and unit statistics sums the departments. Every
 * test passes EXCLUDED as a menu setting, which keeps the teller out of the query table.
 */
package com.obmedor.score.ui.p010;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.infostrategy.ui.common.AbstractWorkPanel;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.junit.Test;

/**
 * 工作量校验
 */
public class SalaryDivideWKPanelTest extends PanelTestSupport {
	static final String EXCLUDED = "不参与统计岗位归类=柜员";

	@Before
	public void data() throws Exception {
		resetDatabase("insert into pub_user values ('1','zhang','张三');"
				+ "insert into pub_corp_dept values (40,'城东支行','城东','004'),(50,'城西支行','城西','005'),(60,'信贷部','信贷','006');"
				+ "insert into sal_target_check_log values (1,'2026-10','考核结束'),(2,'2026-11','考核中');"
				+ "insert into sal_target_list values (1,'存款'),(2,'贷款');"
				+ "insert into sal_dept_check_score values (1,2,40,1,'T01','部门计价指标',100.4),(2,2,40,2,'T02','部门计价指标',200.6),(3,2,50,1,'T01','部门计价指标',300),(4,2,40,1,'T01','定性指标',999),(5,1,50,2,'T02','部门计价指标',77);"
				+ "insert into v_sal_personinfo values ('101','周一',40,'城东支行','1','1',null,'客户经理'),('102','吴二',40,'城东支行','1','2','N','柜员'),('103','郑三',40,'城东支行','1','3','Y','客户经理'),('104','冯四',50,'城西支行','2','1',null,'客户经理');"
				+ "insert into sal_person_allot_money(id,userid,username,logid,money,reportgroup) values ('1001','101','周一',2,'60','存款'),('1002','102','吴二',2,'50','存款'),('1003','104','冯四',2,'300','存款'),('1004','104','冯四',2,'20','贷款');");
	}

	/**
	 * Each department gets a header row whose target columns carry its scores for the log,
	 * rounded. 城东支行 has 100.4 and 200.6, shown as 100 and 201 with a total of 301, while the
	 * qualitative 999 and the other log's 77 are left out. 城西支行 has no loan score, hence 贷款(0).
	 * Person rows hold money, empty where there is none.
	 */
	static final String TABLE = "机构名称|机构合计|姓名|存款(100)|贷款(201)\n城东支行|301|周一|60|\n机构名称|机构合计|姓名|存款(300)|贷款(0)\n城西支行|300|冯四|300|20\n";

	@Test
	public void queryBuildsTheWorkloadTableOfTheMonth() throws Exception {
		AbstractWorkPanel panel = open("1", SalaryDivideWKPanel.class, null, EXCLUDED);
		clickAndWait(panel, "查询");
		assertEquals(TABLE, rows(panel));
		panel = open("1", SalaryDivideWKPanel.class, "2026-01", EXCLUDED);
		click(panel, "查询");
		assertEquals("该日期没有进行考核.", answer(JOptionPane.OK_OPTION));
	}

	/**
	 * 查询后批量导出到新目录
	 */
	private File export(AbstractWorkPanel panel) throws Exception {
		clickAndWait(panel, "查询");
		File dir = Files.createTempDirectory("wk").toFile();
		click(panel, "批量导出");
		// The count 2 matches the two departments of the query table.
		assertEquals("此操作会按机构导出2个Excel,点击确定选择保存到的目录.", answer(JOptionPane.OK_OPTION));
		choose(dir);
		assertEquals("导出成功", answer(JOptionPane.OK_OPTION));
		return dir;
	}

	@Test
	public void exportWritesOneFilePerDepartmentWithSignColumn() throws Exception {
		File dir = export(open("1", SalaryDivideWKPanel.class, "2026-11", EXCLUDED, "是否显示签字=Y"));
		String[] files = dir.list();
		Arrays.sort(files);
		assertEquals("[城东支行.xls, 城西支行.xls]", Arrays.toString(files));
		assertEquals("机构名称|机构合计|姓名|存款(100)|贷款(201)|签字\n城东支行|301|周一|60||\n", rows(new File(dir, "城东支行.xls")));
	}

	/**
	 * text为null时删去该列
	 */
	private static void setCell(File xls, int col, int row, String text) throws Exception {
		// col and row are zero-based, as in jxl; the copy is written back over the same file.
		Workbook workbook = Workbook.getWorkbook(xls);
		WritableWorkbook copy = Workbook.createWorkbook(xls, workbook);
		if (text == null)
			copy.getSheet(0).removeColumn(col);
		else
			copy.getSheet(0).addCell(new Label(col, row, text));
		copy.write();
		copy.close();
		workbook.close();
	}

	private void importFrom(AbstractWorkPanel panel, File dir) throws Exception {
		click(panel, "批量导入");
		choose(dir);
	}

	@Test
	public void importUpdatesInsertsAndDeletesTheLogsMoney() throws Exception {
		AbstractWorkPanel panel = open("1", SalaryDivideWKPanel.class, "2026-11", EXCLUDED, "是否显示签字=Y");
		File dir = export(panel);
		File east = new File(dir, "城东支行.xls");
		// Raises the first person's 存款 from 60 to 80 and adds a row holding only a name, which the
		// import ties to 城东支行. It also adds a row whose department cell holds the short name 信贷,
		// which the import reports under the full name 信贷部.
		setCell(east, 3, 1, "80");
		setCell(east, 2, 2, "无名");
		setCell(east, 0, 3, "信贷");
		setCell(east, 2, 3, "陈五");
		File[] files = dir.listFiles();
		setCell(files[files.length - 1], 5, 0, null); // 后读的文件没有签字列
		importFrom(panel, dir);
		assertEquals("excel表中的[无名]人员在系统机构[城东支行]中不存在,请检查后重新导入\r\nexcel表中的[陈五]人员在系统机构[信贷部]中不存在,请检查后重新导入\r\n是否继续?",
				answer(JOptionPane.OK_OPTION));
		assertEquals("导入成功", answer(JOptionPane.OK_OPTION));
		// The rows show 存款 updated to 80, 贷款 inserted with empty money, the excluded teller's row
		// 1002 deleted and the other branch kept. Every row's createuser is set to the name of
		// login user 1.
		assertEquals("101|存款|80|张三\n101|贷款||张三\n104|存款|300|张三\n104|贷款|20|张三\n",
				query("select userid,reportgroup,money,createuser from sal_person_allot_money where logid=2 order by userid,reportgroup"));
		assertTrue(rows(panel).contains("城东支行|301|周一|80|\n"));
	}

	@Test
	public void importRefusesFinishedLogAndStopsOnCancel() throws Exception {
		click(open("1", SalaryDivideWKPanel.class, "2026-10", EXCLUDED), "批量导入");
		assertEquals("2026-10考核已结束", answer(JOptionPane.OK_OPTION));
		AbstractWorkPanel panel = open("1", SalaryDivideWKPanel.class, "2026-11", EXCLUDED);
		File dir = export(panel);
		setCell(new File(dir, "城西支行.xls"), 0, 1, "不存在支行");
		importFrom(panel, dir);
		// Cancelling the unknown-department question must leave all four money rows unchanged.
		assertTrue(answer(JOptionPane.CANCEL_OPTION).startsWith("excel表中的[不存在支行]单位在系统中不存在"));
		assertEquals("1001|60\n1002|50\n1003|300\n1004|20\n", query("select id,money from sal_person_allot_money order by id"));
	}

	private static JDialog shownDialog() {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof JDialog) {
				return (JDialog) window;
			}
		}
		return null;
	}

	@Test
	public void checkListsGroupsWherePersonsHoldMoreThanTheDepartment() throws Exception {
		AbstractWorkPanel panel = open("1", SalaryDivideWKPanel.class, "2026-11", EXCLUDED);
		clickAndWait(panel, "校验");
		JDialog dialog = shownDialog();
		assertEquals("对比", dialog.getTitle());
		// For 城东支行 存款 the department holds 100.40 while persons hold 60 + 50 = 110, the excluded
		// teller included, a difference of 9.60. Deleting the teller's row leaves 60, and then
		// nothing is listed.
		assertEquals("|城东支行|存款|100.40|110|9.60\n", rows(dialog));
		dialog.dispose();
		sql("delete from sal_person_allot_money where id='1002'");
		click(panel, "校验");
		assertEquals("没有数据", answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void unitStatisticsShowsTotalsAndExportsThem() throws Exception {
		AbstractWorkPanel panel = open("1", SalaryDivideWKPanel.class, "2026-11", EXCLUDED);
		clickAndWait(panel, "查询");
		clickAndWait(panel, "单位统计");
		JDialog dialog = shownDialog();
		// The 合计 row sums unrounded scores: 100.4 + 300 = 400.4 and 200.6 + 0 = 200.6, for a total
		// of 601.0. Department rows stay rounded.
		String table = "机构名称|机构合计|存款|贷款\n合计|601.0|400.4|200.6\n城东支行|301|100|201\n城西支行|300|300|0\n";
		assertEquals(table, rows(dialog));
		File xls = new File(Files.createTempDirectory("unit").toFile(), "单位统计.xls");
		click(dialog, "导出Excel");
		choose(xls);
		assertEquals(table, rows(xls));
	}
}
