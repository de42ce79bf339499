// 替身(stand-in)：代替平台 cn.com.infostrategy 的 AbstractTMO，不是平台代码。
package cn.com.infostrategy.to.mdata.templetvo;

import cn.com.infostrategy.to.common.HashVO;

/**
 * 代码中定义的模板:主表与各个字段
 */
public abstract class AbstractTMO {
	public abstract HashVO getPub_templet_1Data();

	public abstract HashVO[] getPub_templet_1_itemData();
}
