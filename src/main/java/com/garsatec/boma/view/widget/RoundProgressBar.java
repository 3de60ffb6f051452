/*
 * Draws a ring whose filled share is the step count against the 10000-step goal, with the
 * percentage written inside. setProgress clamps negative values to 0 and requests a redraw. onDraw
 * sizes the ring from the smaller half-side of the view on every pass and caps progress at the
 * goal.
 */
package com.garsatec.boma.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上从顶部顺时针画出进度，环内下方写百分比。
 * 进度为当天步数，满格为 10000 步。
 */
public class RoundProgressBar extends View {

	private static final int MAX = 10000;// 每日目标步数

	private int progress;

	private Paint paint;

	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 设置进度（步数），超过目标按满格画
	 */
	public void setProgress(int progress) {
		this.progress = progress < 0 ? 0 : progress;
		// postInvalidate allows this to be called off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float ringWidth = 8 * density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is centred on the radius, so half the ring width is taken off to keep it
		// inside the view. A view too small for the ring draws nothing.
		float radius = Math.min(cx, cy) - ringWidth / 2;
		if (radius <= 0) {
			return;
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
		canvas.drawCircle(cx, cy, radius, paint);

		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setColor(Color.rgb(0xE8, 0x6C, 0x8F));
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Angle -90 is the top of the circle, and the sweep runs clockwise. Example: 2500 steps
		// give a 90 degree sweep; 15000 steps are capped to a full 360.
		canvas.drawArc(oval, -90, 360f * Math.min(progress, MAX) / MAX, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setColor(Color.rgb(0x66, 0x66, 0x66));
		// Integer division truncates, so 2599 steps show 25%, not 26%. The text sits at 60% of the
		// radius below the centre.
		canvas.drawText(Math.min(progress, MAX) * 100 / MAX + "%", cx, cy + radius * 0.6f, paint);
	}
}
