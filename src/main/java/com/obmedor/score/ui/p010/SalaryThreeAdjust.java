/*
 * Lists and exports, per teller code, one month's summed nei and wai amounts from v_excel_tab_3.
 * initialize places the quick-query panel above a button bar and the list, and actionPerformed
 * sends query clicks to onQuery and the export button to onExport. onQuery stores the chosen month
 * in checkdate and fills the list. onExport runs only when the list has rows, asks for a folder,
 * and inside a SplashWindow task writes an .xls with jxl by re-running the grouped query. Because
 * checkdate is shared, the exported file always reflects the last month queried.
 */
package com.obmedor.score.ui.p010;

import cn.com.infostrategy.to.common.TBUtil;
import cn.com.infostrategy.to.mdata.BillVO;
import cn.com.infostrategy.ui.common.AbstractWorkPanel;
import cn.com.infostrategy.ui.common.MessageBox;
import cn.com.infostrategy.ui.common.SplashWindow;
import cn.com.infostrategy.ui.common.UIUtil;
import cn.com.infostrategy.ui.common.WLTButton;
import cn.com.infostrategy.ui.common.WLTSplitPane;
import cn.com.infostrategy.ui.mdata.BillListPanel;
import cn.com.infostrategy.ui.mdata.BillQueryPanel;
import cn.com.infostrategy.ui.mdata.querycomp.QueryCPanel_UIRefPanel;
import cn.com.pushworld.salary.ui.SalaryUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 三条线应收调整
 */
public class SalaryThreeAdjust extends AbstractWorkPanel implements ActionListener{
    private BillQueryPanel query = new BillQueryPanel("SAL_TARGET_CHECK_LOG_PERSON");
    BillListPanel listpanel=new BillListPanel("THREE_ADJUST_ZZL_CODE1");
    private WLTButton btn_export = new WLTButton("导出excel");
    /**
     * Set by onQuery and reused by onExport for both the file name and the export query.
     */
    String checkdate;
	@Override
	public void initialize() {
		try {
			query.addBillQuickActionListener(this);
			// 赋值检索条件默认日期
			QueryCPanel_UIRefPanel dateRef = (QueryCPanel_UIRefPanel) query.getCompentByKey("checkdate");
			SalaryUIUtil util = new SalaryUIUtil();
			String checkDate = util.getCheckDate();
			dateRef.setValue(checkDate);
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.add(getBtnPanel(), BorderLayout.NORTH);
			mainPanel.add(listpanel,BorderLayout.CENTER);
			WLTSplitPane splitpanel=new WLTSplitPane(JSplitPane.VERTICAL_SPLIT,query,mainPanel);
			splitpanel.setOpaque(false);
			splitpanel.setDividerLocation(40);
			this.add(splitpanel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JPanel getBtnPanel(){
		JPanel panel  = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setOpaque(false);
        
        // Makes the export button's source check in actionPerformed reach onExport.
        btn_export.addActionListener(this);
        panel.add(btn_export);
		
		return panel;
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
        else if (e.getSource() == btn_export) {
			onExport();
		}
	}
	 private void onQuery() throws Exception {
		 checkdate = (String) query.getQuickQueryConditionAsMap().get("checkdate");
		 //判断该月份数据是否存在
		 String logid = UIUtil.getStringValueByDS(null, "select * from excel_tab_3  where concat(year,'-',month)=?", checkdate);
	        if(TBUtil.isEmpty(logid)){
	        	// Still runs for an empty month so the list is cleared before the message.
	        	String str = "select * from v_excel_tab_3 where concat(year,'-',month)=?";
				listpanel.QueryData(str, checkdate);
				MessageBox.show(this, "没有该日期的数据");
	        }else
			{
	        	// group by code gives one row per teller code, with nei and wai summed across that
	        	// code's rows. name, dept and state are taken from within each group.
	        	String str =  "select name,code,dept,state,sum(nei) nei,sum(wai) wai  from v_excel_tab_3 where concat(year,'-',month)=? group by code order by dept";
				listpanel.QueryData(str, checkdate);
			}
	 }
	 
	 private void onExport() {
			// The list decides whether export proceeds, but the sheet's cells come from a new
			// database query, not from these BillVOs.
			BillVO[] vo = listpanel.getAllBillVOs();
			if (vo.length <= 0) {
				MessageBox.show(null, "没有数据！请选择日期查询");
				return;
			}
			
			JFileChooser fc = new JFileChooser();//选择弹出路径,导出地址
			fc.setCurrentDirectory(new File("."));
			fc.setDialogTitle("请选择要保存到的目录");
			// Only a folder is picked; the file name is built later from checkdate.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setAcceptAllFileFilterUsed(false);
			int result = fc.showSaveDialog(this);
			if (result != JFileChooser.APPROVE_OPTION) {// 如果是未选中文件就退出此次流程
				return;
			}
			String savePath = fc.getSelectedFile().getPath();
			// SplashWindow shows a wait box sized 366 by 366 while this action writes the file.
			new SplashWindow(this, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
		                // The file name joins the folder, the month and a fixed suffix, so
		                // exporting the same month twice targets the same file.
		                File file = new File(savePath+File.separator+checkdate+"三条线应收调整.xls");
		                try{
		                     // If the file already exists, createNewFile just returns false, and
		                     // the stream opened next overwrites it.
		                     file.createNewFile();
		                     FileOutputStream os = new FileOutputStream(file);
		                     //创建工作簿
		                     WritableWorkbook wwb = Workbook.createWorkbook(os);
		                     //sheet
		                     WritableSheet sheet = wwb.createSheet(checkdate+"三条线应收调整", 0);
		                     Label label  = null;//单元格
		                   //设置头的格式
		                     WritableCellFormat wcfFC = new WritableCellFormat();
		                   //标题格式设置
		                   		wcfFC.setBackground(Colour.YELLOW);
		                   		wcfFC.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
		                   	//第一行设置列名
		                     label  = new Label(0,0,"姓名",wcfFC);
		                     sheet.addCell(label);
		                     label  = new Label(1,0,"柜员号",wcfFC);
		                     sheet.addCell(label);
		                     label  = new Label(2,0,"职称",wcfFC);
		                     sheet.addCell(label);
		                     label  = new Label(3,0,"贷款类型",wcfFC);
		                     sheet.addCell(label);
		                     label  = new Label(4,0,"表内欠息",wcfFC);
		                     sheet.addCell(label);
		                     label  = new Label(5,0,"表外欠息",wcfFC);
		                     sheet.addCell(label);	                     
			                     //遍历v_excel_tab_3中按柜员号汇总的数据
			                     	String[][] str=UIUtil.getStringArrayByDS(null, "select name,code,dept,state,sum(nei),sum(wai)  from v_excel_tab_3 where concat(year,'-',month)=? group by code order by dept", checkdate);
			                     // a is the sheet row, always i + 1, so the first data row lands
			                     // at row 1 under the header.
			                     int a =0;
			                     for(int i=0;i<str.length;i++){
			                    	 a=a+1;
			                    	 for(int j=0;j<str[i].length;j++){
			                    		 try{
			                    			 WritableCellFormat wcfFCC = new WritableCellFormat();
			                    			 wcfFCC.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
			                    			 // Column j maps directly to the j-th selected column.
			                    			 // A failure on one cell is printed and leaves only
			                    			 // that cell empty.
			                    			 Label labell  = new Label(j,a,str[i][j].toString(),wcfFCC);
			                    			 sheet.addCell(labell);		                    			
			                    		 }catch (Exception g) {
			                    			 g.printStackTrace();
										}
			                    	 }
			                     }
		                    // write must come before close for the workbook's content to reach the
		                    // stream. The success message appears only when no step above threw.
		                    wwb.write();
		                    wwb.close();
		                    os.flush();
		                    MessageBox.show(null, "导出成功");
		                 }catch (Exception a){
		                    a.printStackTrace();
				                }
						}
					}, 366, 366);// SplashWindow打开一个进度等待框
		    }

}
