/*
 * First-level entry of an expandable filter list whose children are FiltrateBean. It stores the
 * user's picks for this group (brand id, country id and label name, per the comments) plus a top
 * and a bottom value. It always reports item type 1 and level 1 to the adapter.
 */
package com.belsatro.shareme.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Level1Item extends AbstractExpandableItem<FiltrateBean> implements MultiItemEntity, Serializable {
	private String selectBid; // 被选中的品牌id
	private String ctyid; // 被选中的国家id
	private String selectValue; // 被选择的标签name
	private boolean iseclect;
	private int type;
	/**
	 * Separate from the children held by the expandable base class; setting this list does not add
	 * sub-items.
	 */
	private List<FiltrateBean> filtrateBeanList;
	private String bottomValue;
	private String topValue;

	public String getSelectBid() {
		return selectBid;
	}

	public void setSelectBid(String selectBid) {
		this.selectBid = selectBid;
	}

	public String getCtyid() {
		return ctyid;
	}

	public void setCtyid(String ctyid) {
		this.ctyid = ctyid;
	}

	public String getSelectValue() {
		return selectValue;
	}

	public void setSelectValue(String selectValue) {
		this.selectValue = selectValue;
	}

	public boolean isIseclect() {
		return iseclect;
	}

	public void setIseclect(boolean iseclect) {
		this.iseclect = iseclect;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<FiltrateBean> getFiltrateBeanList() {
		return filtrateBeanList;
	}

	public void setFiltrateBeanList(List<FiltrateBean> filtrateBeanList) {
		this.filtrateBeanList = filtrateBeanList;
	}

	public String getBottomValue() {
		return bottomValue;
	}

	public void setBottomValue(String bottomValue) {
		this.bottomValue = bottomValue;
	}

	public String getTopValue() {
		return topValue;
	}

	public void setTopValue(String topValue) {
		this.topValue = topValue;
	}

	/**
	 * Prints only bottomValue, topValue and type; the selection fields are left out.
	 */
	@Override
	public String toString() {
		return "Level1Item{" +
				", bottomValue='" + bottomValue + '\'' +
				", topValue='" + topValue + '\'' +
				", type=" + type;
	}

	/**
	 * Fixed at 1 for every instance whatever the type field holds, so setType does not change the
	 * adapter's view type.
	 */
	@Override
	public int getItemType() {
		return 1;
	}

	@Override
	public int getLevel() {
		return 1;
	}
}
