/*
 * Drives work panels end to end against a real MariaDB database. resetDatabase rebuilds
 * salary_test from schema.sql plus a test's own rows and points db.url at it, so it must run
 * before sql(String) or any panel query. Tests then open a panel and press buttons with click or
 * clickAndWait. They answer the modal option panes and file choosers that appear with answer and
 * choose, which poll the open windows from the test thread. text flattens table cells, query
 * results and Excel sheets into one string, so each check is a single assertEquals.
 */
package com.obmedor.score.ui.p010;

import cn.com.infostrategy.ui.common.AbstractWorkPanel;
import cn.com.infostrategy.ui.common.UIUtil;
import cn.com.infostrategy.ui.common.WorkPanelHost;
import cn.com.infostrategy.ui.mdata.querycomp.QueryCPanel_UIRefPanel;
import cn.com.infostrategy.ui.report.cellcompent.ExcelUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * 测试助手:用schema.sql建测试库salary_test,像用户一样打开面板、点按钮、回答模态框
 */
public abstract class PanelTestSupport {
	static final String SERVER = "jdbc:mariadb://localhost:3306/";

	/**
	 * 重建测试库,再执行测试数据
	 */
	static void resetDatabase(String data) throws Exception {
		System.setProperty("db.url", SERVER + "salary_test");
		String schema = new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")), "UTF-8");
		// Connects to the server with no database selected so the drop and create can run. The use
		// statement then puts every schema.sql table and data row into salary_test. The whole
		// script goes through one execute, which the allowMultiQueries flag permits.
		sql(SERVER, "drop database if exists salary_test; create database salary_test character set utf8mb4; use salary_test;" + schema + data);
	}

	static void sql(String script) throws Exception {
		sql(System.getProperty("db.url"), script);
	}

	private static void sql(String url, String script) throws Exception {
		try (Connection conn = DriverManager.getConnection(url + "?allowMultiQueries=true", "root", ""); Statement st = conn.createStatement()) {
			st.execute(script);
		}
	}

	/**
	 * 查询结果,格式同text
	 */
	static String query(String sql) throws Exception {
		// SQL NULLs come back as null and print as empty cells, so a null money shows as nothing
		// between two bars.
		return text(UIUtil.getStringArrayByDS(null, sql));
	}

	/**
	 * 像README的启动命令一样打开面板,并填考核月份
	 */
	static AbstractWorkPanel open(String userID, Class<?> panelClass, String checkdate, String... menuConfs) throws Exception {
		AbstractWorkPanel panel = WorkPanelHost.open(userID, panelClass.getName(), menuConfs);
		if (checkdate != null) {
			find(panel, QueryCPanel_UIRefPanel.class, null).setText(checkdate);
		}
		return panel;
	}

	/**
	 * 在事件线程上点按钮,不等它结束(按钮可能打开模态框)
	 */
	static void click(Container root, String text) {
		// find runs on the test thread before the click is queued, so a missing button throws
		// NullPointerException here and not on the event thread. This thread returns at once and
		// stays free to answer a modal dialog the click opens.
		SwingUtilities.invokeLater(find(root, AbstractButton.class, text)::doClick);
	}

	/**
	 * 点按钮,等它处理完(不打开模态框时)
	 */
	static void clickAndWait(Container root, String text) throws Exception {
		click(root, text);
		settle();
	}

	/**
	 * Posts an empty task and waits for it. The event queue runs tasks in order, so a click queued
	 * earlier has been handled when this returns.
	 */
	static void settle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * 等提示框出现,返回它的文字,按answer(JOptionPane.OK_OPTION或CANCEL_OPTION)回答
	 */
	static String answer(int answer) throws Exception {
		JOptionPane pane = waitFor(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		// Setting the value on the event thread closes a dialog built by JOptionPane.
		// showConfirmDialog returns that number, so OK_OPTION confirms and CANCEL_OPTION cancels.
		SwingUtilities.invokeLater(() -> pane.setValue(answer));
		waitClosed(pane);
		return message;
	}

	/**
	 * 等选文件框出现,选中file
	 */
	static void choose(File file) throws Exception {
		JFileChooser chooser = waitFor(JFileChooser.class);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		waitClosed(chooser);
	}

	static <T extends Component> T waitFor(Class<T> type) throws Exception {
		// Tries 300 rounds of 100 ms, about 30 seconds, before failing; the first showing window
		// that holds a component of type wins.
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				T found = window.isShowing() ? find(window, type, null) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("没有出现" + type.getSimpleName());
	}

	private static void waitClosed(Component comp) throws Exception {
		while (comp.isShowing()) {
			Thread.sleep(50);
		}
		settle();
	}

	static <T> T find(Container root, Class<T> type, String text) {
		for (Component comp : root.getComponents()) {
			// Searches depth first in child order and never tests root itself. A non-null text
			// casts the match to AbstractButton, so text only works with button types.
			if (type.isInstance(comp) && (text == null || text.equals(((AbstractButton) comp).getText()))) {
				return type.cast(comp);
			}
			T found = comp instanceof Container ? find((Container) comp, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * 表格内容,格式同text
	 */
	static String rows(Container root) {
		JTable table = find(root, JTable.class, null);
		Object[][] cells = new Object[table.getRowCount()][table.getColumnCount()];
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				cells[i][j] = table.getValueAt(i, j);
			}
		}
		return text(cells);
	}

	/**
	 * Excel第一个sheet的内容,格式同text
	 */
	static String rows(File xls) throws Exception {
		return text(new ExcelUtil().getExcelFileData(xls.getPath()));
	}

	/**
	 * 每行一行文字,格子用|连起来,空值为空串
	 */
	static String text(Object[][] cells) {
		StringBuffer sb = new StringBuffer();
		for (Object[] row : cells) {
			for (int j = 0; j < row.length; j++) {
				// Example: {{"a",null,"b"},{"c"}} gives "a||b\nc\n", and an empty array gives "".
				sb.append(j == 0 ? "" : "|").append(row[j] == null ? "" : row[j]);
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}
}
