// 替身(stand-in)：代替薪酬模块 cn.com.pushworld.salary 的 SalaryUIUtil 及其服务，不是薪酬模块代码。
package cn.com.pushworld.salary.ui;

import cn.com.infostrategy.to.common.HashVO;
import cn.com.infostrategy.to.mdata.BillCellItemVO;
import cn.com.infostrategy.to.mdata.BillCellVO;
import cn.com.infostrategy.ui.common.UIUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 薪酬模块客户端工具
 */
public class SalaryUIUtil {

	/**
	 * 最近一次考核的月份
	 */
	public String getCheckDate() throws Exception {
		return UIUtil.getStringValueByDS(null, "select max(checkdate) from sal_target_check_log");
	}

	/**
	 * 薪酬模块的服务
	 */
	public static SalaryUIUtil getService() {
		return new SalaryUIUtil();
	}

	/**
	 * 机构计价工作量表:每个机构先一行表头(机构名称,机构合计,姓名,各指标分组(机构金额)),
	 * 其下每人一行(首行带机构名称和机构合计,各分组为人员分配的金额)
	 * @param deptid 为空时取全部机构
	 * @param excludedStationKinds 不参与统计的岗位归类
	 */
	public BillCellVO getJJTargetDeptJXMoney(String logid, String deptid, String[] excludedStationKinds) throws Exception {
		String from = " from sal_dept_check_score t1 left join pub_corp_dept t2 on t1.checkeddept=t2.id left join sal_target_list t3 on t1.targetid=t3.id where t1.targettype='部门计价指标' and t1.logid=" + logid + (deptid == null ? "" : " and t1.checkeddept=" + deptid);
		String[][] groups = UIUtil.getStringArrayByDS(null, "select t3.reportgroup" + from + " group by t3.reportgroup order by min(t1.targetcode)");
		Map<String, String> depts = new LinkedHashMap<String, String>(); //机构ID与名称
		Map<String, String> deptMoney = new HashMap<String, String>(); //机构ID_分组与金额
		for (String[] row : UIUtil.getStringArrayByDS(null, "select t1.checkeddept,t2.name,t3.reportgroup,round(sum(t1.checkscore))" + from + " group by t1.checkeddept,t2.name,t2.linkcode,t3.reportgroup order by t2.linkcode")) {
			depts.put(row[0], row[1]);
			deptMoney.put(row[0] + "_" + row[2], row[3]);
		}
		Map<String, String> personMoney = UIUtil.getHashMapBySQLByDS(null, "select concat(userid,'_',reportgroup),money from sal_person_allot_money where logid=" + logid);
		List<String> excluded = excludedStationKinds == null ? Collections.<String> emptyList() : Arrays.asList(excludedStationKinds);
		List<BillCellItemVO[]> rows = new ArrayList<BillCellItemVO[]>();
		for (Map.Entry<String, String> dept : depts.entrySet()) {
			//机构表头行
			BillCellItemVO[] header = new BillCellItemVO[3 + groups.length];
			header[0] = newCell("机构名称");
			header[0].setCustProperty("deptname", dept.getValue());
			header[1] = newCell("机构合计");
			header[2] = newCell("姓名");
			BigDecimal total = BigDecimal.ZERO;
			for (int k = 0; k < groups.length; k++) {
				String money = deptMoney.getOrDefault(dept.getKey() + "_" + groups[k][0], "0");
				header[3 + k] = newCell(groups[k][0] + "(" + money + ")");
				total = total.add(new BigDecimal(money));
			}
			rows.add(header);
			//人员行,机构没有人时也留一行
			List<HashVO> persons = new ArrayList<HashVO>();
			for (HashVO person : UIUtil.getHashVoArrayByDS(null, "select id,name,stationkind from v_sal_personinfo where deptid=" + dept.getKey() + " and (isuncheck is null or isuncheck='N') order by postseq+0")) {
				if (!excluded.contains(person.getStringValue("stationkind"))) {
					persons.add(person);
				}
			}
			if (persons.isEmpty()) {
				persons.add(new HashVO());
			}
			for (int p = 0; p < persons.size(); p++) {
				BillCellItemVO[] row = new BillCellItemVO[3 + groups.length];
				row[0] = newCell(p == 0 ? dept.getValue() : "");
				row[1] = newCell(p == 0 ? total.toPlainString() : "");
				row[2] = newCell(persons.get(p).getStringValue("name", ""));
				for (int k = 0; k < groups.length; k++) {
					String money = personMoney.get(persons.get(p).getStringValue("id") + "_" + groups[k][0]);
					row[3 + k] = newCell(money == null ? "" : money);
				}
				rows.add(row);
			}
		}
		BillCellVO cellVO = new BillCellVO();
		cellVO.setCellItemVOs(rows.toArray(new BillCellItemVO[0][]));
		cellVO.setRowlength(rows.size());
		cellVO.setCollength(3 + groups.length);
		return cellVO;
	}

	private static BillCellItemVO newCell(String value) {
		BillCellItemVO cell = new BillCellItemVO();
		cell.setCellvalue(value);
		return cell;
	}
}
