/*
 * Draws a circular scale of weight ticks. onDraw gets the first tick's weight from
 * WeightIndicatorHelper and draws a tick, label and goal line at the pivot x. It then rotates the
 * canvas around the pivot, so every step is drawn in the same local spot but lands at a new angle.
 * Each step adds DIALS_STEP to the weight and rounds it. Whole-number weights get bold ticks and
 * labels. The goal line is drawn at the step whose weight equals the goal. The paints are built
 * once in the constructors. setWeightValue and setGoalValue trigger a redraw; setRadius only
 * changes the size used at the next measure.
 */
package com.fennovo.weightindicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

class WeightIndicatorDialsView extends View {

    private Paint mBoldDialsPaint;
    private Paint mDialsPaint;
    private Paint mDialsTextPaint;
    private Paint mGoalLinePaint;

    private float mGoalValue;
    /**
     * Half the side of the square this view measures to; zero until setRadius runs.
     */
    private int mRadius;
    private float mWeightValue;

    public WeightIndicatorDialsView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public WeightIndicatorDialsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WeightIndicatorDialsView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Draws one tick as a vertical segment at cx, from the dial y position upward by the dial
     * height, in the canvas that onDraw has already rotated. A whole-number weight such as 60.0
     * uses the bold paint; a fractional one such as 60.5 uses the plain paint.
     */
    private void drawDials(Canvas canvas, float cx, float minWeightValue) {
        Paint paintToUse;

        if (!FloatUtils.isWholeNumber(minWeightValue)) {
            paintToUse = mDialsPaint;
        } else {
            paintToUse = mBoldDialsPaint;
        }

        int startY = getResources().getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_dial_y_position);
        int length = getResources().getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_dial_height);
        int stopY = startY - length;

        canvas.drawLine(cx, startY, cx, stopY, paintToUse);
    }

    /**
     * Only whole-number weights get a label, and there the int cast is exact, so 60.0 prints as
     * 60. Fractional steps get a tick but no text.
     */
    private void drawDialsText(Canvas canvas, float cx, float minWeightValue) {
        if (FloatUtils.isWholeNumber(minWeightValue)) {
            int y = getResources().getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_dial_text_y_position);
            canvas.drawText(String.valueOf((int) minWeightValue), cx, y,
                    mDialsTextPaint);
        }
    }

    /**
     * Runs from the top edge down to the pivot, so the goal line is a radius at the current
     * rotation. It appears only at the step whose weight FloatUtils.isEqual matches to the goal.
     */
    private void drawGoalLine(Canvas canvas, float cx, float cy,
                              float minWeightValue) {
        if (isGoalPosition(minWeightValue)) {
            canvas.drawLine(cx, 0, cx, cy, mGoalLinePaint);
        }
    }

    private void initialize() {
        initializePaint();
    }

    private void initializeBoldDialsPaint() {
        // Copying the base paint carries over its anti-aliasing and stroke width, so mDialsPaint
        // must already exist.
        mBoldDialsPaint = new Paint(mDialsPaint);
        mBoldDialsPaint.setColor(getResources().getColor(R.color.wgt_summary_view_indicator_view_bold_dial_color));

        int alpha = WeightIndicatorHelper
                .calculateAlpha(getResources()
                        .getInteger(
                                R.integer.wgt_summary_view_weight_indicator_bold_dials_alpha_in_percent));
        // setColor also replaces the alpha, so the configured alpha has to be applied after it.
        mBoldDialsPaint.setAlpha(alpha);
    }

    private void initializeDialsPaint() {
        mDialsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mDialsPaint
                .setStrokeWidth(getResources()
                        .getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_dial_width));
        mDialsPaint.setColor(getResources().getColor(R.color.wgt_summary_view_indicator_view_dial_color));

        int alpha = WeightIndicatorHelper
                .calculateAlpha(getResources()
                        .getInteger(
                                R.integer.wgt_summary_view_weight_indicator_dials_alpha_in_percent));
        mDialsPaint.setAlpha(alpha);

    }

    private void initializeDialsTextPaint() {
        mDialsTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDialsTextPaint.setColor(getResources().getColor(R.color.wgt_summary_view_indicator_view_text_color));
        int alpha = WeightIndicatorHelper
                .calculateAlpha(getResources()
                        .getInteger(
                                R.integer.wgt_summary_view_weight_indicator_text_alpha_in_percent));
        mDialsTextPaint.setAlpha(alpha);
        mDialsTextPaint.setTextAlign(Paint.Align.CENTER);

        Typeface typeface = Typeface.create(WeightIndicatorConstants.TEXT_FAMILY_ROBOTO_LIGHT, Typeface.NORMAL);
        mDialsTextPaint.setTypeface(typeface);

        mDialsTextPaint
                .setTextSize(getResources()
                        .getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_deal_text_size));
    }

    private void initializeGoalLinePaint() {
        // Starts from the base paint for anti-aliasing, then overrides the width. Because setColor
        // replaces alpha too, the goal line takes its alpha from its color resource, not from the
        // copied dial alpha.
        mGoalLinePaint = new Paint(mDialsPaint);

        mGoalLinePaint
                .setStrokeWidth(getResources()
                        .getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_goal_dial_width));
        mGoalLinePaint.setColor(getResources().getColor(R.color.wgt_summary_view_indicator_view_goal_line_color));


    }

    /**
     * Order matters: the bold and goal paints copy mDialsPaint, so it is built first.
     */
    private void initializePaint() {
        initializeDialsPaint();
        initializeBoldDialsPaint();
        initializeGoalLinePaint();
        initializeDialsTextPaint();
        setBackgroundColor(Color.WHITE);
    }

    private boolean isGoalPosition(float minWeightValue) {
        return FloatUtils.isEqual(minWeightValue, mGoalValue);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {

        float pivotX = getPivotX();
        float pivotY = getPivotY();

        float minWeightValue = WeightIndicatorHelper
                .getMinWeightInPanel(mWeightValue);

        float degree = 0;

        // weight step between neighbouring dials, one degree apart
        float dialSpace = WeightIndicatorConstants.DIALS_STEP;
        // Runs COUNT_OF_DIALS steps, and step n lands n times ANGLE_PER_DIALS from the first
        // position.
        for (float i = 0; i < WeightIndicatorConstants.COUNT_OF_DIALS; i += 1f) {
            drawGoalLine(canvas, pivotX, pivotY, minWeightValue);

            // Ticks and labels go only on steps where the summed angle is even, while the goal
            // line is checked on every step.
            if (degree % 2 == 0) {
                drawDials(canvas, pivotX, minWeightValue);
                drawDialsText(canvas, pivotX, minWeightValue);
            }

            canvas.rotate(WeightIndicatorConstants.ANGLE_PER_DIALS, pivotX, pivotY);

            degree += WeightIndicatorConstants.ANGLE_PER_DIALS;
            // Rounding to two digits stops float drift over many additions, which would make the
            // whole-number and goal equality checks miss. For a step like 0.1, ten additions give
            // about 0.9999999 unrounded but 1.0 here.
            minWeightValue = FloatUtils.roundToDigit(minWeightValue
                    + dialSpace, 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignores the measure specs: the view is always a square of twice the radius, so it is 0
        // by 0 until setRadius has run and a layout pass follows.
        int size = mRadius * 2;

        setMeasuredDimension(size, size);
    }

    void setGoalValue(float goalValue) {
        mGoalValue = goalValue;

        invalidate();
    }

    /**
     * Only stores the radius; no redraw or relayout is requested, so it takes effect at the next
     * measure.
     */
    void setRadius(int radius) {
        mRadius = radius;
    }

    void setWeightValue(float weightValue) {
        mWeightValue = weightValue;

        invalidate();
    }

}
