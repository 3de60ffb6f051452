/*
 * Draws the gradation scale horizontally. The base class keeps each mark's offset from the view
 * center, and this class turns that offset into an x coordinate by adding half the measured width.
 * Bars grow up from the bottom edge, and big marks get a number label above them. A green bottom
 * line is overlaid with orange segments beyond the normal range, and the same test picks the
 * controller background. Touch x coordinates feed the shared history that the base class uses for
 * dragging and inertia.
 */
package com.fennovo.weightindicator.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.fennovo.weightindicator.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * This view shows us gradations of some value. To create it's behaviour uses
 * a timer, which announces OnValueChangedListener about new chosen values of
 * this class
 * 
 */
public class HorizontalGradationView extends GradationView {
    private static final int DISTANCE_TO_REDRAW_GRADATION_VIEW_HORIZONTAL = 1000;
    private final String NUMBER_FORMAT_STRING = "###";
    private DecimalFormat mNumberDecimalFormat = new DecimalFormat(
	    NUMBER_FORMAT_STRING);

    public HorizontalGradationView(final Context context) {
	super(context);
    }

    public HorizontalGradationView(final Context context,
	    final AttributeSet attrs) {
	super(context, attrs);
    }

    public HorizontalGradationView(final Context context,
	    final AttributeSet attrs, final int defStyle) {
	super(context, attrs, defStyle);
    }

    /**
     * Uses the measured width, so this returns 0 until the view has been measured.
     */
    private int getViewCenterXPosition() {
	Log.e("HorizontalGradationView", "getViewCenterXPosition");
	return getMeasuredWidth() / 2;
    }

    @Override
    protected void drawAbnormalRangeElements(Canvas canvas) {
	Log.e("HorizontalGradationView", "drawAbnormalRangeElements");
	Integer maxNormalRangeX = null, minNormalRangeX = null;

	// The max index is the first mark above the normal range, so orange runs from its x to the
	// right edge, with the start clamped to 0 once it scrolls off the left.
	if (mMaxNormalRangeIndex != DEFALUT_NORMAL_RANGE_INDEX) {
	    final int viewCenter = getViewCenterXPosition();
	    maxNormalRangeX = mGradationArrayList.get(mMaxNormalRangeIndex)
		    .getOffsetMovement()
		    + viewCenter;
	    drawAbnormalRangeBottomLine(maxNormalRangeX > 0 ? maxNormalRangeX : 0,
		    getMeasuredHeight()
			    - getResources()
				    .getDimensionPixelSize(
					    R.dimen.controllerview_horizontal_bottomline_height),
		    getMeasuredWidth(), getMeasuredHeight(), canvas);
	}

	// The min index is the last mark at or below the lower bound, so orange runs from the left
	// edge to its x, clamped to the width.
	if (mMinNormalRangeIndex != DEFALUT_NORMAL_RANGE_INDEX) {
	    final int viewCenter = getViewCenterXPosition();
	    minNormalRangeX = mGradationArrayList.get(mMinNormalRangeIndex)
		    .getOffsetMovement()
		    + viewCenter;
	    drawAbnormalRangeBottomLine(0, getMeasuredHeight()
		    - getResources().getDimensionPixelSize(
			    R.dimen.controllerview_horizontal_bottomline_height),
		    minNormalRangeX > getMeasuredWidth() ? getMeasuredWidth() : minNormalRangeX,
		    getMeasuredHeight(), canvas);
	}
	// If the first above-range mark sits at or left of the center, the centered value is above the
	// range; the min test mirrors this. The listener is called without a null check, so it must be
	// set before drawing.
	if ((maxNormalRangeX != null && maxNormalRangeX <= getViewCenterXPosition())
		|| (minNormalRangeX != null && minNormalRangeX >= getViewCenterXPosition())) {
	    // Means what we are out of normal range
	    mOnBackgroundChangedListener
		    .onBackgroundChanged(R.drawable.horizontal_input_module_controller_view_background_orange_pin);
	} else {
	    // Means what we are in normal range
	    mOnBackgroundChangedListener
		    .onBackgroundChanged(R.drawable.horizontal_input_module_controller_view_background_green_pin);
	}
    }

    @Override
    protected void drawGradationBars(Canvas canvas) {
	Log.e("HorizontalGradationView", "drawGradationBars");
	for (GradationObject currentGradationObj : mGradationArrayList) {
	    int gradationBarHeight;
	    // Only the first mark of each decade is both big and middle, and the sixth is middle only.
	    // For example, with a max input range of 5000, labels stop at 500.
	    if (currentGradationObj.isBig() && currentGradationObj.isMiddle()) {
	        gradationBarHeight = getResources().getDimensionPixelSize(
	       	    R.dimen.controllerview_big_gradationbar_height_horizontal);
	        // texts are drawn only for values inside the input range
	        if (currentGradationObj.getValue() <= mMaxInputRange / 10f) {
	            drawGradationText(canvas, currentGradationObj,
	           	    gradationBarHeight);
	        }
	    } else if (!currentGradationObj.isBig() && currentGradationObj.isMiddle()) {
	    	gradationBarHeight = getResources().getDimensionPixelSize(
	    		R.dimen.controllerview_middle_gradationbar_height_horizontal);
	    } else {
	        gradationBarHeight = getResources().getDimensionPixelSize(
	            R.dimen.controllerview_small_gradationbar_height_horizontal);
	    }
	    canvas.drawLine(
		    getViewCenterXPosition() + currentGradationObj.getOffsetMovement(),
		    getMeasuredHeight(),
		    getViewCenterXPosition() + currentGradationObj.getOffsetMovement(),
		    getMeasuredHeight() - gradationBarHeight, mPaint);
	}
    }

    @Override
    protected void drawGradationText(Canvas canvas, GradationObject currentGradationObj, int gradationBarHeight) {
	Log.e("HorizontalGradationView", "drawGradationText");
	// The label is centered in the space above the bar. With height 100 and bar 40, the space is
	// 60 and the baseline is 30 - mTextHalfHeight. Because ascent is negative, mTextHalfHeight is
	// usually negative, which moves the baseline down so the text straddles the midpoint.
	int gradationTextSpaceSize = getMeasuredHeight() - gradationBarHeight;
	int textBottom = getMeasuredHeight() - gradationBarHeight
		- (gradationTextSpaceSize) / 2 - mTextHalfHeight;

	// Pattern "###" prints the value with no fraction digits. When Utils.isArabLocale reports
	// true, a US-locale formatter is built so symbols follow the US locale rather than the
	// device's.
	if (!Utils.isArabLocale(getContext())) {
	    canvas.drawText(mNumberDecimalFormat
		    .format(currentGradationObj.getValue()),
		    getViewCenterXPosition()
			    + currentGradationObj.getOffsetMovement(),
		    textBottom, mPaint);
	} else {

	    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat
		    .getInstance(Locale.US);
	    decimalFormat.applyPattern(NUMBER_FORMAT_STRING);
	    canvas.drawText(
		    decimalFormat.format(currentGradationObj.getValue()),
		    getViewCenterXPosition()
			    + currentGradationObj.getOffsetMovement(),
		    textBottom, mPaint);
	}
    }

    @Override
    protected void drawNormalBottomLine(Canvas canvas) {
	Log.e("HorizontalGradationView", "drawNormalBottomLine");
	// draws green line across the whole width
	final Rect rect = new Rect(
		0,
		getMeasuredHeight()
			- getResources()
				.getDimensionPixelSize(
					R.dimen.controllerview_horizontal_bottomline_height),
		getMeasuredWidth(), getMeasuredHeight());

	mDrawableGreen.setBounds(rect);
	mDrawableGreen.draw(canvas);
    }

    @Override
    protected void initGradationBarDistance() {
	Log.e("HorizontalGradationView", "initGradationBarDistance");
	mBetweenGradationBarsDistance = getResources().getDimensionPixelSize(
		R.dimen.controllerview_gradationbar_horizontal_between_distance);
	// This runs from the base constructor before this class's instance fields are set, so it may
	// only use resources and static constants.
	mDistanceToRedrawGradationView = DISTANCE_TO_REDRAW_GRADATION_VIEW_HORIZONTAL;
    }

    @Override
    protected void putTouchCoords(MotionEvent event) {
	Log.e("HorizontalGradationView", "putTouchCoords");
	// The newest x goes at the head. The base class uses first minus second as the drag step and
	// first minus last for the inertia speed, so at most three samples are kept.
	mInertiaCoordList.addFirst(event.getX());

	if (mInertiaCoordList.size() > INERTIA_LIST_SIZE) {
	    mInertiaCoordList.removeLast();
	}
    }

}
