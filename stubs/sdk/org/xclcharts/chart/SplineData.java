/*
 * Stand-in for XCL-Charts' org.xclcharts.chart.SplineData (no registry serves it): one series of a
 * spline chart, its points (x -> y) and the paints of its line and point labels.
 */
package org.xclcharts.chart;

import android.graphics.Paint;

import java.util.LinkedHashMap;

/**
 * 曲线数据
 */
public class SplineData {

	public final LinkedHashMap<Double, Double> points;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** @param key series name (this chart draws no legend) */
	public SplineData(String key, LinkedHashMap<Double, Double> points, int color) {
		this.points = points;
		linePaint.setColor(color);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3);
		dotLabelPaint.setColor(color);
		dotLabelPaint.setTextSize(20);
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public Paint getDotLabelPaint() {
		return dotLabelPaint;
	}
}
