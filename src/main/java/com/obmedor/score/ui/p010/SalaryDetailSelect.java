/*
 * Shows one month's rows of excel_tab_31 to department leaders, limited by the logged-in user's
 * department and role. initialize stacks the quick-query panel above the list and pre-fills the
 * month, and the quick-query action reaches onQuery through actionPerformed. onQuery looks up the
 * user's department, the user's role with id 100, and the departments named in a system option,
 * then checks that the month has data. The "Allow" option, Y or N, then picks the query that loads
 * the list. When no configured department matches, the list keeps whatever it showed before.
 */
package com.obmedor.score.ui.p010;

import cn.com.infostrategy.to.common.TBUtil;
import cn.com.infostrategy.to.common.WLTRemoteException;
import cn.com.infostrategy.ui.common.AbstractWorkPanel;
import cn.com.infostrategy.ui.common.ClientEnvironment;
import cn.com.infostrategy.ui.common.MessageBox;
import cn.com.infostrategy.ui.common.UIUtil;
import cn.com.infostrategy.ui.common.WLTSplitPane;
import cn.com.infostrategy.ui.mdata.BillListPanel;
import cn.com.infostrategy.ui.mdata.BillQueryPanel;
import cn.com.infostrategy.ui.mdata.querycomp.QueryCPanel_UIRefPanel;
import cn.com.pushworld.salary.ui.SalaryUIUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 员工薪酬信息选择查看
 */
public class SalaryDetailSelect extends AbstractWorkPanel implements ActionListener {
	BillListPanel list = new BillListPanel("EXCEL_TAB_31_CODE1");
	private BillQueryPanel query = new BillQueryPanel("SAL_TARGET_CHECK_LOG_PERSON");
	/**
	 * Read once when the panel is built; both user lookups in onQuery are keyed by this ID.
	 */
	String loginID = ClientEnvironment.getInstance().getLoginUserID();//当前登录用户ID
	/**
	 * Only "Y" and "N" lead to a query in onQuery; any other value loads nothing after the month
	 * check.
	 */
	private String Allow = TBUtil.getTBUtil().getSysOptionStringValue("部门领导查看绩效明细", null);
	/**
	 * This text is placed as-is inside the IN (...) clause in onQuery, so it must be a
	 * comma-separated list of quoted department names.
	 */
	private String dept = TBUtil.getTBUtil().getSysOptionStringValue("指定部门领导查看绩效明细", null);
	/**
	 * Must match the concat(year,'-',month) form stored in excel_tab_31, or every query here
	 * returns no rows.
	 */
	String checkdate;

	public void initialize() {

		try {
			// Routes quick-query clicks to actionPerformed, with the query panel as the event
			// source.
			query.addBillQuickActionListener(this);
			// 赋值检索条件默认日期
			QueryCPanel_UIRefPanel dateRef = (QueryCPanel_UIRefPanel) query.getCompentByKey("checkdate");
			SalaryUIUtil util = new SalaryUIUtil();
			String checkDate = util.getCheckDate();
			dateRef.setValue(checkDate);
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.add(list, BorderLayout.CENTER);
			WLTSplitPane splitpanel = new WLTSplitPane(JSplitPane.VERTICAL_SPLIT, query, mainPanel);
			splitpanel.setOpaque(false);
			splitpanel.setDividerLocation(40);
			this.add(splitpanel);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// 点击检索按钮
		if (e.getSource() == query) {
			try {
				onQuery();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private void onQuery() {
		// The query reads the month fresh on every click, so editing the date and searching again
		// switches months.
		checkdate = (String) query.getQuickQueryConditionAsMap().get("checkdate");
		try{
		 String Logindeptid = UIUtil.getStringValueByDS(null, "select deptid from v_pub_user_post_1 where userid='" + loginID + "'");
		 String[][] deptid = UIUtil.getStringArrayByDS(null, "select id,name from pub_corp_dept where name in("+dept+")");
		 // Stays null when the user lacks role 100, and the constant-first equals checks below
		 // then treat the user as unauthorised.
		 String rolename=UIUtil.getStringValueByDS(null, "select rolename from v_pub_user_role_1 where userid='" + loginID + "' and roleid=100");
		 String[][] str=UIUtil.getStringArrayByDS(null, "select * from excel_tab_31 where concat(year,'-',month)=?", checkdate);
		 // The same query still runs on an empty month, so the list is cleared rather than left
		 // showing an older month.
		 if(str.length<=0){
			String checkd = "select * from excel_tab_31 where concat(year,'-',month)=?";
				list.QueryData(checkd, checkdate);
				MessageBox.show(this, "没有该月份的数据");
				return;
		 }
		 // In N mode, three named departments also see rows whose C holds their customer-manager
		 // category. Any other listed department sees only rows whose B equals its name.
		 if(Allow.equals("N")){
		// The first matching department loads the list and break outer ends the scan. The "no
		// permission" message appears only when the last entry is reached without a match, so an
		// empty department list shows nothing.
		outer:for(int i=0;i<deptid.length;i++){
			  if(deptid[i][0].toString().equals(Logindeptid) && "部门考核评分人".equals(rolename)){
					 if(deptid[i][1].toString().equals("公司业务部")){
						 //部门领导查看部门全部下级数据 公司业务部
						 String checkdtrue = "select * from excel_tab_31 where concat(year,'-',month)=? and (B='公司业务部' or C='公司业务客户经理') order by C" ;
						 list.QueryData(checkdtrue, checkdate);
						 break outer;
				     }
					 else if(deptid[i][1].toString().equals("零售业务部")){
						 //部门领导查看部门全部下级数据 零售业务部
						 String checkdtrue = "select * from excel_tab_31 where concat(year,'-',month)=? and (B='零售业务部' or C='零售客户经理') order by C" ;
						 list.QueryData(checkdtrue, checkdate);
						 break outer;
				     }
					 else if(deptid[i][1].toString().equals("三农业务部")){
						 //部门领导查看部门全部下级数据 三农业务部
						 String checkdtrue = "select * from excel_tab_31 where concat(year,'-',month)=? and (B='三农业务部' or C='三农客户经理') order by C" ;
						 list.QueryData(checkdtrue, checkdate);
						 break outer;
				     }else{
						 String checkdtrue =  "select * from excel_tab_31 where concat(year,'-',month)=? and B=? order by C" ;
						 list.QueryData(checkdtrue, checkdate, deptid[i][1].toString());
						 break outer;
					 }
				 }else if(i==deptid.length-1){
					 MessageBox.show(null, "您还没有权限查看！请联系科技部【李明】");
				 }
		    }
		}
		else if(Allow.equals("Y")){
			// In Y mode, a matching leader sees every row whose B is the department name, with the
			// same first-match and last-entry rules as N mode.
			outer:for(int i=0;i<deptid.length;i++){
				  if(deptid[i][0].toString().equals(Logindeptid) && "部门考核评分人".equals(rolename)){
						 //部门领导查看部门所有领导的下级数据 
						 String checkdtrue = "select * from excel_tab_31 where concat(year,'-',month)=? and B=? order by C" ;
						 list.QueryData(checkdtrue, checkdate, deptid[i][1].toString());
						 break outer;
					 }else if(i==deptid.length-1){
						 MessageBox.show(null, "您还没有权限查看！请联系科技部【李明】");
					 }
			    }	
		}
		 
		 }catch (WLTRemoteException g) {
				g.printStackTrace();
			}  catch (Exception g) {
				g.printStackTrace();
			} 
			
		}
	}
