/*
 * Stand-in for XCL-Charts' com.xclcharts.view.GraphicalView (no registry serves it), written from its
 * subclass: a View that draws its charts through render(Canvas) from onDraw.
 */
package com.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表视图基类
 */
public abstract class GraphicalView extends View {

	public GraphicalView(Context context) {
		super(context);
	}

	public GraphicalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GraphicalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	/** 绘制图表 */
	public abstract void render(Canvas canvas);
}
