/*
 * Stand-in for XCL-Charts' org.xclcharts.renderer.XChart (no registry serves it): the base of a chart,
 * its drawing range on the view and the padding around the plot area.
 */
package org.xclcharts.renderer;

import android.graphics.Canvas;

/**
 * 图表基类
 */
public abstract class XChart {

	protected float width;
	protected float height;
	protected float paddingLeft;
	protected float paddingTop;
	protected float paddingRight;
	protected float paddingBottom;

	/** 图表所占范围（视图宽高） */
	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** 绘图区内边距 */
	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public abstract void render(Canvas canvas);
}
