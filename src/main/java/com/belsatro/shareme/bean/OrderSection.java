/*
 * Section row over GoodsBean items that also keeps its parent OrderBean. Its isMore flag starts
 * false and changes only through setMore, and unlike GiftSection it is not Serializable.
 */
package com.belsatro.shareme.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class OrderSection extends SectionEntity<GoodsBean> {


	private boolean isMore;
	private OrderBean headbean;

	public OrderSection(boolean isHeader, String header, OrderBean headbean) {
		super(isHeader, header);
		this.headbean = headbean;
	}

	public OrderSection(GoodsBean goodsBean, OrderBean headbean) {
		super(goodsBean);
		this.headbean = headbean;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean more) {
		isMore = more;
	}

	public OrderBean getHeadbean() {
		return headbean;
	}

	public void setHeadbean(OrderBean headbean) {
		this.headbean = headbean;
	}
}
