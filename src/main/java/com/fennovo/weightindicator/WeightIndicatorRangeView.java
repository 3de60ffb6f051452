/*
 * Draws the normal weight range as a disc. A full circle in the normal-range color goes on the
 * view first. Then an offscreen bitmap holds a circle in the out-of-range color with a pie slice
 * cleared for the range. Drawing that bitmap on top leaves the normal color visible only through
 * the slice. calculateAngles turns the range bounds into a slice whenever the range or weight
 * changes, and setRangeAngleDiff offsets the slice while the dials rotate. The view starts GONE,
 * and while it is GONE setRadius and setWeightValue do nothing, so setNormalWeightRange must make
 * it visible before they take effect.
 */
package com.fennovo.weightindicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

class WeightIndicatorRangeView extends View {

    private static final int ARC_DRAW_DIFF = -90;
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private Paint mCutPaint;
    private RectF mCutRect;
    private Paint mNormalRangePaint;
    private int mRangeRadius;
    private float mStartAngle;
    private float mSweepNormalAngle;
    private float mRotateAngleDiff;
    private float mMaxNormalWeightRange = WeightIndicatorConstants.NO_DATA;
    private float mMinNormalWeightRange = WeightIndicatorConstants.NO_DATA;
    private float mWeightValue;
    /**
     * -1 until the first visible setRadius, which is when the full-size bitmap replaces the 1-by-1
     * placeholder.
     */
    private int mRadius = -1;

    public WeightIndicatorRangeView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public WeightIndicatorRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WeightIndicatorRangeView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Negating the helper angles and adding -90 moves angle 0 to twelve o'clock in drawArc terms.
     * The sweep reduces to the gap between the two bound angles. For example, helper angles of -10
     * for the minimum and -30 for the maximum give a start of 10 - 90 = -80 and a sweep of |30 -
     * 90 + 80| = 20.
     */
    private void calculateAngles() {
        float maxAngle = WeightIndicatorHelper.getAngleForValue(
                mMinNormalWeightRange, mWeightValue);
        mStartAngle = -maxAngle + ARC_DRAW_DIFF;

        mSweepNormalAngle = -WeightIndicatorHelper.getAngleForValue(
                mMaxNormalWeightRange, mWeightValue)
                + ARC_DRAW_DIFF - mStartAngle;

        mSweepNormalAngle = Math.abs(mSweepNormalAngle);

        invalidate();
    }

    private void drawNormalRange(Canvas canvas) {

        if (isNormalRangeNeeded()) {

            mNormalRangePaint.setColor(getResources().getColor(R.color.wgt_summary_view_indicator_view_normal_range_color));
            // The normal-range color is painted directly on the view; it shows only where the
            // slice is later cut from the overlay.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mRangeRadius,
                    mNormalRangePaint);

            // Clears the whole overlay to transparent so the previous frame's slice does not
            // remain.
            mBitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);

            mNormalRangePaint.setColor(Color.WHITE);
            // The opaque white base under the out-of-range color keeps a translucent out-of-range
            // color from letting the normal color show through.
            mBitmapCanvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    mRangeRadius, mNormalRangePaint);

            mNormalRangePaint.setColor(getResources().getColor(R.color.wgt_summary_view_indicator_view_out_of_normal_range_color));
            mBitmapCanvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    mRangeRadius, mNormalRangePaint);

            // CLEAR mode removes the slice from the bitmap instead of painting it.
            // mRotateAngleDiff turns the slice with the dials while they rotate.
            mBitmapCanvas.drawArc(mCutRect, mStartAngle + mRotateAngleDiff,
                    mSweepNormalAngle, true, mCutPaint);

            // Draws the overlay at the view origin, covering the disc except for the cleared
            // slice.
            canvas.drawBitmap(mBitmap, 0, 0, null);

        }
    }

    private void initialize() {
        // Hidden until setNormalWeightRange decides visibility.
        setVisibility(GONE);
        initializeNormalRangePaint();
        mCutRect = new RectF();

        // A 1-by-1 placeholder so the canvas exists before any size is known.
        mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        mBitmapCanvas = new Canvas(mBitmap);
    }

    private void initializeNormalRangePaint() {
        mNormalRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalRangePaint
                .setColor(getResources().getColor(R.color.wgt_summary_view_indicator_view_normal_range_color));

        mCutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    /**
     * NO_DATA marks an unset bound; the range is drawn when either bound is set.
     */
    private boolean isNormalRangeNeeded() {
        return !FloatUtils.isEqual(mMinNormalWeightRange, WeightIndicatorConstants.NO_DATA)
                || !FloatUtils.isEqual(mMaxNormalWeightRange, WeightIndicatorConstants.NO_DATA);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawNormalRange(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = mRadius * 2;

        setMeasuredDimension(size, size);
    }

    public void release() {
        mBitmap.recycle();
        mBitmap = null;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBitmapCanvas = null;
        }

        System.gc();
    }

    void setNormalWeightRange(float minNormalWeight, float maxNormalWeight) {
        // Any app type other than DOWNLOAD_MR shows the range.
        if (!WeightConstants.APP_TYPE.equals(WeightAppTypes.DOWNLOAD_MR)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        mMinNormalWeightRange = minNormalWeight;
        mMaxNormalWeightRange = maxNormalWeight;
        calculateAngles();
    }

    void setRadius(int radius) {
        if (getVisibility() != GONE) {
            int bitmapSize = radius * 2;

            // A full-size bitmap is made only on the first visible call or after release. Later
            // calls keep the existing bitmap size, and the cut rectangle is likewise set only
            // while it is empty.
            if (mBitmap == null || mRadius == -1) {
                if (mBitmap != null) {
                    release();
                }

                mBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize,
                        Bitmap.Config.ARGB_8888);
                mBitmapCanvas = new Canvas(mBitmap);
            }

            mRadius = radius;

            if (mCutRect.isEmpty()) {
                mCutRect.set(0, 0, bitmapSize, bitmapSize);
            }

            int yRangePosition = getResources()
                    .getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_range_y_position);
            int height = getResources()
                    .getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_range_height);
            int rangeTopY = yRangePosition - height;

            // The ring's outer edge sits rangeTopY below the view's top. For example, radius 100,
            // y position 30 and height 10 give rangeTopY 20 and a range radius of 80.
            mRangeRadius = mRadius - rangeTopY;
        }
    }

    /**
     * The "rangeAngleDiff" property that WeightIndicatorView animates with the dials' rotation.
     */
    public void setRangeAngleDiff(float rangeAngleDiff) {
        mRotateAngleDiff = rangeAngleDiff;
        invalidate();
    }

    void setWeightValue(float weightValue) {

        // While GONE the weight is not stored, so later angle calculations use the last weight set
        // while visible.
        if (getVisibility() != GONE) {
            mWeightValue = weightValue;
            calculateAngles();
        }
    }
}
