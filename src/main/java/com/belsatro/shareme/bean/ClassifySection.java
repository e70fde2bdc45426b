/*
 * Wraps a ClassifyBean.ClistBean as a section list row: one constructor makes a header with text,
 * the other an ordinary item.
 */
package com.belsatro.shareme.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

public class ClassifySection extends SectionEntity<ClassifyBean.ClistBean> implements Serializable {

	public ClassifySection(boolean isHeader, String header) {
		super(isHeader, header);
	}

	public ClassifySection(ClassifyBean.ClistBean clistBean) {
		super(clistBean);
	}
}
