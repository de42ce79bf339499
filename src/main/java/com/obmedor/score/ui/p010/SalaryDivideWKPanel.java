/*
 * Swing work panel that compares, exports and imports per-person amounts for one assessment date
 * against the department amounts of the same assessment log. A quick query on the date loads a
 * cell grid from the salary service into cellpanel. Export splits that grid into one Excel file
 * per department, and import reads a directory of such files back into sal_person_allot_money.
 * Check lists department and group pairs whose person total exceeds the department total, and unit
 * statistics builds a summary grid from the loaded cells. Query, check and unit statistics resolve
 * the log id through getLogid, while import looks the log up itself so it can also refuse a
 * finished assessment; export and unit statistics read whatever grid is currently loaded, so a
 * query must run first.
 */
package com.obmedor.score.ui.p010;

import cn.com.infostrategy.to.common.HashVO;
import cn.com.infostrategy.to.common.TBUtil;
import cn.com.infostrategy.to.mdata.BillCellItemVO;
import cn.com.infostrategy.to.mdata.BillCellVO;
import cn.com.infostrategy.to.mdata.DeleteSQLBuilder;
import cn.com.infostrategy.to.mdata.InsertSQLBuilder;
import cn.com.infostrategy.to.mdata.StringItemVO;
import cn.com.infostrategy.to.mdata.UpdateSQLBuilder;
import cn.com.infostrategy.ui.common.AbstractWorkPanel;
import cn.com.infostrategy.ui.common.BillDialog;
import cn.com.infostrategy.ui.common.ClientEnvironment;
import cn.com.infostrategy.ui.common.MessageBox;
import cn.com.infostrategy.ui.common.SplashWindow;
import cn.com.infostrategy.ui.common.UIUtil;
import cn.com.infostrategy.ui.common.WLTButton;
import cn.com.infostrategy.ui.common.WLTSplitPane;
import cn.com.infostrategy.ui.mdata.BillListDialog;
import cn.com.infostrategy.ui.mdata.BillListPanel;
import cn.com.infostrategy.ui.mdata.BillQueryPanel;
import cn.com.infostrategy.ui.mdata.querycomp.QueryCPanel_UIRefPanel;
import cn.com.infostrategy.ui.report.BillCellPanel;
import cn.com.infostrategy.ui.report.cellcompent.ExcelUtil;
import cn.com.pushworld.salary.ui.SalaryUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 校验工作量，将薪酬分配-工作量录入的时候
 * 能规范录入人员工作量和机构的计价金额一致
 * 导入导出等功能
 * 人员校验
 */
@SuppressWarnings("unused")
public class SalaryDivideWKPanel extends AbstractWorkPanel implements ActionListener {

	private static final long serialVersionUID = -1633977943544633021L;
	/**
	 * Query form built from the SAL_TARGET_CHECK_LOG_PERSON template; its checkdate field selects
	 * the assessment log that every database action works on.
	 */
	private BillQueryPanel query = new BillQueryPanel("SAL_TARGET_CHECK_LOG_PERSON");
	/**
	 * Holds the grid loaded by onQuery; export and unit statistics take their data from it and
	 * return silently while it is empty.
	 */
	BillCellPanel cellpanel = new BillCellPanel();
	private WLTButton btn_export = new WLTButton("批量导出");
	private WLTButton btn_import = new WLTButton("批量导入");
	private WLTButton btn_export_whole = new WLTButton("单位统计");
	private WLTButton btn_check = new WLTButton("校验");
	/**
	 * List shown in the most recent check dialog; replaced on each check.
	 */
	private BillListPanel panel;
	private static final String DateCreateDmo = null;
	
	@SuppressWarnings("unchecked")
	@Override
	public void initialize() {
		
		try{
			cellpanel.setToolBarVisiable(false);
			// Quick-query events reach actionPerformed with the query panel as source, which
			// routes them to onQuery.
			query.addBillQuickActionListener(this);
			QueryCPanel_UIRefPanel dateRef = (QueryCPanel_UIRefPanel) query.getCompentByKey("checkdate");
			// The date field starts with the check date SalaryUIUtil supplies, so a query can run
			// without the user picking a date.
			String checkDate = new SalaryUIUtil().getCheckDate();
			dateRef.setValue(checkDate);
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.add(getBtnPanel(),BorderLayout.NORTH);
			mainPanel.add(cellpanel,BorderLayout.CENTER);
			WLTSplitPane splitpanel = new WLTSplitPane(JSplitPane.VERTICAL_SPLIT, query, mainPanel);
			splitpanel.setOpaque(false);
			// A divider at 40 pixels leaves the query form as a thin strip above the buttons and
			// grid.
			splitpanel.setDividerLocation(40);
			this.add(splitpanel);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Registers this panel on all four buttons and lays them out as export, import, check, unit
	 * statistics; it is called once from initialize, and a second call would register the listener
	 * again so each click would run its action twice.
	 */
	public JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setOpaque(false);
		btn_export.addActionListener(this);
		btn_import.addActionListener(this);
		btn_export_whole.addActionListener(this);
		btn_check.addActionListener(this);
		panel.add(btn_export);
		panel.add(btn_import);
		panel.add(btn_check);
		panel.add(btn_export_whole);
		return panel;
	}
	
	/**
	 * Returns the log id for the chosen check date, or shows a message and returns null when the
	 * lookup gives nothing; callers must stop on an empty result.
	 */
	private String getLogid() throws Exception{
		String checkdate = (String)query.getQuickQueryConditionAsMap().get("checkdate");
		String logid = UIUtil.getStringValueByDS(null, "select * from sal_target_check_log where checkdate=?", checkdate);
		if(TBUtil.isEmpty(logid)){
			MessageBox.show(SalaryDivideWKPanel.this, "该日期没有进行考核.");
			return null;
		}else
			return logid;
	}
	
	/**
	 * Exceptions here are swallowed, so a failed load leaves the previous grid on screen with no
	 * message.
	 */
	private void onQuery(){
		try{
			String logid = getLogid();
			if(TBUtil.isEmpty(logid))
				return;
			// The menu setting lists post groups separated by ';' that the service leaves out of
			// the statistics; for example "A;B" becomes the array {"A","B"}.
			String nojoin =  getMenuConfMapValueAsStr("不参与统计岗位归类");
			String[] nojoinArr = TBUtil.getTBUtil().split(nojoin, ";");
			BillCellVO  vo = SalaryUIUtil.getService().getJJTargetDeptJXMoney(logid,null,nojoinArr);
			cellpanel.loadBillCellData(vo);
		}catch(Exception e){
		}
		
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Dispatch by event source; import shows its errors in a message box, while check and unit
		// statistics only print theirs.
		if(event.getSource() == query)
			onQuery();
		else if(event.getSource() == btn_export)
			onExport();
		else if(event.getSource() == btn_import)
			try {
				onImport();
			} catch (Exception e) {
				MessageBox.showException(SalaryDivideWKPanel.this, e);
				e.printStackTrace();
			}
		else if(event.getSource() == btn_export_whole)
			try {
				onExportWhole();
			} catch (Exception e) {
				e.printStackTrace();
			}
		else if(event.getSource()==btn_check)
			try {
				onCheck();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * 校验方法
	 * @throws Exception
	 */
	
	private void onCheck() throws Exception {
		// Stops before any SQL when the date has no assessment log.
		String logid = getLogid();
		if(TBUtil.isEmpty(logid)){
			return;
		}
		
		// 需要发放的部门
		StringBuffer sqlsb_need_fp = new StringBuffer("select t1.checkeddept checkeddept,t3.reportgroup reportgroup,round(sum(t1.checkscore),2) money from sal_dept_check_score t1 left join pub_corp_dept t2 on t1.checkeddept=t2.id ");
		sqlsb_need_fp.append("left join sal_target_list t3 on t1.targetid = t3.id where t1.targettype='部门计价指标' and t1.logid = "+logid +" ");
		sqlsb_need_fp.append(" group by t1.checkeddept,t3.reportgroup order by t2.linkcode,t1.targetcode ");
		HashMap dept_name = UIUtil.getHashMapBySQLByDS(null, "select id,name from pub_corp_dept");
		try {
			HashVO[] hvo = UIUtil.getHashVoArrayByDS(null,sqlsb_need_fp.toString());
			// Person side: sums the allotted money per person's department and report group for
			// the same log.
			HashVO[] oldhvo = UIUtil.getHashVoArrayByDS(null,"select deptid,reportgroup,sum(money) money from sal_person_allot_money t1 left join v_sal_personinfo t2 on t1.userid = t2.id where logid = "+logid+" group by deptid,reportgroup");
			StringBuffer warnmsg = new StringBuffer();
			List<String[]> list = new ArrayList<String[]>();
			// Pairs rows by department id and report group with a nested scan; a department with
			// no person rows, or persons with no department row, produce no entry.
			for (int i = 0; i < hvo.length; i++) {
				String deptid = hvo[i].getStringValue("checkeddept");
				String reportgroup = hvo[i].getStringValue("reportgroup");
				String money = hvo[i].getStringValue("money","0");
				for(int j=0;j<oldhvo.length;j++){
					String hfp_deptid = oldhvo[j].getStringValue("deptid");
					String hfp_reportgroup = oldhvo[j].getStringValue("reportgroup");
					String hfp_money = oldhvo[j].getStringValue("money","0");
					if(hfp_deptid!=null && hfp_deptid.equals(deptid) && hfp_reportgroup!=null && hfp_reportgroup.equals(reportgroup)){
						// Flags only over-allocation: the person total rounded half down to a
						// whole number must exceed the department total rounded half up. Example:
						// department 100.4 gives 100 and persons 100.5 gives 100, not flagged;
						// persons 101.2 gives 101, flagged.
						if(BigDecimal.valueOf(Double.parseDouble(hfp_money)).setScale(0,BigDecimal.ROUND_HALF_DOWN).compareTo(BigDecimal.valueOf(Double.parseDouble(money)).setScale(0,BigDecimal.ROUND_HALF_UP))>0){
							String[] msg_arr = new String[5];
							msg_arr[0] = (String) dept_name.get(deptid);
							msg_arr[1] = hfp_reportgroup;
							msg_arr[2] = money;
							msg_arr[3] = hfp_money;
							// Difference is person total minus department total at two places; for
							// 101.2 and 100.4 it is 0.80.
							msg_arr[4] = String.valueOf(new BigDecimal(Double.parseDouble(hfp_money)-Double.parseDouble(money)).setScale(2,BigDecimal.ROUND_HALF_UP));
							list.add(msg_arr);
						}
					}
				}
			}
			
			// An empty list, meaning no over-allocated pair, is reported as no data.
			if(list.size()>0){
				showWarnDialog(list);
			}else{
				MessageBox.show(SalaryDivideWKPanel.this, "没有数据");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private void showWarnDialog(List rows){
		// Each row holds the five strings built in onCheck: department name, group, department
		// money, person money and difference.
		String[][] datas = (String[][]) rows.toArray(new String[0][0]);
		panel = new BillListPanel(new CheckWarnListTMO());
		for(int i=0;i<datas.length;i++){
			panel.addRow( new StringItemVO[]{
				null,                            //首列留空
				new StringItemVO(datas[i][0]),   //单位名称
				new StringItemVO(datas[i][1]), //岗位名称
				new StringItemVO(datas[i][2]), //机构金额
				new StringItemVO(datas[i][3]), //录入人员金额
				new StringItemVO(datas[i][4])  //差额
			});
		}
		BillListDialog dialog = new BillListDialog(this, "对比", panel, 800, 600, false);
		dialog.setVisible(true);
	}
	/**
	 * 单位统计工作量
	 * @throws Exception 
	 */
	private void onExportWhole() throws Exception{
		// Works only on the grid already loaded; nothing happens before a query.
		BillCellVO cellvos = cellpanel.getBillCellVO();
		if(cellvos == null ||cellvos.getCellItemVOs() == null)
			return;
		BillCellItemVO[][] vos = cellvos.getCellItemVOs();
		HashSet<String> orgs = new HashSet<String>();
		List titlelist = new ArrayList();
		// The header keeps cells 0 and 1, skips cell 2, and takes cells from 3 on with the text
		// cut before the first '('; each such header must contain '(' or substring throws.
		titlelist.add(vos[0][0]);
		titlelist.add(vos[0][1]);
			for(int i=3;i<vos[0].length;i++){
				BillCellItemVO vo =  (BillCellItemVO) TBUtil.getTBUtil().deepClone(vos[0][i]);
				String text = vo.getCellvalue();
				vo.setCellvalue(text.substring(0,text.indexOf("(")));
				titlelist.add(vo);
			}
		List all = new ArrayList();
		// Group totals across all departments of the log, used for the summary row.
		StringBuffer sqlsb = new StringBuffer("select t3.reportgroup reportgroup,sum(t1.checkscore) num from sal_dept_check_score t1 left join pub_corp_dept t2 on t1.checkeddept=t2.id ");
		sqlsb.append("left join sal_target_list t3 on t1.targetid = t3.id where t1.targettype='部门计价指标' and t1.logid = "+getLogid() +" ");
		sqlsb.append(" group by t3.reportgroup order by t2.linkcode,t1.targetcode ");
		HashVO[] totleVOs = UIUtil.getHashVoArrayByDS(null, sqlsb.toString());
		List totle = new ArrayList();
		// The summary row starts with a 合计 label; the grand total is inserted at index 1 after the
		// loop.
		BillCellItemVO t = new BillCellItemVO();
		t.setCellvalue("合计");
		totle.add(t);
		double d=0;
		for(int i=3;i<vos[0].length;i++){
			BillCellItemVO vo =  (BillCellItemVO) TBUtil.getTBUtil().deepClone(vos[0][i]);
			 String text = vo.getCellvalue();
			 String type = text.substring(0,text.indexOf("("));
			for(int j=0;j<totleVOs.length;j++){
				// Headers match totals by the group name before '('; a header whose group has no
				// total gets no cell in this row.
				if(totleVOs[j].getStringValue("reportgroup","").equals(type)){
					BigDecimal bigdecimal =  new BigDecimal(totleVOs[j].getStringValue("num","0"));
					// Each group total is rounded half up to two places before being added to the
					// grand total; for example 10.125 becomes 10.13.
					double dd = bigdecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
					d += dd;
					vo.setCellvalue(dd+"");
					totle.add(vo);
					break;
				}
			}
		}	
		BillCellItemVO t_value = new BillCellItemVO();
		t_value.setCellvalue(d+"");
		// Inserting at index 1 gives the order 合计, grand total, then one cell per matched group.
		totle.add(1,t_value);
		all.add(titlelist.toArray(new BillCellItemVO[0]));
		all.add(totle.toArray(new BillCellItemVO[0]));
		// One output row per department-start row, recognised by a deptname custom property on its
		// first cell; other rows are skipped.
		for(int i=0;i<vos.length;i++){
			String deptname = (String) vos[i][0].getCustProperty("deptname");
			if(TBUtil.getTBUtil().isEmpty(deptname))
				continue;
			List row = new ArrayList();
			BillCellItemVO cellvorow = new BillCellItemVO();
			cellvorow.setCellvalue(deptname);
			row.add(cellvorow);
			BillCellItemVO cellvorow1 = new BillCellItemVO();
			// The second cell comes from column 1 of the following row, so a department-start row
			// must not be the grid's last row.
			cellvorow1.setCellvalue(vos[i+1][1].getCellvalue());
			row.add(cellvorow1);
			for(int c=3;c<vos[i].length;c++){
				BillCellItemVO vo =  (BillCellItemVO) TBUtil.getTBUtil().deepClone(vos[i][c]);
				String text = vo.getCellvalue();
				// Group cells keep only the text between '(' and ')'; for example x(12.50) becomes
				// 12.50.
				String value = text.substring(text.indexOf("(")+1, text.indexOf(")"));
				vo.setCellvalue(value);
				row.add(vo);
			}
			all.add(row.toArray(new BillCellItemVO[0]));
		}
		// The summary opens in a 600 by 600 dialog with its own Excel export button above the
		// grid.
		BillDialog dialog = new BillDialog(this,600,600);
		BillCellVO cellvo = new BillCellVO();
		BillCellItemVO[][] nvos = (BillCellItemVO[][]) all.toArray(new BillCellItemVO[0][0]);
		cellvo.setCellItemVOs(nvos);
		cellvo.setCollength(nvos[0].length);
		cellvo.setRowlength(nvos.length);
		BillCellPanel cellp = new BillCellPanel(cellvo);
		dialog.add(cellp);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setOpaque(false);
		WLTButton exp = new WLTButton("导出Excel");
		exp.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cellp.exportExcel();
			}
		});
		panel.add(exp);
		dialog.add(panel,BorderLayout.NORTH);
		dialog.setVisible(true);
	}
	@SuppressWarnings("unchecked")
	private void onImport() throws Exception{
		
		// Reads the log row directly instead of through getLogid because its state is needed as
		// well as its id.
		String checkdate = (String)query.getQuickQueryConditionAsMap().get("checkdate");
		HashVO[] log = UIUtil.getHashVoArrayByDS(null, "select * from sal_target_check_log where checkdate=?", checkdate);
		String logid = null;
		if(log.length ==0){
			MessageBox.show(SalaryDivideWKPanel.this, "该日期没有进行考核.");
			return;
		}
		else if("考核结束".equals(log[0].getStringValue("state"))){
				// A log whose state is 考核结束 accepts no import.
				MessageBox.show(SalaryDivideWKPanel.this,checkdate+"考核已结束");
				return;
				
		}else
			logid = log[0].getStringValue("id");
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("."));
		fc.setDialogTitle("请选择导入的目录");
		// The user picks a directory; every file listed in it is read as an Excel sheet, with no
		// filter on name or type.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		int result = fc.showOpenDialog(this);
		if (result != JFileChooser.APPROVE_OPTION)
			return;
		String savePath = fc.getSelectedFile().getPath();
		File folder = new File(savePath);
		File[] files = folder.listFiles();
		//部门人员对应值
		HashMap dept_users = UIUtil.getCommonService().getHashMapBySQLByDS(null, "select deptname,id from v_sal_personinfo  where isuncheck is null or isuncheck='N' order by deptseq+0,postseq+0",true);
		//部门简称与部门关联
		HashMap deptshortname = UIUtil.getCommonService().getHashMapBySQLByDS(null, "select shortname,name from pub_corp_dept ");
		//用户ID与用户名称对应
		HashMap userid_name = UIUtil.getHashMapBySQLByDS(null, "select id,name from v_sal_personinfo ");
		//机构名与主键对应
		HashMap<String,String> deptName_id_map = UIUtil.getHashMapBySQLByDS(null, "select name,id from pub_corp_dept");
		// dept_users is keyed by department name and its values are split on ';' below, so each
		// holds that department's included user ids; names missing there are retried as short
		// names through deptshortname.
		ExcelUtil excelutil = new ExcelUtil();
		String[][] value = null;
		String userid = null;
		String username = null;
		String deptname = null;
		//岗位分数Map
		HashMap<String,String> group_user_money = new HashMap<String,String>();
		// Ids of every department reached in the files; only these departments have leftover rows
		// deleted later.
		HashSet containsDept = new HashSet();
		// True when the current file's header has a 签字 column; the last cell of each data row is
		// then left out of the amounts.
		boolean haveQZ = false; //是否包含签字
		//文件不存在信息
		StringBuffer warnmsg = new StringBuffer();
		String deptid = null;
		for(int i=0;i<files.length;i++){
			File f = files[i];
			value = excelutil.getExcelFileData(f.getPath());
			// A file needs at least one data row; row 1 column 0 seeds the department name for
			// rows whose first cell is blank.
			if(value.length>1){
				deptname = value[1][0];//机构全称
				LinkedHashSet title = new LinkedHashSet();
				haveQZ = false;
				// Header columns from 3 on name the report groups, cut before '(' unless '(' is
				// absent or first; the scan stops at the first 签字 header.
				for(int j=3;j<value[0].length;j++){
					String reportgroup = value[0][j];
					if(!TBUtil.isEmpty(reportgroup) && reportgroup.contains("签字")){
						haveQZ = true;
						break;
					}
					int index = reportgroup.indexOf("(");
					reportgroup = reportgroup.substring(0,index>0?index:reportgroup.length());
					title.add(reportgroup);
				}
				
				// titles[m-3] lines up with data column m only when the group names are distinct,
				// since the set keeps one copy of each name.
				String[] titles = (String[]) title.toArray(new String[0]);
				
				for(int j=1;j<value.length;j++){
					String firstCell = value[j][0];
					// A first cell containing 机构 or 名称 marks a header row and is skipped; a blank
					// first cell keeps the previous department, and any other text names a new
					// one.
					if(TBUtil.isEmpty(firstCell) || !(firstCell.contains("机构")||firstCell.contains("名称"))){
						if(!TBUtil.isEmpty(firstCell))
							deptname = firstCell;
						// An unknown name is tried as a short name; if that also fails, the row is
						// skipped with a warning.
						if(!dept_users.containsKey(deptname)){
							if(deptshortname.containsKey(deptname))
								deptname = (String) deptshortname.get(deptname);
							else{
								warnmsg.append("excel表中的["+deptname+"]单位在系统中不存在,请检查后重新导入"+"\r\n");
								continue;
							}
						}
					}else
						continue;
					if(!TBUtil.isEmpty(deptname)){
						String useridStr = (String) dept_users.get(deptname);
						deptid = deptName_id_map.get(deptname);
						containsDept.add(deptid);
						// When userids is null the loop below does not run, userid stays null and
						// the row is reported as an unknown person.
						String[] userids = TBUtil.getTBUtil().split(useridStr, ";");
						if(userids==null){
							System.out.println(deptname);
						}
						// Column 2 holds the person's name, matched exactly against the names of
						// the department's users; the first match wins.
						username = value[j][2];
						userid = null;
						for(int k=0;userids!=null && k<userids.length;k++){
							String map_userName = (String) userid_name.get(userids[k]);
							if(map_userName!=null && map_userName.equals(username)){
								userid = userids[k];
								break;
							}
						}
						if(TBUtil.isEmpty(userid)){
							warnmsg.append("excel表中的["+username+"]人员在系统机构["+deptname+"]中不存在,请检查后重新导入"+"\r\n");
							continue;
						}
						// Amounts start at column 3; with a signature column the last cell is
						// excluded.
						for(int m=3;m<value[j].length - (haveQZ?1:0);m++){
							String money = value[j][m];
							String group = titles[m-3];
 
							// The key is group_userid_deptid, for example A_101_7; a later row or
							// file with the same key overwrites the earlier amount.
							group_user_money.put(group+"_"+userid+"_"+deptid, money);
						}
						
					}else
						warnmsg.append("excel表中的["+deptname+"]单位在系统中不存在,请检查后重新导入"+"\r\n");
				}
			}
		}
		
		//数据库中老的数据，用于更新
		HashVO[] hvo = UIUtil.getHashVoArrayByDS(null,"select t1.id,t1.userid,t1.reportgroup,t2.deptid from sal_person_allot_money t1  left join v_sal_personinfo t2 on t1.userid = t2.id where t1.logid = "+logid);
		// Existing rows of this log, keyed the same way and mapped to their row id, so imported
		// keys can update instead of insert.
		HashMap<String,String> oldData = new HashMap<String,String>();
		for(int i=0;i<hvo.length;i++){
			String key = hvo[i].getStringValue("reportgroup")+"_"+hvo[i].getStringValue("userid")+"_"+hvo[i].getStringValue("deptid");
			oldData.put(key, hvo[i].getStringValue("id"));
		}
		Iterator it = group_user_money.entrySet().iterator();
		String currtime = UIUtil.getServerCurrTime();
		List sql = new ArrayList();
		String loginusername = ClientEnvironment.getCurrLoginUserVO().getName();
		
		while(it.hasNext()){
			Map.Entry ent = (Map.Entry) it.next();
			String key = (String) ent.getKey();
			String value1 = (String) ent.getValue();
			// Splitting on '_' requires that neither the group name nor the ids contain '_'.
			String[] parts = key.split("_");
			String userid1 = parts[1];
			String group = parts[0];
			// Matched keys update money and stamp time and user; removing the key leaves in
			// oldData only rows that no file supplied.
			if(oldData.containsKey(key)){ //修改分值
				String id = oldData.get(key);
				UpdateSQLBuilder updatesql = new UpdateSQLBuilder("sal_person_allot_money");
				updatesql.setWhereCondition("id="+id);
				updatesql.putFieldValue("money", value1);
				updatesql.putFieldValue("createtime", currtime);
				updatesql.putFieldValue("createuser", loginusername);
				sql.add(updatesql);
				oldData.remove(key);
			}else{
				// New keys insert a row with the next sequence id, the user's name, the log id and
				// the check date.
				InsertSQLBuilder insert = new InsertSQLBuilder("sal_person_allot_money");
				insert.putFieldValue("id",UIUtil.getSequenceNextValByDS(null,"S_SAL_PERSON_ALLOT_MONEY"));
				insert.putFieldValue("userid",userid1);
				insert.putFieldValue("username",(String)userid_name.get(userid1));
				insert.putFieldValue("logid",logid);
				insert.putFieldValue("money",value1);
				insert.putFieldValue("reportgroup",group);
				insert.putFieldValue("datadate",checkdate);
				insert.putFieldValue("createtime",currtime);
				insert.putFieldValue("createuser",loginusername);
				sql.add(insert);
			}
		}
		// Leftover old rows are deleted only for departments reached in the files; departments not
		// in any file keep their data.
		if(oldData.size()>0){ //excel中没有的对应数据删除
			Iterator oldit = oldData.entrySet().iterator();
			while(oldit.hasNext()){
				Map.Entry ent = (Map.Entry) oldit.next();
				String key = (String) ent.getKey();
				String[] parts = key.split("_");
				String deptid1 = parts[2];
				if(containsDept.contains(deptid1)){
					DeleteSQLBuilder sqlb = new DeleteSQLBuilder("sal_person_allot_money");
					sqlb.setWhereCondition("id="+ent.getValue());
					sql.add(sqlb);
				}
			}
		}
		// Warnings are shown before anything is written; declining leaves the database untouched.
		if(warnmsg.length()>0){
			if(!MessageBox.confirm(this, warnmsg.toString()+"是否继续?")){
				return;
			}
		}
		// All updates, inserts and deletes go in one batch call, after which the grid is reloaded.
		UIUtil.executeBatchByDS(null, sql);
		MessageBox.show(this, "导入成功");
		onQuery();
	}
	

	private void onExport() {
		
		// Exports the grid currently loaded; nothing happens before a query.
		BillCellVO cellvo = cellpanel.getBillCellVO();
		if(cellvo == null ||cellvo.getCellItemVOs() == null){
			return;
		}
		BillCellItemVO[][] vos = cellvo.getCellItemVOs();
		HashSet<String> orgs = new HashSet<String>();
		// Distinct department names are counted only for the confirmation and progress text; a
		// name heading two blocks counts once.
		for(int i=0;i<vos.length;i++){
			// 只统计带机构名的行
			String deptname = (String) vos[i][0].getCustProperty("deptname");
			if(!TBUtil.getTBUtil().isEmpty(deptname)){
				orgs.add(deptname);	
			}
		}
		if(MessageBox.confirm(this, "此操作会按机构导出"+orgs.size()+"个Excel,点击确定选择保存到的目录.")){
			JFileChooser fc = new JFileChooser();
			fc.setCurrentDirectory(new File("."));
			fc.setDialogTitle("请选择要保存到的目录,本次生存"+orgs.size()+"个文件.");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setAcceptAllFileFilterUsed(false);
			int result = fc.showSaveDialog(this);
			if (result != JFileChooser.APPROVE_OPTION)
				return;
			final String savePath = fc.getSelectedFile().getPath();
			// File writing runs under a splash window that shows progress.
			new SplashWindow(this, "正在导出...", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					SplashWindow splash = (SplashWindow) e.getSource();
					try {
						// The signature column is added only when the menu setting is Y; the
						// default is N.
						String qz = getMenuConfMapValueAsStr("是否显示签字","N");
						List all = new ArrayList();
						String exportDeptName ="";
						int index = 0;
						BillCellPanel exportPanel = new BillCellPanel();
						// A row with a deptname property starts a new block and first flushes the
						// previous block to a file; other rows join the current block.
						for(int i=0;i<vos.length;i++){
							String deptname = (String) vos[i][0].getCustProperty("deptname");
							if(!TBUtil.getTBUtil().isEmpty(deptname)){
								//出现新的机构名时，先生成上一个机构的Excel
								if(all !=null && all.size()>0){
									BillCellVO cellvo = new BillCellVO();
									BillCellItemVO[][] nvos = (BillCellItemVO[][])all.toArray(new BillCellItemVO[0][0]);
									cellvo.setCellItemVOs(nvos);
									cellvo.setCollength(nvos[0].length);
									cellvo.setRowlength(nvos.length);
									exportPanel.loadBillCellData(cellvo);
									// The file is named after the department; a name that heads
									// two blocks writes the same file twice, so the later block
									// replaces the earlier one.
									String filename = savePath + File.separator +exportDeptName+".xls"; 
									byte[] b = exportPanel.getExportExcelBytes(null);
									TBUtil.getTBUtil().writeBytesToOutputStream(new FileOutputStream(filename), b);
									splash.setWaitInfo("导出进度:"+ ++index+"/" + orgs.size());
									all.clear();
								}
								//如果显示签字,在行尾追加签字列
								if("Y".equals(qz)){
									// In signature mode the row is copied and gains a 签字 cell here
									// and a blank cell on other rows, so every row grows by one
									// column.
									List newlist = new ArrayList();
									for(int j=0;j<vos[i].length;j++)
										newlist.add(vos[i][j]);
									BillCellItemVO cell_qz = new BillCellItemVO();
									cell_qz.setCellvalue("签字");
									newlist.add(cell_qz);
									all.add(newlist.toArray(new BillCellItemVO[0]));
								}else
									all.add(vos[i]);
								exportDeptName = deptname;
							}else{
								if("Y".equals(qz)){
									List newlist = new ArrayList();
									for(int j=0;j<vos[i].length;j++)
										newlist.add(vos[i][j]);
									BillCellItemVO cell_qz = new BillCellItemVO();
									cell_qz.setCellvalue(""); //空白列
									newlist.add(cell_qz);
									all.add(newlist.toArray(new BillCellItemVO[0]));
								}else
									all.add(vos[i]);
							}
						}
						// The last block has no following department row to trigger it, so it is
						// flushed here.
						if(all.size()>0){
							BillCellVO cellvo = new BillCellVO();
							BillCellItemVO[][] nvos = (BillCellItemVO[][])all.toArray(new BillCellItemVO[0][0]);
							cellvo.setCellItemVOs(nvos);
							cellvo.setCollength(nvos[0].length);
							cellvo.setRowlength(nvos.length);
							exportPanel.loadBillCellData(cellvo);
							String filename = savePath + File.separator +exportDeptName+".xls"; 
							byte[] b = exportPanel.getExportExcelBytes(null);
							TBUtil.getTBUtil().writeBytesToOutputStream(new FileOutputStream(filename), b);
							splash.setWaitInfo("导出进度:"+ ++index+"/" + orgs.size());
							all.clear();
						}
						MessageBox.show(splash, "导出成功");
					} catch (Exception ex) {
						// On failure the splash is closed and the error shown; files already
						// written stay in the directory.
						splash.closeWindow();
						MessageBox.showException(cellpanel, ex);
					} 
				}
			}, false);
			
		}
	}

}
