/*
 * Draws one segment of a step-count line chart inside a narrow view, and a row of these views side
 * by side forms the whole chart. setChartDataSet stores both end points and requests a redraw.
 * onDraw maps each y through toPixelY onto the band between the label rows, then draws the
 * baseline, the segment, its end dots and its labels.
 */
package com.garsatec.boma.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 计步折线图的一段：从左边的点画到右边的点。相邻两段在交界处画同一个点和同样的文字，
 * 拼起来就是完整的折线。纵坐标按对数刻度（步数加一后取 log10，10 万步到顶），
 * 点上方写步数（y - 1），底部写横坐标（第几天）。
 */
public class StepChartItemView extends View {

	private static final double MAX_LOG = 5;// 10 万步

	private boolean isStart;// 是否第一段

	private boolean isEnd;// 是否最后一段

	private int startX;

	private double startY;

	private int endX;

	private double endY;

	private Paint paint;

	public StepChartItemView(Context context) {
		this(context, null);
	}

	public StepChartItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StepChartItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 设置这一段的起点 (startX, startY) 和终点 (endX, endY)
	 */
	public void setChartDataSet(boolean isStart, boolean isEnd, int startX, double startY, int endX, double endY) {
		this.isStart = isStart;
		this.isEnd = isEnd;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		// A segment's end values must equal the next segment's start values so the shared dot and
		// labels line up at the common edge; this method does not check that.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 48 dp by 160 dp. resolveSize keeps an exact size given by the parent and caps
		// the request at an AT_MOST limit.
		setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
				resolveSize((int) (160 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
		float dotRadius = 3 * density;
		// Two text heights are kept clear above the plot for the step labels and two below the
		// baseline for the day labels.
		float top = textSize * 2;
		float bottom = getHeight() - textSize * 2;
		// 首段的起点和末段的终点向里收，点不被边缘切掉
		float x1 = isStart ? textSize * 1.5f : 0;
		float x2 = isEnd ? getWidth() - textSize * 1.5f : getWidth();
		float y1 = toPixelY(startY, top, bottom);
		float y2 = toPixelY(endY, top, bottom);

		paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		paint.setStrokeWidth(density);
		canvas.drawLine(0, bottom, getWidth(), bottom, paint);

		paint.setColor(Color.rgb(0xE8, 0x6C, 0x8F));
		paint.setStrokeWidth(2 * density);
		canvas.drawLine(x1, y1, x2, y2, paint);
		canvas.drawCircle(x1, y1, dotRadius, paint);
		canvas.drawCircle(x2, y2, dotRadius, paint);

		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.rgb(0x66, 0x66, 0x66));
		// The cast happens before the subtraction, so a y of 1001.0 shows 1000 and a y of 1.0
		// shows 0.
		canvas.drawText(String.valueOf((long) startY - 1), x1, y1 - dotRadius * 2, paint);
		canvas.drawText(String.valueOf((long) endY - 1), x2, y2 - dotRadius * 2, paint);
		canvas.drawText(String.valueOf(startX), x1, bottom + textSize * 1.5f, paint);
		canvas.drawText(String.valueOf(endX), x2, bottom + textSize * 1.5f, paint);
	}

	private float toPixelY(double y, float top, float bottom) {
		// A y of 1 or less lands on the baseline, so log10 never sees zero or a negative value.
		// Otherwise y = 1001 gives log10 ≈ 3.0 and a ratio of 0.6, placing the dot 60% of the way
		// up, and any y above 100000 is clamped to the top.
		double ratio = y <= 1 ? 0 : Math.min(Math.log10(y) / MAX_LOG, 1);
		return (float) (bottom - (bottom - top) * ratio);
	}
}
