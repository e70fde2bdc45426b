/*
 * Section row over GiftGoodsBean.GlistBean items in which both headers and items also keep the
 * GiftGoodsBean they came from.
 */
package com.belsatro.shareme.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

public class GiftSection extends SectionEntity<GiftGoodsBean.GlistBean> implements Serializable {

	/**
	 * Set by both constructors, so a header and its items can point at the same parent bean.
	 */
	private GiftGoodsBean headbean;

	public GiftSection(boolean isHeader, String header, GiftGoodsBean headbean) {
		super(isHeader, header);
		this.headbean = headbean;
	}

	public GiftSection(GiftGoodsBean.GlistBean glistBean, GiftGoodsBean headbean) {
		super(glistBean);
		this.headbean = headbean;
	}

	public GiftGoodsBean getHeadbean() {
		return headbean;
	}

	public void setHeadbean(GiftGoodsBean headbean) {
		this.headbean = headbean;
	}
}
