/*
 * Draws cumulative weight gain over 40 weeks as three recommended curves, plus an optional marked
 * point. setDataSet supplies per-week gains in grams, and sumDelta adds up those up to a given
 * week and converts them to kilograms. onDraw recomputes the axis range, grid, labels and curves
 * on every pass. addSpecialPoint stores one actual value. anminationAddLine moves
 * animationProgress from 0 to 1, so the curves grow week by week and the point appears once its
 * week is reached.
 */
package com.garsatec.boma.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garsatec.boma.R;
import com.garsatec.boma.model.vo.BmiWeekVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 孕期增重曲线：横轴为孕周，纵轴为累计增重（公斤）。每周的增重（克）累加后画出
 * 最小、最佳、最大三条推荐曲线，另可标出当前孕周的实际增重点。
 */
public class BmiChartView extends View {

	private static final int MAX_WEEK = 40;

	/**
	 * Animation length in milliseconds.
	 */
	private static final long ANIMATION_DURATION = 1500L;

	/**
	 * 纵轴的起点，增重图为 0，推荐体重图为孕前体重
	 */
	protected float baseWeight;

	private List<BmiWeekVo> dataSet = new ArrayList<BmiWeekVo>();

	private int specialWeek = -1;// 标出的孕周，-1 表示没有

	private float specialValue;

	private float animationProgress = 1f;// 曲线画出的比例

	private Paint paint;

	private Path path = new Path();

	private DecimalFormat decimalFormat = new DecimalFormat("0.0");

	public BmiChartView(Context context) {
		this(context, null);
	}

	public BmiChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BmiChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setDataSet(List<BmiWeekVo> dataSet) {
		// A null list is replaced with an empty one, so onDraw never has to check for null.
		this.dataSet = dataSet != null ? dataSet : new ArrayList<BmiWeekVo>();
		invalidate();
	}

	/**
	 * 标出第 week 周的实际增重 value（公斤）
	 */
	public void addSpecialPoint(int week, float value) {
		specialWeek = week;
		specialValue = value;
		invalidate();
	}

	/**
	 * 曲线从第 0 周起逐渐画出，画完后显示标出的点
	 */
	public void anminationAddLine() {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animationProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		// Progress is reset before start so the first frame already shows empty curves instead of
		// the full ones from the last draw.
		animationProgress = 0f;
		animator.start();
	}

	/**
	 * 到第 week 周为止的累计增重（公斤）；type 0 最小、1 最佳、2 最大
	 */
	private float sumDelta(int week, int type) {
		// Each call scans the whole data set. Records with weekId above week are skipped, and a
		// week listed twice is counted twice. Example: best deltas of 100, 200 and 300 g for weeks
		// 1 to 3 give sumDelta(2, 1) = 0.3 kg.
		float sum = 0;
		for (BmiWeekVo vo : dataSet) {
			if (vo.getWeekId() <= week) {
				// Any type other than 0 or 1 selects the maximum delta.
				sum += type == 0 ? vo.getMinWeightDelta() : type == 1 ? vo.getBestWeightDelta() : vo.getMaxWeightDelta();
			}
		}
		return sum / 1000f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
		// A left margin of three text heights leaves room for the weight labels; the bottom margin
		// of two holds the week labels.
		float left = textSize * 3;
		float right = getWidth() - textSize;
		float top = textSize;
		float bottom = getHeight() - textSize * 2;

		// 纵轴范围：0 到最大推荐增重与标出点中较大者，取整到 2 公斤
		float maxValue = Math.max(sumDelta(MAX_WEEK, 2), specialWeek >= 0 ? specialValue : 0);
		float minValue = Math.min(0, specialWeek >= 0 ? specialValue : 0);
		// Rounding gives even-kilogram gridlines with at least 1 kg of headroom. Example: a
		// maximum of 11.3 gives ceil(12.3 / 2) * 2 = 14, and a marked value of -1.5 gives yMin =
		// floor(-0.75) * 2 = -2. Since yMax is at least 2 and yMin at most 0, the range is never
		// zero and yScale stays finite.
		float yMax = (float) Math.ceil((maxValue + 1) / 2f) * 2;
		float yMin = (float) Math.floor(minValue / 2f) * 2;
		float xStep = (right - left) / MAX_WEEK;
		float yScale = (bottom - top) / (yMax - yMin);

		// 坐标轴和刻度
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(density);
		paint.setTextSize(textSize);
		// Gridlines step by 2 kg from yMin to yMax; each label shows baseWeight + y.
		for (float y = yMin; y <= yMax; y += 2) {
			float py = bottom - (y - yMin) * yScale;
			paint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
			canvas.drawLine(left, py, right, py, paint);
			paint.setColor(Color.rgb(0x66, 0x66, 0x66));
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(decimalFormat.format(baseWeight + y), left - textSize / 3, py + textSize / 3, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		// Week labels go every 4 weeks, from 0 to 40: eleven labels in all.
		for (int week = 0; week <= MAX_WEEK; week += 4) {
			canvas.drawText(getResources().getString(R.string.widget_chart_week, week), left + week * xStep,
					bottom + textSize * 1.5f, paint);
		}
		// With no data the axes are still drawn, but no curves and no marked point.
		if (dataSet.isEmpty()) {
			return;
		}

		// 三条推荐曲线，动画时只画到 animationProgress 对应的孕周
		int lastWeek = Math.round(MAX_WEEK * animationProgress);
		int[] colors = { Color.rgb(0x8B, 0xC3, 0x4A), Color.rgb(0xE8, 0x6C, 0x8F), Color.rgb(0xFF, 0x98, 0x00) };
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		for (int type = 0; type < 3; type++) {
			path.reset();
			// Every curve starts at zero gain at week 0. That is drawn at the height of value 0,
			// which sits above the bottom edge when yMin is negative.
			path.moveTo(left, bottom - (0 - yMin) * yScale);
			for (int week = 1; week <= lastWeek; week++) {
				path.lineTo(left + week * xStep, bottom - (sumDelta(week, type) - yMin) * yScale);
			}
			paint.setColor(colors[type]);
			canvas.drawPath(path, paint);
		}

		// 实际增重点
		if (specialWeek >= 0 && specialWeek <= lastWeek) {
			float px = left + Math.min(specialWeek, MAX_WEEK) * xStep;
			float py = bottom - (specialValue - yMin) * yScale;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0x42, 0x85, 0xF4));
			canvas.drawCircle(px, py, 4 * density, paint);
			// The label sits one text height above the dot and shows baseWeight plus the value.
			canvas.drawText(decimalFormat.format(baseWeight + specialValue), px, py - textSize, paint);
		}
	}
}
