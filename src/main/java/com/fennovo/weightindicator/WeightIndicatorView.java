/*
 * Builds a circular weight indicator from an inflated layout of dials, goal arc, range, window and
 * a text label, and animates them from a start position to the current weight. Callers pass data
 * through setWeightWithGoal or setWeightWithoutGoal, which store the goal, push the weight into
 * the child views and reload the from/to values of the reusable animators. startIndicatorAnimation
 * then plays the dial, range, goal and text animators together with one duration and an overshoot
 * interpolator. When that set ends and a goal is stored, a separate animator fades the goal arc
 * out. onMeasure derives one radius and hands it to the four drawn children.
 */
package com.fennovo.weightindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WeightIndicatorView extends FrameLayout {
    /**
     * Tension below the OvershootInterpolator default of 2, so the dials pass the target only
     * slightly before settling back.
     */
    private static final float INTERPOLATOR_OVERSHOOT_TENSION = 0.7f;

    private AnimatorSet mAnimatorSet;

    private ObjectAnimator mDialsViewAnimator;
    private WeightIndicatorDialsView mDialsView;

    private ObjectAnimator mGoalViewAnimator;
    private ObjectAnimator mGoalViewAlphaAnimator;
    private WeightIndicatorGoalView mGoalView;

    /**
     * NO_DATA marks "no goal": isGoalSet compares against it and setWeightWithoutGoal writes it
     * back.
     */
    private float mGoalValue = WeightIndicatorConstants.NO_DATA;

    private ObjectAnimator mRangeViewAnimator;
    private WeightIndicatorRangeView mRangeView;

    private ValueAnimator mWeightViewAnimator;
    private TextView mWeightTextView;

    private WeightIndicatorWindowView mWindowView;

    public WeightIndicatorView(Context context) {
        super(context);
        initialize();
    }

    public WeightIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WeightIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private Interpolator getInterpolator() {
        return new OvershootInterpolator(INTERPOLATOR_OVERSHOOT_TENSION);
    }

    @SuppressLint("NewApi")
    private ObjectAnimator getNewObjectAnimator(Object target, String propertyName) {
        // Only target and property are set here; the values are filled in later by setWeight, so
        // the same instances are reused on every run.
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(target);
        animator.setPropertyName(propertyName);
        return animator;
    }

    private void initDialViewAnimator() {
        mDialsViewAnimator = getNewObjectAnimator(mDialsView, WeightIndicatorConstants.WEIGHT_DIALS_VIEW_ANIMATION_PROPERTY_NAME);
    }

    @SuppressLint("NewApi")
    private void initGoalViewAlphaAnimator() {
        mGoalViewAlphaAnimator = getNewObjectAnimator(mGoalView, WeightIndicatorConstants.WEIGHT_GOAL_ALPHA_VIEW_ANIMATION_PROPERTY_NAME);
        // The fade keeps its own duration because it is not in mAnimatorSet, whose setDuration
        // would otherwise apply.
        mGoalViewAlphaAnimator.setDuration(
                getResources().getInteger(
                        R.integer.wgt_summary_view_weight_indicator_goal_arc_fade_out_animation_duration));
        // Animates an int alpha from the configured percentage down to 0.
        mGoalViewAlphaAnimator.setIntValues(
                getResources().getInteger(
                        R.integer.wgt_summary_view_weight_indicator_goal_arc_alpha_in_percent),
                0);
    }

    private void initGoalViewAnimator() {
        mGoalViewAnimator = getNewObjectAnimator(mGoalView, WeightIndicatorConstants.WEIGHT_GOAL_VIEW_ANIMATION_PROPERTY_NAME);
    }

    private void initRangeViewAnimator() {
        mRangeViewAnimator = getNewObjectAnimator(mRangeView, WeightIndicatorConstants.WEIGHT_GOAL_RANGE_VIEW_ANIMATION_PROPERTY_NAME);
    }

    @SuppressLint("NewApi")
    private void initWeightViewAnimator() {
        // The weight text is updated on every frame so it stays in step with the dial rotation.
        mWeightViewAnimator = new ValueAnimator();
        mWeightViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setWeightTextValue((Float) animation.getAnimatedValue());
            }
        });
    }

    private void initialize() {
        // Order matters: the layout must be inflated before findViewById can find the children,
        // and the children must exist before animators are bound to them.
        initializeLayout();
        initializeUIComponents();
        initializeAnimators();
    }

    @SuppressLint("NewApi")
    private void initializeAnimators() {
        initDialViewAnimator();
        initGoalViewAnimator();
        initRangeViewAnimator();
        initWeightViewAnimator();
        initGoalViewAlphaAnimator();

        // The alpha animator is left out of the set so that it can start only after the set has
        // ended.
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mDialsViewAnimator, mWeightViewAnimator, mGoalViewAnimator, mRangeViewAnimator);
        mAnimatorSet.setDuration(getResources().getInteger(R.integer.wgt_summary_view_weight_indicator_animation_duration));
        mAnimatorSet.setInterpolator(getInterpolator());
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isGoalSet()) {
                    mGoalViewAlphaAnimator.start();
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Each run calls resetView on the goal view first, so the goal view's reset
                // happens before the sweep starts.
                mGoalView.resetView();
            }

        });
    }

    private void initializeLayout() {
        inflate(getContext(), R.layout.wgt_indicator, this);
    }

    private void initializeUIComponents() {
        mWeightTextView = (TextView) findViewById(R.id.weight_summary_view_weight_value);
        mGoalView = (WeightIndicatorGoalView) findViewById(R.id.weight_summary_view_goal);
        mRangeView = (WeightIndicatorRangeView) findViewById(R.id.weight_summary_view_range);
        mDialsView = (WeightIndicatorDialsView) findViewById(R.id.weight_summary_view_indicator_dials);
        mWindowView = (WeightIndicatorWindowView) findViewById(R.id.weight_summary_view_window);
    }

    private boolean isGoalSet() {
        return !FloatUtils.isEqual(mGoalValue, WeightIndicatorConstants.NO_DATA);
    }

    private void setGoal(float goal) {
        mGoalValue = goal;
        mDialsView.setGoalValue(mGoalValue);
    }

    @SuppressLint("NewApi")
    private void setWeight(float value, boolean animate) {
        // The children get the final weight at once; the animators only move the rotation angle
        // and text between start and final.
        mDialsView.setWeightValue(value);
        mRangeView.setWeightValue(value);

        // Cancel any running set and fade before their values are replaced.
        stopIndicatorAnimation();

        float weightAngle = WeightIndicatorHelper.getAngleForWeightValue(value);
        // Without animate, start equals end, so a later startIndicatorAnimation shows no motion
        // and the text stays at the value.
        float startAngle = weightAngle;
        float startValue = value;

        if (animate) {
            // With animate, the start angle and value come from WeightIndicatorHelper using the
            // stored goal, which may be NO_DATA.
            startAngle = WeightIndicatorHelper.getStartAngle(mGoalValue, value);
            startValue = WeightIndicatorHelper.getStartValue(mGoalValue, value);
        }

        mDialsViewAnimator.setFloatValues(startAngle, weightAngle);
        mRangeViewAnimator.setFloatValues(startAngle, weightAngle);

        mWeightViewAnimator.setFloatValues(startValue, value);

        // The goal arc sweeps from 0 to the angle travelled, e.g. start 30 and weight angle 75
        // give 0 to 45; with no goal it stays at 0.
        mGoalViewAnimator.setFloatValues(0.0f, !isGoalSet() ? 0 : weightAngle - startAngle);
    }

    private void setWeightTextValue(float value) {
        mWeightTextView.setText(String.valueOf(FloatUtils.roundToTenth(value)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        // Radius is half the measured width but never below the pivot-y dimension, e.g. width 300
        // gives 150 unless that dimension is larger.
        final int radius = Math.max(measuredWidth / 2, getResources().getDimensionPixelSize(
                R.dimen.wgt_summary_view_indicator_view_pivot_y));

        mDialsView.setRadius(radius);
        mRangeView.setRadius(radius);
        mGoalView.setRadius(radius);
        mWindowView.setRadius(radius);
        // measure the children again so they take the radius set above, not the one before it
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Restores the size from the first pass, since the second pass sets the measured size
        // again.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Frees the range and window views and drops references to them; the other methods use those
     * views, so call this only when the indicator is finished.
     */
    public void release() {
        mRangeView.release();
        mWindowView.release();
        mRangeView = null;
        mWindowView = null;
    }

    public void setNormalWeightRange(float start, float end) {
        mRangeView.setNormalWeightRange(start, end);
    }

    public void setWeightWithGoal(float value, float goal, boolean animate) {
        setGoal(goal);
        setWeight(value, animate);
    }

    public void setWeightWithoutGoal(float value, boolean animate) {
        setGoal(WeightIndicatorConstants.NO_DATA);
        setWeight(value, animate);
    }

    @SuppressLint("NewApi")
    public void startIndicatorAnimation() {
        mAnimatorSet.start();
    }

    @SuppressLint("NewApi")
    public void stopIndicatorAnimation() {
        // The fade is cancelled separately because it is not part of the set.
        mAnimatorSet.cancel();
        mGoalViewAlphaAnimator.cancel();
    }

}
