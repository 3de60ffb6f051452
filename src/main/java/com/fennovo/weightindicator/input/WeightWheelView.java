/*
 * WheelView with its own constructors and a listener type of its own name. The nested interface
 * adds no methods, so an implementation of it can be passed anywhere WheelView's listener is
 * accepted.
 */
package com.fennovo.weightindicator.input;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 体重刻度尺，用法同 WheelView（单位为公斤）
 */
public class WeightWheelView extends WheelView {

	public WeightWheelView(Context context) {
		super(context);
	}

	public WeightWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeightWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnValueChangeListener extends WheelView.OnValueChangeListener {
	}
}
