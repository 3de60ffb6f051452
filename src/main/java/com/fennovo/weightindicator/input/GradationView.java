package com.fennovo.weightindicator.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fennovo.weightindicator.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Values are held as integers scaled by ten; listeners receive them divided by ten, so 523 is
 * reported as 52.3.
 */
public abstract class GradationView extends View {

    /**
     * Constant values
     */
    private static final int DECADES_QUANTITY = 5;
    /**
     * Larger than any offset a gradation gets, so the first gradation checked always replaces it.
     */
    private static final int MAX_DISTANCE = 10000; // no-real value for offset
						   // checking
    
    protected static final int DEFALUT_NORMAL_RANGE_INDEX = -1;
    // in what interval the gradation bars drawn. For instance, from 0 to 50
    // (interval 1) or from 0 to 10 with stored input value 0 multiplied by 10,
    // which is input value 0
    private static final int DEFAULT_INTERVAL_VALUE = 1;
    // typical values for different input values
    private static final int DEFAULT_MAX_INPUT_RANGE = 5000;
    private static final int DEFAULT_MIN_INPUT_RANGE = 100;
    private static final int DEFAULT_MAX_NORMAL_RANGE = 10000;
    private static final int DEFAULT_MIN_NORMAL_RANGE = -1000;
    // initial gradation view value, for real usage is not important
    private static final int DEFAULT_START_VALUE = 500;
    private static final int GRADATIONS_IN_DECADE_QUANTITY = 10;
    // -1 means no value was found
    private static final int NONE_CHANGE = -1;
    
    private static final int INERTIA_ANIMATION_TIME_INTERVAL = 20;

    /**
     * References
     */
    // all elements with it's offsets relative to the center of the view
    protected ArrayList<GradationObject> mGradationArrayList;
    private OnValueChangedListener mOnValueChangedListener;
    private OnControllerTapListener mOnControllerTapListener;
    protected OnBackgroundChangedListener mOnBackgroundChangedListener;
    protected Paint mPaint;
    protected ColorDrawable mDrawableOrange;
    protected ColorDrawable mDrawableGreen;
    private InertiaTimerTask mInertionTimerTask;
    private Timer mInertiaTimer;

    /**
     * Variables
     */
    private int mGradationWidth;
    private int mTextSize;
    protected int mTextHalfHeight;
    protected int mBetweenGradationBarsDistance;
    protected int mDistanceToRedrawGradationView;
    // calculate inertia by this variable
    protected LinkedList<Float> mInertiaCoordList = new LinkedList<Float>();
    protected static final int INERTIA_LIST_SIZE = 3;
    // the less - the more details
    private int mInterval = DEFAULT_INTERVAL_VALUE;
    private boolean mIsDrawNomalBottom = false;
    private boolean mIsInertia;
    private boolean mIsTouchMoving = false;
    // inside this intreval normal range is situated
    public int mMaxInputRange = DEFAULT_MAX_INPUT_RANGE;
    private int mMaxNormalRange = DEFAULT_MAX_NORMAL_RANGE;
    // this index uses for abnormal bottoms drawing
    protected int mMaxNormalRangeIndex = DEFALUT_NORMAL_RANGE_INDEX;
    private int mMinInputRange = DEFAULT_MIN_INPUT_RANGE;
    private int mMinNormalRange = DEFAULT_MIN_NORMAL_RANGE;
    protected int mMinNormalRangeIndex = DEFALUT_NORMAL_RANGE_INDEX;
    private boolean mShouldRedrawGradationView;

    /**
     * Constructors
     */
    public GradationView(final Context context) {
	super(context);
	initView();
    }

    public GradationView(final Context context, final AttributeSet attrs) {
	super(context, attrs);
	initView();
    }

    public GradationView(final Context context, final AttributeSet attrs, final int defStyle) {
	super(context, attrs, defStyle);
	initView();
    }

    /**
     * Notifies value listener about value depending on controller view
     * position, clamping it to the input range
     */
    private void changeValue() {
	// Reached on every touch event and inertia step, so a listener is notified often with the same
	// value.
	Log.e("GradationView", "changeValue");

	if (mOnValueChangedListener != null) {
	    int newValue = getValue();

	    // Values at or beyond a bound are clamped, inertia stops and the gradations are rebuilt
	    // around the bound.
	    if (newValue <= mMinInputRange) {
		stopInertia();
		newValue = mMinInputRange;
		setValue(mMinInputRange);
		// Needs a tap listener once the value reaches a bound; without one this throws.
		mOnControllerTapListener.onControllerTapped(false);
	    } else if (newValue >= mMaxInputRange) {
		stopInertia();
		newValue = mMaxInputRange;
		setValue(mMaxInputRange);
		mOnControllerTapListener.onControllerTapped(false);
	    }

	    // getValue returns -1 only when the list is empty, and -1 is the same as NONE_CHANGE, so
	    // no notice is sent then.
	    if (newValue != NONE_CHANGE) {
		mOnValueChangedListener.onValueChanged(newValue / 10f);
	    }
	}
    }

    /**
     * This method loaded resources, default values, creates paint objects
     */
    private void initView() {
	Log.e("GradationView", "initView");
	mGradationWidth = getResources().getDimensionPixelSize(R.dimen.controllerview_gradationbar_width);
	mTextSize = getResources().getDimensionPixelSize(R.dimen.constrollerview_gradationbar_text_size);

	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	mPaint.setColor(Color.BLACK);
	// sets initial text properties
	mPaint.setTextSize(mTextSize);
	mPaint.setTextAlign(Paint.Align.CENTER);
	mPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

	// ascent is negative, so this half height is usually negative and is subtracted later to
	// center the text.
	mTextHalfHeight = (int) (mPaint.descent() + mPaint.ascent()) / 2;

	mDrawableOrange = new ColorDrawable(getResources().getColor(R.color.input_field_ubnormal_bottom_line));
	mDrawableGreen = new ColorDrawable(getResources().getColor(R.color.input_field_normal_bottom_line));

	// Builds the first gradation list; getValue and the touch code read the list and would fail
	// while it is null.
	setValue(DEFAULT_START_VALUE);
	initGradationBarDistance();
    }

    /**
     * Shifts offsets of all gradations by the given value
     * 
     * @param shiftOffset
     *            offset to add to every gradation
     */
    private void moveGradationView(final int shiftOffset) {
    	// Positive values shift every gradation to the right.
    	for (GradationObject currentGradationObj : mGradationArrayList) {
    	    currentGradationObj.setOffsetMovement(currentGradationObj.getOffsetMovement() + shiftOffset);
    	}
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
	boolean processed = false;

	if (isEnabled()) {
	    switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    // Every touch path calls the tap listener, so one must be set before the view gets
		    // touches.
		    mOnControllerTapListener.onControllerTapped(true);
		    stopInertia();
		    putTouchCoords(event);
		    mIsTouchMoving = false;
		    break;

		case MotionEvent.ACTION_MOVE:
		    mOnControllerTapListener.onControllerTapped(true);
		    putTouchCoords(event);
		    mIsTouchMoving = true;

		    // Needs two samples; the newest sample is first, so offsetX is the finger's latest
		    // movement in pixels.
		    if (mInertiaCoordList.size() > 1) {
			final int offsetX = (int) (mInertiaCoordList.getFirst() - mInertiaCoordList.get(1));
			final int gradationValue = getValue();

			// Movement that would push past a bound is ignored, and the value is pinned to that
			// bound.
			if ((gradationValue <= mMinInputRange && offsetX >= 0)
				|| (gradationValue >= mMaxInputRange && offsetX <= 0)) {
			    mOnControllerTapListener.onControllerTapped(false);
			    // Only the action of this event object is changed; the switch has already chosen
			    // this branch.
			    event.setAction(MotionEvent.ACTION_CANCEL);
			    mIsTouchMoving = false;
			    // mIsTouchMoving is cleared here so that setValue rebuilds the list rather than
			    // keeping the current offsets.
			    if (gradationValue <= mMinInputRange) {
				setValue(mMinInputRange);
			    } else if (gradationValue >= mMaxInputRange) {
				setValue(mMaxInputRange);
			    }
			    mIsTouchMoving = true;
			} else {
			    moveGradationView(offsetX);
			}

			invalidate();
		    }
		    break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		    // A release while inertia is running only ends the tap and starts no second timer.
		    if (mIsInertia) {
			mOnControllerTapListener.onControllerTapped(false);
		    } else {
			mIsInertia = true;
			mInertiaTimer = new Timer();
			if (mInertiaCoordList.isEmpty()) {
			    mOnControllerTapListener.onControllerTapped(false);
			} else {
			    // Start speed is half the distance between newest and oldest sample; with samples
			    // 300, 280, 260 it is 20 px per step.
			    mInertionTimerTask = new InertiaTimerTask((mInertiaCoordList.getFirst() - mInertiaCoordList.getLast()) / 2f);
			    // Ticks every 20 ms; each tick posts scroll to the UI thread.
			    mInertiaTimer.schedule(mInertionTimerTask, 0, INERTIA_ANIMATION_TIME_INTERVAL);
			}

			mInertiaCoordList.clear();
		    }
		    mIsTouchMoving = false;
		    break;
	    }

	    changeValue();
	    // Keeps the parent from taking the gesture, such as a scrolling container.
	    getParent().requestDisallowInterceptTouchEvent(true);
	    processed = true;
	}

	return processed;
    }

    /**
     * Draws orange bottom line
     * 
     * @param offsetStart
     *            , offsetFinal - beginning and final offsets of line (in pixels
     *            from latest discrete value)
     * @param canvas
     *            for drawing
     */
    protected void drawAbnormalRangeBottomLine(int offsetStart, int topY, int offsetFinal, int bottomY, final Canvas canvas) {
	final Rect rect = new Rect(offsetStart, topY, offsetFinal, bottomY);
	mDrawableOrange.setBounds(rect);
	mDrawableOrange.draw(canvas);
    }

    public int getInterval() {
	return mInterval;
    }

    public int getValue() {
	// Returns the value of the gradation nearest the center, times ten, or -1 when the list is
	// empty.
	int bestMinimumOffset = MAX_DISTANCE;
	int bestResultHere = -1;

	for (GradationObject currentGradationObj : mGradationArrayList) {
	    final int currentOffset = currentGradationObj.getOffsetMovement();

	    // On equal distances the later gradation wins, so the one on the right side is chosen.
	    if (Math.min(Math.abs(bestMinimumOffset), Math.abs(currentOffset)) == Math.abs(currentOffset)) {
		bestMinimumOffset = currentOffset;
		// Rounding down by the cast can lose a unit with float values such as 52.3 stored as
		// 52.29999.
		bestResultHere = (int) (currentGradationObj.getValue() * GRADATIONS_IN_DECADE_QUANTITY);
	    }
	}

	return bestResultHere;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
	Log.e("GradationView", "onDraw");
	mPaint.setStrokeWidth(mGradationWidth);
	drawGradationBars(canvas);

	// draws orange or green bottom line, depending on current offset)
	if (mIsDrawNomalBottom) {
	    drawNormalBottomLine(canvas);
	    drawAbnormalRangeElements(canvas);
	}
    }

    @Override
    protected void onFocusLost() {
	stopInertia();
    }

    /**
     * Re-applying the current value rebuilds the gradations for the new range.
     */
    public void setInputRange(final int minInputRange, final int maxInputRange) {
	mMinInputRange = minInputRange;
	mMaxInputRange = maxInputRange;
	// call this method just to check is there no out-of-range values
	setValue(getValue());
    }

    /**
     * Sets new interval in gradation view
     * 
     * @param interval
     */
    public void setInterval(final int interval) {
	mInterval = interval;
	setValue(getValue());
    }

    public void setNoamlLanghtVisible(final boolean visible) {
	mIsDrawNomalBottom = visible;
    }

    /**
     * Sets normal range bounds and rebuilds gradations
     * 
     * @param minNormalRange
     *            - lower bound of normal range, multiplied by 10
     * @param maxNormalRange
     *            - upper bound of normal range, multiplied by 10
     */
    public void setNormalRange(final int minNormalRange, final int maxNormalRange) {
	mMinNormalRange = minNormalRange;
	mMaxNormalRange = maxNormalRange;
	// to check is there any out-of-range values
	setValue(getValue());
    }

    public void setOnBackgroundChangedListener(final OnBackgroundChangedListener onBackgroundChangedListener) {
	mOnBackgroundChangedListener = onBackgroundChangedListener;
    }

    public void setOnControllerTapListener(final OnControllerTapListener onControllerTapListener) {
	mOnControllerTapListener = onControllerTapListener;
    }

    /**
     * Method sets listener for receiving notifications when value have changed
     */
    public void setOnValueChangedListener(final OnValueChangedListener onValueChangedListener) {
	mOnValueChangedListener = onValueChangedListener;
    }

    /**
     * Method sets new value for gradation view; while touch movement or
     * inertia is going on, gradations are not rebuilt unless inertia asks for it
     * 
     * @param newValue
     *            for controller view
     */
    public void setValue(int newValue) {
	// While dragging or in inertia without a rebuild request, offsets are kept so the motion is
	// not reset.
	if ((mIsTouchMoving) || (mIsInertia && !mShouldRedrawGradationView)) {
	    final int shiftOffset = 0;
	    for (GradationObject currentGradationObj : mGradationArrayList) {
		currentGradationObj.setOffsetMovement(currentGradationObj.getOffsetMovement() - shiftOffset);
	    }
	    invalidate();

	} else {
	    mShouldRedrawGradationView = false;
	    // A new list is built; offsets already moved by dragging are lost.
	    mGradationArrayList = new ArrayList<GradationObject>();
	    mMaxNormalRangeIndex = DEFALUT_NORMAL_RANGE_INDEX;
	    mMinNormalRangeIndex = DEFALUT_NORMAL_RANGE_INDEX;
	    
	    int diff = 0;
	    // Rounds down to a multiple of ten times the interval; with interval 1, 523 becomes 520
	    // and diff is 3.
	    if (newValue % (mInterval * GRADATIONS_IN_DECADE_QUANTITY) != 0) {
		// prepare newValue for correct calculating
		diff = newValue % (mInterval * GRADATIONS_IN_DECADE_QUANTITY);
		newValue -= diff;
	    }
	    
	    // Future cood offset from view center
	    int futureOffset = 0;
	    for (int decade = -DECADES_QUANTITY; decade < DECADES_QUANTITY; decade++) {
	    // Ten gradations are made per decade; the first is big and the first and sixth are middle ones.
	    for (int i = 0; i < GRADATIONS_IN_DECADE_QUANTITY; i++) {
		final boolean isBig = (i == 0);
		final boolean isMiddleGradation = (i == 0 || i == GRADATIONS_IN_DECADE_QUANTITY / 2);

		// Example: newValue 520, interval 1 and decade -5 give 52 - 5 + i/10, so 47.0 to 47.9.
		final float value = newValue / 10f + (10f * decade + i) * mInterval / 10f;

		mGradationArrayList.add(new GradationObject(value, futureOffset, isBig,
			isMiddleGradation));

		// fills values of abnormal range, for difference in drawings
		if (value > mMinNormalRange / 10f) {
		    if (value > mMaxNormalRange / 10f && mMaxNormalRangeIndex == DEFALUT_NORMAL_RANGE_INDEX) {
			mMaxNormalRangeIndex = mGradationArrayList.size() - 1;
		    }
		} else {
		    mMinNormalRangeIndex = mGradationArrayList.size() - 1;
		}

		// Each next gradation is one gap plus one bar width to the right.
		futureOffset += mBetweenGradationBarsDistance + mGradationWidth;
	    }
	    }
	    // The middle decade starts at newValue; the gradation diff further on goes to the center.
	    moveGradationView(-mGradationArrayList.get(mGradationArrayList.size() / 2 + diff / mInterval).getOffsetMovement());
	}
    }

    /**
     * Stops inertia scrolling and redraws view
     */
    public void stopInertia() {
	// Does nothing before the first inertia starts, so mIsInertia is not cleared then.
	if (mInertionTimerTask != null) {
	    mIsInertia = false;
	    // Canceling stops later ticks and ends the timer's thread, but one tick already posted may
	    // still run.
	    mInertionTimerTask.cancel();
	    mInertiaTimer.cancel();

	    invalidate();
	}
    }

    /**
     * Draw gradation bars
     * @param canvas
     */
    protected abstract void drawGradationBars(Canvas canvas);

    /**
     * Draw bottom lines for abnormal range and update background
     * @param canvas
     */
    protected abstract void drawAbnormalRangeElements(Canvas canvas);

    /**
     * Draw text under the gradation bar
     * @param canvas
     * @param gradationObject
     * @param gradationBarHeight
     */
    protected abstract void drawGradationText(Canvas canvas,
	    GradationObject gradationObject, int gradationBarHeight);

    protected abstract void initGradationBarDistance();

    /**
     * Draw bottom line for normal range
     * @param canvas
     */
    protected abstract void drawNormalBottomLine(Canvas canvas);

    protected abstract void putTouchCoords(MotionEvent event);

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    /**
     * Timer task which scrolls gradations with decreasing speed after the
     * user releases the view
     * 
     */
    private class InertiaTimerTask extends TimerTask {
	/** Below this speed inertia stops and locks on nearest gradation */
	private final static float MIN_INERTION_SPEED = 2f; 
	
	/** How much speed decreases on every step */
	private final static float SLOW_RATIO = 0.88f; 
	
	private final static float START_SPEED_RATIO = 1f;
	
	/** float speed per interval time */
	private float speed; 
	private float distanceCounter;

	/**
	 * Initilize start speed
	 * 
	 * @param speed
	 */
	public InertiaTimerTask(float speed) {
	    // Sign gives direction: positive speed moves gradations right.
	    this.speed = START_SPEED_RATIO * speed;
	}

	private void scroll() {
	    distanceCounter += Math.abs(speed);
	    
	    // Stops on low speed or when inertia was stopped elsewhere; then snaps to the nearest
	    // gradation and rebuilds.
	    if (Math.abs(speed) < MIN_INERTION_SPEED || !mIsInertia) {
		stopInertia();
		setControllerToNearestDiscreteValue();
		mOnControllerTapListener.onControllerTapped(false);
		setValue(getValue());
	    } else {
		// After the redraw distance the list is rebuilt one unit further in the opposite direction
		// to speed, and the distance count restarts.
		if (distanceCounter <= mDistanceToRedrawGradationView) {
		    moveGradationView(Math.round(speed));
		    invalidate();
		    changeValue();
		    speed *= SLOW_RATIO;
		} else {
		    setNoamlLanghtVisible(true);
		    mShouldRedrawGradationView = true;
		    if (speed > 0) {
			setValue(getValue() - 1);
		    } else {
			setValue(getValue() + 1);
		    }
		    distanceCounter = 0;
		}
	    }
	}

	/**
	 * Moves gradations so that the nearest one to the view center gets
	 * zero offset
	 */
	private void setControllerToNearestDiscreteValue() {
	    // Same nearest search as getValue; on equal distances the later gradation wins.
	    int bestMinimumOffset = MAX_DISTANCE;

	    for (GradationObject currentGradationObj : mGradationArrayList) {
		final int currentOffset = currentGradationObj.getOffsetMovement();

		if (Math.min(Math.abs(bestMinimumOffset), Math.abs(currentOffset)) == Math.abs(currentOffset)) {
		    bestMinimumOffset = currentOffset;
		}
	    }

	    moveGradationView(-bestMinimumOffset);
	    invalidate();
	}

	@Override
	public void run() {
	    // The timer runs on its own thread, so the view is changed only on the UI thread.
	    post(new Runnable() {
    		public void run() {
    		    scroll();
    		}
	    });
	}
    }
    
    public static interface OnControllerTapListener {
	void onControllerTapped(boolean isTapped);
    }

    public static interface OnValueChangedListener {
	/**
	 * Called when some gradation value has been chosen
	 */
	void onValueChanged(float gradationValue);
    }

    public static interface OnBackgroundChangedListener {
	/**
	 * Called when the controller background should be changed
	 */
	void onBackgroundChanged(int backgroundImage);
    }
}
