// 替身(stand-in)：代替平台 cn.com.infostrategy 的 StringItemVO，不是平台代码。
package cn.com.infostrategy.to.mdata;

/**
 * 列表单元格中的文本
 */
public class StringItemVO {
	private String value;

	public StringItemVO(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
