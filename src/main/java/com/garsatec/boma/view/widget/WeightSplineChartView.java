/*
 * Plots daily weights as a smooth line. setChartData swaps the list and requests a redraw. onDraw
 * lays out one column per day, scales the recorded values between the lowest and highest reading,
 * and links them with a Bezier path; the Path and Paint are reused across draws.
 */
package com.garsatec.boma.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garsatec.boma.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 一周体重曲线：每个值是一天的体重，0 表示当天没有记录，不画点。
 * 有记录的点用平滑曲线连起来，点上写体重，底部写“第几天”。
 */
public class WeightSplineChartView extends View {

	private static final int DAYS = 7;

	private List<Double> dataList = new ArrayList<Double>();

	private Paint paint;

	private Path path = new Path();

	private DecimalFormat decimalFormat = new DecimalFormat("0.0");

	public WeightSplineChartView(Context context) {
		this(context, null);
	}

	public WeightSplineChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeightSplineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setChartData(List<Double> dataList) {
		// The caller's list is kept by reference, not copied. A null becomes an empty list, which
		// draws the no-data text.
		this.dataList = dataList != null ? dataList : new ArrayList<Double>();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
		float left = textSize;
		float right = getWidth() - textSize;
		float top = textSize * 2.5f;
		float bottom = getHeight() - textSize * 2;
		// At least seven columns are laid out, so a three-day list leaves four labelled but empty
		// columns on the right; a longer list gets one column per entry.
		int columns = Math.max(DAYS, dataList.size());
		float step = (right - left) / columns;

		// 横轴和“第几天”
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		paint.setStrokeWidth(density);
		paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setColor(Color.rgb(0x66, 0x66, 0x66));
		for (int i = 0; i < columns; i++) {
			canvas.drawText(getResources().getString(R.string.widget_chart_day, i + 1), left + step * (i + 0.5f),
					bottom + textSize * 1.5f, paint);
		}

		// 有记录的点
		List<float[]> points = new ArrayList<float[]>();
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (Double value : dataList) {
			if (value != null && value > 0) {
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		}
		// When no value is positive, min stays at Double.MAX_VALUE and max at its negative, so min
		// > max means there is nothing to plot.
		if (min > max) {
			canvas.drawText(getResources().getString(R.string.widget_chart_no_data), getWidth() / 2f,
					(top + bottom) / 2, paint);
			return;
		}
		// 上下各留 1 公斤
		min -= 1;
		// The padding also keeps max - min at 2 or more, so equal readings never divide by zero.
		// For example, readings 60.0 and 61.0 give a range of 59 to 62, and 60.0 sits a third of
		// the way up.
		max += 1;
		for (int i = 0; i < dataList.size(); i++) {
			Double value = dataList.get(i);
			if (value != null && value > 0) {
				float y = (float) (bottom - (bottom - top) * (value - min) / (max - min));
				// Each entry holds x, y and the raw weight. x is the column centre, so index 2
				// lands at left + 2.5 steps; days without a record are skipped, and the curve
				// joins their neighbours.
				points.add(new float[] { left + step * (i + 0.5f), y, value.floatValue() });
			}
		}

		// 平滑曲线：相邻两点之间用三次贝塞尔曲线，控制点取在两点水平中间
		paint.setColor(Color.rgb(0xE8, 0x6C, 0x8F));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		path.reset();
		path.moveTo(points.get(0)[0], points.get(0)[1]);
		for (int i = 1; i < points.size(); i++) {
			float[] p0 = points.get(i - 1);
			float[] p1 = points.get(i);
			float midX = (p0[0] + p1[0]) / 2;
			// Both control points share midX and take the y of their own end point, so the curve
			// is flat at each dot and its height stays between the two readings.
			path.cubicTo(midX, p0[1], midX, p1[1], p1[0], p1[1]);
		}
		canvas.drawPath(path, paint);

		paint.setStyle(Paint.Style.FILL);
		for (float[] point : points) {
			paint.setColor(Color.rgb(0xE8, 0x6C, 0x8F));
			canvas.drawCircle(point[0], point[1], 4 * density, paint);
			paint.setColor(Color.rgb(0x66, 0x66, 0x66));
			// The weight label uses one decimal place and sits one text height above the dot.
			canvas.drawText(decimalFormat.format(point[2]), point[0], point[1] - textSize, paint);
		}
	}
}
