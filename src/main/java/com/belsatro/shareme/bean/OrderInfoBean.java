/*
 * Serializable holder of seven string fields for one order entry, each with a plain getter and
 * setter.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {

	private String ids;
	private String remark;
	private String nm;
	/**
	 * num is kept as text, so a caller doing arithmetic must parse it; a null or non-numeric value
	 * passes through unchecked.
	 */
	private String num;
	private String transport;
	private String att;
	private String color;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNm() {
		return nm;
	}

	public void setNm(String nm) {
		this.nm = nm;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getAtt() {
		return att;
	}

	public void setAtt(String att) {
		this.att = att;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
