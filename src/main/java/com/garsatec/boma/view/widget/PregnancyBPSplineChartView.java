/*
 * Draws a smoothed two-line chart of the blood-pressure readings from the pregnancy report list,
 * which it reads from PregnancyController. Every constructor runs the same setup: it fills
 * thirteen category labels, turns the reports into a low-pressure series and a high-pressure
 * series, then styles the chart and binds both lists to it. Each reading is plotted at x = its
 * position in the list plus one, and zero readings are left out. The view hands its size to the
 * chart and calls the chart from render().
 */
package com.garsatec.boma.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.xclcharts.view.GraphicalView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.SplineChart;
import org.xclcharts.chart.SplineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

/**
 * 怀孕记录的血压曲线
 */
public class PregnancyBPSplineChartView extends GraphicalView
{
	/**
	 * TAG
	 */
	private String TAG = "PregnancyBPSplineChartView";
	
	/**
	 * 曲线图
	 */
	private SplineChart chart = new SplineChart();
	
	/**
	 * 类目标签
	 */
	private LinkedList<String> labels = new LinkedList<String>();
	
	/**
	 * 图表数据集合
	 */
	private LinkedList<SplineData> chartData = new LinkedList<SplineData>();
	
	/**
	 * 怀孕基础控制器
	 */
	private PregnancyController pregrancyController;
	
	/**
	 * 孕期信息记录日志
	 */
	private List<PregnancyReportVo> pregnancyReportVoList;
	
	/**
	 * 收缩压的记录
	 */
	private LinkedList<Double> bloodPressureHigh;
	
	/**
	 * 舒张压的记录
	 */
	private LinkedList<Double> bloodPressureLow;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            []
	 */
	public PregnancyBPSplineChartView(Context context)
	{
		super(context);
		this.initView();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            []
	 * @param attrs
	 *            []
	 */
	public PregnancyBPSplineChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initView();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            []
	 * @param attrs
	 *            []
	 * @param defStyle
	 *            []
	 */
	public PregnancyBPSplineChartView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.initView();
	}
	
	/**
	 * @Description: 初始化
	 */
	private void initView()
	{
		// Labels and series are filled before chartRender passes the same two lists to the chart,
		// so the chart holds its data as soon as the constructor returns.
		chartLabels();
		chartDataSet();
		chartRender();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The chart keeps its own drawing area, so each size change must be passed on or it draws
		// at the old width and height.
		super.onSizeChanged(w, h, oldw, oldh);
		// 图所占范围大小
		chart.setChartRange(w, h);
	}
	/**
	 * @Description: 图表样式设置
	 */
	private void chartRender()
	{
		try
		{
			// 图表内边距，左侧留空45dp
			chart.setPadding(DensityUtil.dip2px(getContext(), 45), 20, 20, 20);
			
			// Only the left and bottom axes are drawn. Of the paddings above, only the left one is
			// given in dp and converted to pixels; the other three are raw pixel values.
			chart.setTopAxisVisible(false);
			chart.setRightAxisVisible(false);
			// 类目轴数据源
			chart.setCategories(labels);
			// 数据源
			chart.setDataSource(chartData);
			// 数据轴最大最小刻度
			chart.getDataAxis().setAxisMax(210);
			// The value axis is fixed at 30 to 210 whatever the readings are, so both pressure
			// lines share one scale.
			chart.getDataAxis().setAxisMin(30);
			chart.getDataAxis().setAxisSteps(10);
			
			// The category axis runs from 1 to 13, matching the labels "1" to "13" and the x
			// values that chartDataSet gives the first thirteen readings.
			chart.setCategoryAxisMax(13);
			chart.setCategoryAxisMin(1);
			
			// 数据轴线宽度
			chart.getDataAxis().getAxisPaint().setStrokeWidth(1);
			// 数据轴刻度线宽度
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(1);
			// 是否显示数据轴刻度值
			chart.getDataAxis().setTickLabelVisible(true);
			
			// 类目轴线宽度
			chart.getCategoryAxis().getAxisPaint().setStrokeWidth(1);
			// 是否显示类目轴刻度线
			chart.getCategoryAxis().setTickMarksVisible(false);
			
			// 设置曲线节点点的提示文字样式与格式
			chart.setDotLabelFormatter(new IFormatterTextCallBack()
			{
				@Override
				public String textFormatter(String value)
				{
					// Wraps each point's value label in brackets; for example, a point at 120 is
					// labelled "[120]".
					return "[" + value + "]";
				}
			});
			
			// 设置圆弧曲线模式
			chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEZIERCURVE);
		}
		catch (Exception e)
		{
			// On failure the chart keeps whatever style steps ran before the exception, and the
			// view is still created.
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * @Description: 图表数据集合
	 */
	private void chartDataSet()
	{
		// 实例化Controller
		pregrancyController = new PregnancyController(getContext());
		// 怀孕记录日志
		pregnancyReportVoList = pregrancyController.getPregnancyReportList();
		// The reports are read in the constructor, on the calling thread, and copied into two
		// parallel lists of doubles, one from each report's high reading and one from its low
		// reading.
		bloodPressureHigh = new LinkedList<Double>();
		for (int i = 0; i < pregnancyReportVoList.size(); i++)
		{
			bloodPressureHigh.add((double) pregnancyReportVoList.get(i).getBloodPressureHigh());
		}
		bloodPressureLow = new LinkedList<Double>();
		for (int i = 0; i < pregnancyReportVoList.size(); i++)
		{
			bloodPressureLow.add((double) pregnancyReportVoList.get(i).getBloodPressureLow());
		}
		
		// The keys are 1-based positions, not dates. For example, low readings [80, 0, 85] become
		// {1.0=80.0, 3.0=85.0}, so the second report leaves a gap instead of a drop to zero.
		LinkedHashMap<Double, Double> lowPressurePoints = new LinkedHashMap<Double, Double>();
		
		//对无数据的天，数据显示不出来。
		for (int i = 0; i < bloodPressureLow.size(); i++)
		{
			// A zero reading counts as "no data" and is skipped, while the index still advances,
			// so later points keep their positions.
			if (bloodPressureLow.get(i) != 0)
			{
				lowPressurePoints.put((double) (i + 1), bloodPressureLow.get(i));
				System.out.println(lowPressurePoints);
			}
		}
		// 曲线1的数据集合
		SplineData lowPressureSeries = new SplineData("", lowPressurePoints, Color.rgb(54, 141, 238));
		// The low-pressure line is blue, 2 px wide, with point labels left-aligned to the point.
		lowPressureSeries.getLinePaint().setStrokeWidth(2);
		// 设置折线数据点标签
		lowPressureSeries.getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
		// 曲线2的数据集合
		LinkedHashMap<Double, Double> highPressurePoints = new LinkedHashMap<Double, Double>();
		
		//对无数据的天，数据显示不出来。
		for (int i = 0; i < bloodPressureHigh.size(); i++)
		{
			if (bloodPressureHigh.get(i) != 0)
			{
				// The same rule as the low series applies: nonzero high readings are keyed by
				// their 1-based position, and zeros are skipped.
				highPressurePoints.put((double) (i + 1), bloodPressureHigh.get(i));
				System.out.println(highPressurePoints);
			}
		}
		// The high-pressure line gets an orange-pink colour and the same width and label alignment
		// as the low line, so the two differ only by colour.
		SplineData highPressureSeries = new SplineData("", highPressurePoints, Color.rgb(255, 165, 132));
		highPressureSeries.getLinePaint().setStrokeWidth(2);
		// 设置折线数据点标签
		highPressureSeries.getDotLabelPaint().setTextAlign(Paint.Align.LEFT);
		// The low series is added to the data source first and the high series second.
		chartData.add(lowPressureSeries);
		chartData.add(highPressureSeries);
		
	}
	/**
	 * @Description: 类目标签
	 */
	private void chartLabels()
	{
		// 类目标签
		labels.add("1");
		// There is one label per category slot from 1 to 13.
		labels.add("2");
		labels.add("3");
		labels.add("4");
		labels.add("5");
		labels.add("6");
		labels.add("7");
		labels.add("8");
		labels.add("9");
		labels.add("10");
		labels.add("11");
		labels.add("12");
		labels.add("13");
	}
	@Override
	public void render(Canvas canvas)
	{
		try
		{
			// Drawing errors are logged and swallowed, so a failed frame leaves the canvas blank
			// instead of ending the app.
			chart.render(canvas);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * 链接图表
	 * 
	 * @return XChart实例
	 */
	public List<XChart> bindChart()
	{
		// Returns a new one-element list holding the chart this view owns.
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}
	
}
