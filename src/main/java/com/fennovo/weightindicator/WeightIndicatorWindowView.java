/*
 * Draws the indicator's window: a mask bitmap from resources is filled with the main view color, a
 * pie wedge is cleared out of it with a CLEAR transfer mode, and the result is drawn with a solid
 * inner circle on top. setRadius, called by the parent while measuring, stretches the bitmap
 * horizontally to the diameter and stores mRadius, which onMeasure then uses for a square size,
 * the wedge bounds and the inner circle radius.
 */
package com.fennovo.weightindicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

class WeightIndicatorWindowView extends View {
    private static float ARC_START_ANGLE = -115.0f;
    private static float ARC_SWEEP_ANGLE;

    static {
        // Symmetric about straight up (-90 degrees): start -115 gives sweep 2 * 25 = 50, so the
        // wedge spans -115 to -65.
        ARC_SWEEP_ANGLE = 2 * (-90 - ARC_START_ANGLE);
    }

    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private Paint mCirclePaint;
    private int mInsetValue;
    private int mInsideRadius;
    /**
     * -1 means no radius yet; setRadius rescales the bitmap while it is -1.
     */
    private int mRadius = -1;
    private RectF mViewRect;
    private Paint mWindowPaint;
    private int mWindowTopPadding;

    public WeightIndicatorWindowView(Context context) {
        super(context);
        initialize();
    }

    public WeightIndicatorWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WeightIndicatorWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @SuppressLint("NewApi")
    private void allocateBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable so a Canvas can draw into the decoded bitmap.
        options.inMutable = true;
        options.inPurgeable = false;
        mBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.s_health_summary_weight_mask, options);
    }

    private void initialize() {
        setBackgroundColor(Color.TRANSPARENT);
        mWindowTopPadding = getResources().getDimensionPixelSize(
                R.dimen.wgt_summary_view_indicator_view_windows_top_padding);
        // The inner circle radius is the radius minus this sum.
        mInsetValue = getResources().getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_dial_y_position) +
                getResources().getDimensionPixelSize(R.dimen.wgt_summary_view_indicator_view_windows_bottom_margin);
        allocateBitmap();

        if (mBitmap != null) {
            mBitmapCanvas = new Canvas(mBitmap);
        }

        mViewRect = new RectF();
        initializeWindowPaint();
        initializeCirclePaint();
    }

    private void initializeCirclePaint() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(getResources().getColor(R.color.wgt_summary_view_main_view_color));
    }

    private void initializeWindowPaint() {
        mWindowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes pixels under the wedge transparent instead of painting them.
        mWindowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Refilling every frame restores the pixels cleared on the previous draw before the wedge
        // is cleared again.
        mBitmapCanvas.drawColor(getResources().getColor(R.color.wgt_summary_view_main_view_color));
        // useCenter true cuts a pie wedge reaching the center of mViewRect rather than a thin arc.
        mBitmapCanvas.drawArc(mViewRect, ARC_START_ANGLE, ARC_SWEEP_ANGLE, true, mWindowPaint);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mInsideRadius, mCirclePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size comes only from mRadius, not the measure specs, so setRadius must run first; radius
        // 150 gives 300 by 300.
        final int dimension = mRadius * 2;
        setMeasuredDimension(dimension, dimension);
        mViewRect.set(0, 0, dimension, dimension);
        // Insetting on all sides shrinks the wedge, e.g. a 300 square with padding 10 spans 10 to
        // 290.
        mViewRect.inset(mWindowTopPadding, mWindowTopPadding);
        mInsideRadius = mRadius - mInsetValue;
    }

    public void release() {
        mBitmap.recycle();
        mBitmap = null;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBitmapCanvas = null;
        }
        Runtime.getRuntime().gc();
    }

    void setRadius(int radius) {
        // Rescales only while no bitmap exists or no radius was set; later calls only update
        // mRadius.
        if ((mBitmap == null) || (mRadius == -1)) {
            int dimension = radius * 2;

            if (mBitmap == null) {
                allocateBitmap();
            }
            // Only the width is scaled to the diameter; the height stays at the decoded height,
            // and the canvas is rebuilt on the new bitmap.
            mBitmap = Bitmap.createScaledBitmap(mBitmap, dimension, mBitmap.getHeight(), false);
            mBitmapCanvas = new Canvas(mBitmap);
        }
        mRadius = radius;
    }
}
