/*
 * Draws a TextView's text turned a quarter turn counter-clockwise. The base class measures and
 * lays out the text as if it were horizontal, with the width and height specs swapped. onDraw then
 * rotates the canvas so that this horizontal layout is painted along the view's height.
 */
package com.elvenor.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 竖排文字：把文字逆时针转 90 度画出，自下而上阅读
 */
public class VerticalTextView extends TextView {

	public VerticalTextView(Context context) {
		super(context);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽高互换后按横排测量
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Swaps the result back; for example, text laid out 200 wide and 40 tall gives a view 40
		// wide and 200 tall.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint textPaint = getPaint();
		// Colour and drawable state are set by hand because the text layout is drawn directly
		// rather than through super.onDraw.
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();
		canvas.save();
		// Moving to the bottom-left corner and rotating by -90 degrees makes the canvas x axis
		// point up, so the text runs bottom to top; the padding offset is then applied in the
		// rotated frame.
		canvas.translate(0, getHeight());
		canvas.rotate(-90);
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		if (getLayout() != null) {
			getLayout().draw(canvas);
		}
		canvas.restore();
	}
}
