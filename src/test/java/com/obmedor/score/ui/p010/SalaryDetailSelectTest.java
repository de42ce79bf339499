/*
 * Checks which salary rows of a month a user may see. User 1 holds the scoring role in the
 * corporate business department and sees that department plus its customer managers in branches.
 * User 2 holds the role in another department and user 3 lacks the role, so both are refused.
 */
package com.obmedor.score.ui.p010;

import static org.junit.Assert.assertEquals;

import cn.com.infostrategy.ui.common.AbstractWorkPanel;
import cn.com.infostrategy.ui.mdata.querycomp.QueryCPanel_UIRefPanel;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/**
 * 员工薪酬信息选择查看
 */
public class SalaryDetailSelectTest extends PanelTestSupport {

	@Before
	public void data() throws Exception {
		resetDatabase("insert into pub_user values ('1','zhang','张三'),('2','li','李四'),('3','wang','王五');"
				+ "insert into pub_corp_dept values (10,'公司业务部','公司部','001'),(20,'零售业务部','零售部','002'),(30,'三农业务部','三农部','003'),(40,'科技部','科技','004');"
				+ "insert into v_pub_user_post_1 values ('1',10),('2',40),('3',30);"
				+ "insert into v_pub_user_role_1 values ('1',100,'部门考核评分人'),('2',100,'部门考核评分人');"
				+ "insert into sal_target_check_log values (1,'2026-10','考核结束'),(2,'2026-11','考核中');"
				+ "insert into excel_tab_31 values ('2026','11','甲','公司业务部','部门经理',1000),('2026','10','丁','公司业务部','部门经理',900),('2026','11','乙','城东支行','公司业务客户经理',800),('2026','11','丙','零售业务部','零售客户经理',500);");
	}

	@Test
	public void leaderSeesDepartmentAndItsCustomerManagers() throws Exception {
		AbstractWorkPanel panel = open("1", SalaryDetailSelect.class, null);
		// With no month given, the field already shows the month of the check log still in
		// progress, which here is also the latest log.
		assertEquals("2026-11", find(panel, QueryCPanel_UIRefPanel.class, null).getText());
		clickAndWait(panel, "查询");
		// Rows of the other month and of the retail department are left out, and money shows two
		// decimals, so 800 becomes 800.00.
		assertEquals("1|乙|城东支行|公司业务客户经理|800.00\n2|甲|公司业务部|部门经理|1000.00\n", rows(panel));
	}

	@Test
	public void optionYShowsTheDepartmentOnly() throws Exception {
		// Turning this option on drops the branch customer manager. The update only acts if
		// schema.sql already holds this option row.
		sql("update pub_option set value='Y' where name='部门领导查看绩效明细'");
		AbstractWorkPanel panel = open("1", SalaryDetailSelect.class, "2026-11");
		clickAndWait(panel, "查询");
		assertEquals("1|甲|公司业务部|部门经理|1000.00\n", rows(panel));
	}

	@Test
	public void refusesOtherDepartmentsAndReportsEmptyMonth() throws Exception {
		AbstractWorkPanel panel = open("2", SalaryDetailSelect.class, "2026-11");
		click(panel, "查询");
		assertEquals("您还没有权限查看！请联系科技部【李明】", answer(JOptionPane.OK_OPTION));
		assertEquals("", rows(panel));
		click(open("3", SalaryDetailSelect.class, "2026-11"), "查询");
		assertEquals("您还没有权限查看！请联系科技部【李明】", answer(JOptionPane.OK_OPTION));
		panel = open("1", SalaryDetailSelect.class, "2026-01'");
		click(panel, "查询");
		assertEquals("没有该月份的数据", answer(JOptionPane.OK_OPTION));
		assertEquals("", rows(panel));
	}
}
