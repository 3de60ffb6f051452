/*
 * Holds the value as an integer tick count, valueScale, between 0 and maxScale. Every change,
 * whether from a drag or a button code, goes through changeValue, which clamps it and reports
 * valueScale / model. Dragging keeps the pixels short of a whole tick in moveX, so the ruler
 * slides smoothly between ticks, and onDraw shifts every tick by that remainder around the fixed
 * centre pointer. Until initViewParam runs, maxScale is 0 and the value cannot move.
 */
package com.fennovo.weightindicator.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺式数值选择器：中间的指针指着当前值，左右拖动刻度尺或调用 onClickEvent 逐格改变数值，
 * 每次改变都通知 OnValueChangeListener。一个单位分成 model 格（model 为 2 时每格 0.5），
 * 可选范围为 0 到最大值；每个单位画中刻度，每 5 个单位画长刻度并标出数值。
 */
public class WheelView extends View {

	/** onClickEvent 的代码：减小一格（左按钮） */
	private static final int EVENT_REDUCE = 11;

	/** onClickEvent 的代码：增大一格（右按钮） */
	private static final int EVENT_INCREASE = 22;

	private static final int LABEL_UNITS = 5;

	private int model = 1;// 一个单位的格数

	private int valueScale;// 当前值（格）

	private int maxScale;// 最大值（格）

	private float lineSpace;// 相邻刻度的距离

	private float moveX;// 拖动中不足一格的距离

	private float lastX;

	private Paint paint;

	private OnValueChangeListener valueChangeListener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		// Ticks are 8 dp apart, for example 16 px at density 2.
		lineSpace = 8 * getResources().getDisplayMetrics().density;
	}

	/**
	 * @param defaultValue 初始值
	 * @param maxValue 最大值
	 * @param model 一个单位的格数
	 */
	public void initViewParam(int defaultValue, int maxValue, int model) {
		// Example: defaultValue 60, maxValue 150 and model 2 give maxScale 300 and valueScale 120;
		// a default outside 0 to the maximum is clamped.
		this.model = model > 0 ? model : 1;
		maxScale = maxValue * this.model;
		valueScale = Math.max(0, Math.min(defaultValue * this.model, maxScale));
		moveX = 0;
		invalidate();
	}

	/**
	 * 按钮事件：11 减小一格，22 增大一格
	 */
	public void onClickEvent(int event) {
		if (event == EVENT_REDUCE) {
			changeValue(-1);
		} else if (event == EVENT_INCREASE) {
			changeValue(1);
		}
	}

	public void setValueChangeListener(OnValueChangeListener valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}

	/**
	 * 移动 scales 格，到头时停在端点；值有变化才通知
	 */
	private void changeValue(int scales) {
		// The reported value is ticks divided by model; for example, 121 ticks at model 2 gives
		// 60.5.
		int newValue = Math.max(0, Math.min(valueScale + scales, maxScale));
		if (newValue != valueScale) {
			valueScale = newValue;
			invalidate();
			if (valueChangeListener != null) {
				valueChangeListener.onValueChange((float) valueScale / model);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			// 拖动刻度尺时不让外层（如 ViewPager）翻页
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指左移刻度尺跟着左移，数值变大
			moveX += lastX - event.getX();
			lastX = event.getX();
			// The whole ticks crossed so far. The cast truncates toward zero, so moveX 40 with 16
			// px spacing moves 2 ticks and keeps 8 px.
			int scales = (int) (moveX / lineSpace);
			if (scales != 0) {
				changeValue(scales);
				moveX -= scales * lineSpace;
			}
			// At either end the leftover is dropped, so the ruler cannot be dragged past 0 or past
			// the maximum.
			if ((valueScale == 0 && moveX < 0) || (valueScale == maxScale && moveX > 0)) {
				moveX = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing discards the partial tick, so the ruler snaps to the selected tick.
			moveX = 0;
			invalidate();
			break;
		default:
			break;
		}
		// Returning true keeps the move and up events coming after the down.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (80 * getResources().getDisplayMetrics().density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float centerX = getWidth() / 2f;
		int height = getHeight();
		// The number of ticks needed to cover half the width, plus 2, so ticks entering at the
		// edges are drawn while dragging.
		int half = (int) (centerX / lineSpace) + 2;
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		paint.setColor(Color.rgb(0x66, 0x66, 0x66));
		paint.setStrokeWidth(density);
		for (int scale = valueScale - half; scale <= valueScale + half; scale++) {
			if (scale < 0 || scale > maxScale) {
				continue;
			}
			// Tick position relative to the centre pointer, shifted left by the drag remainder.
			float x = centerX + (scale - valueScale) * lineSpace - moveX;
			float lineHeight;
			// A long labelled tick appears every model * 5 ticks. At model 2 that is every 10
			// ticks, labelled 0, 5, 10 units by integer division. A medium tick marks each whole
			// unit.
			if (scale % (model * LABEL_UNITS) == 0) {
				lineHeight = height * 0.45f;
				canvas.drawText(String.valueOf(scale / model), x, height * 0.45f + paint.getTextSize() * 1.3f, paint);
			} else if (scale % model == 0) {
				lineHeight = height * 0.3f;
			} else {
				lineHeight = height * 0.18f;
			}
			canvas.drawLine(x, 0, x, lineHeight, paint);
		}
		// 中间的指针
		paint.setColor(Color.rgb(0xE8, 0x6C, 0x8F));
		paint.setStrokeWidth(3 * density);
		canvas.drawLine(centerX, 0, centerX, height * 0.45f, paint);
	}

	public interface OnValueChangeListener {
		void onValueChange(float value);
	}
}
