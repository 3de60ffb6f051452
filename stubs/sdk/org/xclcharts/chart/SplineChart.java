/*
 * Stand-in for XCL-Charts' org.xclcharts.chart.SplineChart (no registry serves it), written from its
 * caller. render draws the value axis (min..max by steps, with tick labels), the category axis with the
 * category labels, and each series as a line through its points (smoothed by cubic segments in
 * BEZIERCURVE style), with a dot and a label (from the dot label formatter) at each point, kept inside the chart's right edge.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.CategoryAxis;
import org.xclcharts.renderer.axis.DataAxis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 曲线图
 */
public class SplineChart extends XChart {

	private final DataAxis dataAxis = new DataAxis();
	private final CategoryAxis categoryAxis = new CategoryAxis();
	private List<SplineData> dataSource = new ArrayList<SplineData>();
	private IFormatterTextCallBack dotLabelFormatter;
	private XEnum.CrurveLineStyle lineStyle;
	private boolean topAxisVisible = true;
	private boolean rightAxisVisible = true;

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public void setCategories(List<String> categories) {
		categoryAxis.categories = categories;
	}

	public void setDataSource(List<SplineData> dataSource) {
		this.dataSource = dataSource;
	}

	public void setCategoryAxisMax(double max) {
		categoryAxis.max = max;
	}

	public void setCategoryAxisMin(double min) {
		categoryAxis.min = min;
	}

	public void setTopAxisVisible(boolean visible) {
		topAxisVisible = visible;
	}

	public void setRightAxisVisible(boolean visible) {
		rightAxisVisible = visible;
	}

	public void setDotLabelFormatter(IFormatterTextCallBack formatter) {
		dotLabelFormatter = formatter;
	}

	public void setCrurveLineStyle(XEnum.CrurveLineStyle style) {
		lineStyle = style;
	}

	@Override
	public void render(Canvas canvas) {
		float left = paddingLeft, top = paddingTop, right = width - paddingRight, bottom = height - paddingBottom;
		if (right <= left || bottom <= top) {
			return;
		}
		double ySpan = dataAxis.max - dataAxis.min, xSpan = categoryAxis.max - categoryAxis.min;
		ySpan = ySpan == 0 ? 1 : ySpan;
		xSpan = xSpan == 0 ? 1 : xSpan;

		// 数据轴刻度与标签
		Paint yLabel = dataAxis.tickLabelPaint;
		yLabel.setTextAlign(Paint.Align.RIGHT);
		for (double v = dataAxis.min; dataAxis.steps > 0 && v <= dataAxis.max + 1e-9; v += dataAxis.steps) {
			float y = (float) (bottom - (v - dataAxis.min) / ySpan * (bottom - top));
			if (dataAxis.tickMarksVisible) {
				canvas.drawLine(left - 6, y, left, y, dataAxis.getTickMarksPaint());
			}
			if (dataAxis.tickLabelVisible) {
				canvas.drawText(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v), left - 8,
						y + yLabel.getTextSize() / 3, yLabel);
			}
		}
		// 类目轴刻度与标签
		Paint xLabel = categoryAxis.tickLabelPaint;
		xLabel.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < categoryAxis.categories.size() && categoryAxis.min + i <= categoryAxis.max; i++) {
			float x = (float) (left + i / xSpan * (right - left));
			if (categoryAxis.tickMarksVisible) {
				canvas.drawLine(x, bottom, x, bottom + 6, categoryAxis.getTickMarksPaint());
			}
			if (categoryAxis.tickLabelVisible) {
				canvas.drawText(categoryAxis.categories.get(i), x, Math.min(bottom + 8 + xLabel.getTextSize(), height - 2), xLabel);
			}
		}
		canvas.drawLine(left, top, left, bottom, dataAxis.getAxisPaint());
		canvas.drawLine(left, bottom, right, bottom, categoryAxis.getAxisPaint());
		if (topAxisVisible) {
			canvas.drawLine(left, top, right, top, categoryAxis.getAxisPaint());
		}
		if (rightAxisVisible) {
			canvas.drawLine(right, top, right, bottom, dataAxis.getAxisPaint());
		}

		// 曲线、节点与节点标签
		for (SplineData data : dataSource) {
			Path path = new Path();
			Paint dot = new Paint(data.getLinePaint());
			dot.setStyle(Paint.Style.FILL);
			float lastX = 0, lastY = 0;
			boolean first = true;
			for (Map.Entry<Double, Double> point : data.points.entrySet()) {
				float x = (float) (left + (point.getKey() - categoryAxis.min) / xSpan * (right - left));
				float y = (float) (bottom - (point.getValue() - dataAxis.min) / ySpan * (bottom - top));
				if (first) {
					path.moveTo(x, y);
				} else if (lineStyle == XEnum.CrurveLineStyle.BEZIERCURVE) {
					float midX = (lastX + x) / 2;
					path.cubicTo(midX, lastY, midX, y, x, y);
				} else {
					path.lineTo(x, y);
				}
				canvas.drawCircle(x, y, 4, dot);
				String value = String.valueOf(point.getValue());
				String label = dotLabelFormatter == null ? value : dotLabelFormatter.textFormatter(value);
				// 节点标签不越出图的右边
				Paint labelPaint = data.getDotLabelPaint();
				float labelWidth = labelPaint.measureText(label);
				float labelEnd = labelPaint.getTextAlign() == Paint.Align.LEFT ? x + labelWidth
						: labelPaint.getTextAlign() == Paint.Align.CENTER ? x + labelWidth / 2 : x;
				canvas.drawText(label, x - Math.max(0, labelEnd - width), y - 8, labelPaint);
				lastX = x;
				lastY = y;
				first = false;
			}
			canvas.drawPath(path, data.getLinePaint());
		}
	}
}
