package com.fennovo.weightindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a filled pie wedge that starts at 12 o'clock, with a sweep of mArcAngle.
 */
class WeightIndicatorGoalView extends View {

    private static final int sStartArcAngle = -90;

    private float mArcAngle;
    private Paint mGoalArcPaint;
    private int mRadius;
    private Rect mViewRect;
    private RectF mViewRectf;

    public WeightIndicatorGoalView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public WeightIndicatorGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WeightIndicatorGoalView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        initializeGoalArcPaint();
        resetView();
        mViewRect = new Rect();
        mViewRectf = new RectF();
    }

    private void initializeGoalArcPaint() {
        mGoalArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGoalArcPaint
                .setColor(getResources().getColor(R.color.color_52b20e));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mViewRect is filled only in onMeasure, so the arc uses the last measured size.
        mViewRectf.set(mViewRect);

        canvas.drawArc(mViewRectf, sStartArcAngle, mArcAngle, true,
                mGoalArcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = mRadius * 2;

        setMeasuredDimension(size, size);

        // The wedge fills the measured square; the layout size is still zero on the first pass.
        mViewRect.set(0, 0, size, size);
    }

    /**
     * Restores the alpha taken from resources and collapses the wedge to zero sweep.
     */
    public void resetView() {
        int goalArcAlpha = WeightIndicatorHelper
                .calculateAlpha(getResources()
                        .getInteger(
                                R.integer.wgt_summary_view_weight_indicator_goal_arc_alpha_in_percent));
        mGoalArcPaint.setAlpha(goalArcAlpha);
        mArcAngle = 0;

        invalidate();
    }

    void setRadius(int radius) {
        mRadius = radius;
    }

    /**
     * The "arcAngle" property that WeightIndicatorView animates: the wedge's sweep in degrees.
     */
    public void setArcAngle(float arcAngle) {
        mArcAngle = arcAngle;
        invalidate();
    }

    /**
     * The "paintAlpha" property that WeightIndicatorView fades, in percent of full alpha.
     */
    public void setPaintAlpha(int alphaInPercent) {
        mGoalArcPaint.setAlpha(WeightIndicatorHelper.calculateAlpha(alphaInPercent));
        invalidate();
    }
}
