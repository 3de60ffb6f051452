/*
 * Animated liquid gauge that draws scrolling wave bitmaps, masked to the shape of a cover image,
 * at a height set by a percentage, and speeds up and stretches the waves after a sideways
 * accelerometer jolt. Attaching decodes shared bitmaps and builds two offscreen canvases. Each
 * onDraw advances the wave offsets, composites every layer onto the frame canvas and, while
 * animation is on, queues the next invalidate 10 ms later through the handler. Setters store new
 * percentages or leisure mode and run dataChanged, which recomputes status, destination
 * rectangles, bitmap and tint. Decoded bitmaps are static and counted across instances.
 */
package com.vellavex.waveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class WaterView extends View implements SensorEventListener {
	/**
	 * Bitmaps shared by all instances; decodeBitmaps and decodeWaterBitmap fill them, and
	 * releaseBitmaps recycles them once sBitmapCounter drops to zero.
	 */
	private static Bitmap sNormalWaterBitmap;
	private static Bitmap sCoverBitmap;
	private static Bitmap sWaterFaroutBitmap;

	private static Bitmap sWarningWaterBitmap;

	private Bitmap mCurrentWaterBitmap;
	private int mCurrentFaroutColor;

	/**
	 * Horizontal start of the slice cut from the wave bitmap; kept in 0..mWaterLength so the
	 * mWidth-wide slice stays inside the bitmap.
	 */
	private int mWaterOffset;

	private int mFaroutWaterOffset1;
	private int mFaroutWaterOffset2;

	private int mWarningWaterOffset;

	/**
	 * Each message just invalidates, so onDraw and this handler form the frame loop; it runs on
	 * the looper of the thread that constructs the view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WaterView.this.invalidate();
		}
	};
	private Paint mDstInPaint;
	private Paint mDstOverPaint;
	private Paint mClearPaint;
	/**
	 * Set by init on attach; until then the percent setters only store their values.
	 */
	private boolean mInited;
	private int mWidth;
	private int mHeight;
	private Rect mDestWaterRect;
	private Rect mDestFaroutRect1;
	private Rect mDestFaroutRect2;

	private Rect mDestWarnRect;
	private Canvas mAidCanvas;
	private Bitmap mAidCanvasBitmap;
	private Canvas mFrameCanvas;
	private Bitmap mFrameCanvasBitmap;

	/** 水波纹水平偏移的最大值 */
	private int mWaterLength;
	private int mWaveHeight;
	/** 波纹之间的偏移 */
	private int mWaveDistance;

	private float mDensity;

	private boolean mAnimationOn = true;
	/**
	 * Cleared while dataChanged rebuilds rectangles and bitmaps so onDraw skips drawing; false
	 * until the first dataChanged.
	 */
	private boolean mDrawing;

	private Status mCurStatus = Status.Init;

	/**
	 * Counts instances that called decodeBitmaps; the first one decodes the shared bitmaps, and
	 * reaching zero again releases them.
	 */
	private static volatile int sBitmapCounter = 0;

	public enum Status {
		Init("Init", 0),
		Normal("Normal", 1),
		Warning("Warning", 2),
		OverLimit("OverLimit", 3),
		Leisure("Leisure", 4);

		private String name;
		private int index;

		Status(String name, int index) {
			this.name = name;
			this.index = index;
		}

		/**
		 * Returns the name of the first constant with this index, or null when none matches.
		 */
		public static String getName(int index) {
			for (Status status : values()) {
				if (status.getIndex() == index) {
					return status.name;
				}
			}
			return null;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	};

	/** 
	 * 0 --- 1，大于 1 即超限
	 */
	private float mPercent = 0.5f;
	private float mWarningPercent = 0.8f;

	/**
	 * Field initializers run after the View constructor, so getContext already returns the
	 * constructor's context here.
	 */
	private SensorManager mSensorManager = (SensorManager) getContext().getSystemService(
			Context.SENSOR_SERVICE);
	/**
	 * Extra wave speed and vertical stretch after a jolt; set by the sensor and by
	 * toggleAnimationOn, and reduced by one each frame.
	 */
	private int mShakingVal = 0;
	private float mPreXValue = 0;

	public WaterView(Context context) {
		this(context, null);
	}

	public WaterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		init();
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseBitmaps();
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawing) {
			drawWater(canvas);
			if (mAnimationOn) {
				// The next frame is queued only after a frame is drawn, so with animation off the
				// view stays on its last frame.
				mHandler.sendEmptyMessageDelayed(0, 10);
			}
		}
	}

	/**
	 * 计算应该绘制的水波纹参数
	 */
	private void caculate() {
		// Integer division, then scaled to pixels: with mShakingVal 180 and density 2 the step is
		// (18 + 10) * 2 = 56 px; at rest it is 20 px.
		int waveStep = (int) ((mShakingVal / 10 + 10) * mDensity);
		mWaterOffset += waveStep;
		// Wraps back to 0 once past mWaterLength; with a length of 400, an offset of 410 restarts
		// at 0.
		if (mWaterOffset > mWaterLength) {
			mWaterOffset = 0;
		}
		mWarningWaterOffset += waveStep;
		if (mWarningWaterOffset > mWaterLength) {
			mWarningWaterOffset = 0;
		}
		mFaroutWaterOffset1 += waveStep;
		if (mFaroutWaterOffset1 > mWaterLength) {
			mFaroutWaterOffset1 = 0;
		}
		mFaroutWaterOffset2 += waveStep;
		if (mFaroutWaterOffset2 > mWaterLength) {
			mFaroutWaterOffset2 = 0;
		}
		// 稳定下来，衰减加速度
		if (mShakingVal > 0) {
			// Shaking fades by one per frame, so a value of 180 takes 180 frames to settle;
			// negative values are cleared at once.
			mShakingVal--;
		} else if (mShakingVal < 0) {
			mShakingVal = 0;
		}
	}

	private void caculateDestRects() {
		// 水位限制在高度的 2% 到 93% 之间
		int percentOffset = (int) (mHeight * mPercent);
		if (percentOffset < mHeight * 0.02d) {
			percentOffset = (int) (mHeight * 0.02d);
		} else if (percentOffset > mHeight * 0.93d) {
			percentOffset = (int) (mHeight * 0.93d);
		}
		// Each destination is mHeight tall below its top, so the wave fills everything under the
		// surface; the part past the bottom is clipped by the mWidth x mHeight offscreen canvas.
		mDestWaterRect = new Rect(0, percentOffset, mWidth, percentOffset
				+ mHeight);
		// The two background layers sit 2 dp and 1 dp above the main surface.
		int faroutTop1 = (int) (percentOffset - mDensity * 2.0f);
		mDestFaroutRect1 = new Rect(0, faroutTop1, mWidth,
				faroutTop1 + mHeight);
		int faroutTop2 = (int) (percentOffset - mDensity * 1.0f);
		mDestFaroutRect2 = new Rect(0, faroutTop2, mWidth,
				faroutTop2 + mHeight);
		// The warning line is placed from mWarningPercent rather than mPercent, 2 dp below that
		// level and without the clamping above.
		int warnTop = (int) (mHeight * mWarningPercent + mDensity * 2.0f);
		mDestWarnRect = new Rect(0, warnTop, mWidth, warnTop + mHeight);
	}

	/**
	 * 切换状态
	 */
	private void checkStatus() {
		// Leisure is kept until setLeisure(false) resets to Init, so percentage changes do not
		// leave it.
		if (mCurStatus == Status.Leisure) { // Leisure
			return;
		}
		// Above 1 is OverLimit; a percent equal to mWarningPercent counts as Warning, e.g. 0.8
		// with the default 0.8.
		if (mPercent > 1) {
			mCurStatus = Status.OverLimit;
		} else {
			if (mPercent < mWarningPercent) { // Normal
				mCurStatus = Status.Normal;
			} else { // Warning
				mCurStatus = Status.Warning;
			}
		}
	}

	private void createAidCanvas() {
		// Both offscreen canvases match the cover size; mAidCanvas builds one layer at a time, and
		// mFrameCanvas accumulates a whole frame.
		mAidCanvasBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		mAidCanvas = new Canvas(mAidCanvasBitmap);
		mFrameCanvasBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		mFrameCanvas = new Canvas(mFrameCanvasBitmap);
	}

	private void dataChanged() {
		// checkStatus must run before setColorAndWaterBitmap, which picks the bitmap and tint from
		// the new status.
		mDrawing = false;
		checkStatus();
		caculateDestRects();
		setColorAndWaterBitmap();
		mDrawing = true;
	}

	private void decodeBitmaps() {
		sBitmapCounter++;
		Log.i("WaterView", String.format("mina decodeBitmaps, sBitmapCounter:%d", sBitmapCounter));
		// Only the first instance decodes; later ones reuse the static bitmaps, whose sizes
		// initVariables reads.
		if (sBitmapCounter == 1) {
			sWaterFaroutBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.water_farout);
			sCoverBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.water_cover);
			// Scales the cover uniformly so its width equals the water_ball_width dimension; the
			// view's drawing size comes from this scaled bitmap.
			sCoverBitmap = resize(
					sCoverBitmap,
					getResources().getDimension(R.dimen.water_ball_width)
							/ sCoverBitmap.getWidth());
		}
	}

	private void decodeWaterBitmap(boolean isNormal) {
		if (isNormal) {
			// Wave bitmaps are decoded lazily, only when a status first needs them.
			if (null == sNormalWaterBitmap) {
				sNormalWaterBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.water_normal);
			}
		} else {
			if (null == sWarningWaterBitmap) {
				sWarningWaterBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.water_warning);
			}
		}
	}

	private void drawWater(Canvas canvas) {
		caculate();
		// Cleared each frame because the layers are composited on top of one another.
		mFrameCanvas.drawPaint(mClearPaint);
		// The source slice is mHeight - mShakingVal tall but the destination is mHeight tall, so
		// shaking stretches the wave vertically; with height 200 and shaking 100, it doubles.
		drawWaterLayer(sWaterFaroutBitmap, new Rect(mFaroutWaterOffset1, 0,
				mFaroutWaterOffset1 + mWidth, mHeight - mShakingVal),
				mDestFaroutRect2, mCurrentFaroutColor);
		drawWaterLayer(sWaterFaroutBitmap, new Rect(mFaroutWaterOffset2, 0,
				mFaroutWaterOffset2 + mWidth, mHeight - mShakingVal),
				mDestFaroutRect2, mCurrentFaroutColor);

		// 最清晰的一条
		drawWaterLayer(mCurrentWaterBitmap, new Rect(mWaterOffset, 0,
				mWaterOffset + mWidth, mHeight - mShakingVal), mDestWaterRect,
				Color.WHITE);

		// Only in Normal does an extra unstretched layer, tinted 0xff2F94DF, appear at the warning
		// level.
		if (mCurStatus == Status.Normal) {
			drawWaterLayer(mCurrentWaterBitmap, new Rect(mWarningWaterOffset, 0,
					mWarningWaterOffset + mWidth, mHeight), mDestWarnRect,
					0xff2F94DF);
		}

		// 最终绘制出去
		canvas.drawBitmap(mFrameCanvasBitmap, 0, 0, null);
	}

	/**
	 * 画一个波浪
	 */
	private void drawWaterLayer(Bitmap bitmap, Rect src, Rect dst, int color) {
		// Clear, draw the wave slice, keep only pixels where the cover is opaque (DST_IN), then
		// optionally replace colors with the tint while keeping alpha (SRC_IN); Color.WHITE means
		// untinted.
		mAidCanvas.drawPaint(mClearPaint);
		mAidCanvas.drawBitmap(bitmap, src, dst, null);
		mAidCanvas.drawBitmap(sCoverBitmap, 0, 0, mDstInPaint);
		if (color != Color.WHITE) {
			mAidCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
		}
		// The null paint composites the masked layer over what earlier layers left on the frame.
		mFrameCanvas.drawBitmap(mAidCanvasBitmap, 0, 0, null);
	}

	/**
	 * Order matters: sizes come from the decoded bitmaps, rectangles come from the sizes, and
	 * canvases and paints must exist before onDraw uses them.
	 */
	private void init() {
		mInited = true;
		decodeBitmaps();
		initVariables();
		dataChanged();
		createAidCanvas();
		initPaints();
	}

	private void initPaints() {
		mDstInPaint = new Paint();
		mDstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mDstOverPaint = new Paint();
		mDstOverPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

		mClearPaint = new Paint();
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	private void initVariables() {
		mWidth = sCoverBitmap.getWidth();
		mHeight = sCoverBitmap.getHeight();
		// Largest wave offset; for example, a 600 px wide wave bitmap and a 200 px view give 400.
		mWaterLength = sWaterFaroutBitmap.getWidth() - mWidth;
		mDensity = getResources().getDisplayMetrics().density;
		mWaveHeight = (int) (2.0f * mDensity);
		mWaveDistance = (int) (60.0f * mDensity);

		// The start phase comes from the clock, so views attached at different times are out of
		// step.
		mWarningWaterOffset = (int) (System.currentTimeMillis() % mWaterLength);
		mWaterOffset = mWarningWaterOffset;
		// Background waves trail the main one by two and one wave distances of 60 dp, 240 and 120
		// px at density 2, so their offsets can start negative.
		mFaroutWaterOffset1 = mWaterOffset - 2 * mWaveDistance;
		mFaroutWaterOffset2 = mWaterOffset - mWaveDistance;
	}

	private void releaseBitmaps() {
		sBitmapCounter--;
		Log.i("WaterView", String.format("mina releaseBitmaps, sBitmapCounter:%d", sBitmapCounter));
		// Only the last instance to detach recycles the shared bitmaps, along with its own
		// offscreen bitmaps.
		if (sBitmapCounter <= 0) {
			if (sNormalWaterBitmap != null) {
				sNormalWaterBitmap.recycle();
				sNormalWaterBitmap = null;
			}
			if (sCoverBitmap != null) {
				sCoverBitmap.recycle();
				sCoverBitmap = null;
			}
			if (sWaterFaroutBitmap != null) {
				sWaterFaroutBitmap.recycle();
				sWaterFaroutBitmap = null;
			}
			if (null != sWarningWaterBitmap) {
				sWarningWaterBitmap.recycle();
				sWarningWaterBitmap = null;
			}
			if (null != mAidCanvasBitmap) {
				mAidCanvasBitmap.recycle();
				mAidCanvasBitmap = null;
			}
			if (null != mFrameCanvasBitmap) {
				mFrameCanvasBitmap.recycle();
				mFrameCanvasBitmap = null;
			}
			System.gc();
		}
	}

	private void setColorAndWaterBitmap() {
		switch (mCurStatus) {
		// Not reached through dataChanged, since checkStatus always replaces Init before this
		// runs.
		case Init:
			break;
		case Normal:
			mCurrentFaroutColor = 0xff2AB6E3;
			decodeWaterBitmap(true);
			mCurrentWaterBitmap = sNormalWaterBitmap;
			break;
		case Warning:
		case OverLimit:
			// White leaves the background layers untinted in Warning and OverLimit.
			mCurrentFaroutColor = Color.WHITE;
			decodeWaterBitmap(false);
			mCurrentWaterBitmap = sWarningWaterBitmap;
			break;
		case Leisure:
			mCurrentFaroutColor = 0xff2AB6E3;
			decodeWaterBitmap(true);
			mCurrentWaterBitmap = sNormalWaterBitmap;
			break;
		default:
			break;
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();

		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Only the X axis is compared with the previous reading: a change over 6 sets shaking
			// to 180, over 3 scales it, and smaller changes leave it decaying.
			float diff = Math.abs(mPreXValue - values[0]);
			if (diff > 6.0f) {
				mShakingVal = 180;
			} else if (diff > 3.0f) {
				// The cast applies before the multiply, so a change of 4.5 gives 4 * 30 = 120.
				mShakingVal = (int) diff * 30;
			}
			mPreXValue = values[0];
		}
	}

	public void setLeisure(boolean isEnterLeisureMode) {
		if (!isEnterLeisureMode) {
			// Leaving leisure goes through Init, so checkStatus in dataChanged recomputes the
			// state from the percentages.
			mCurStatus = Status.Init;
		} else {
			mCurStatus = Status.Leisure;
		}
		dataChanged();
	}

	/**
	 * 设置进度
	 * @param used_percent 实际占比，0.6即已经使用了60%
	 * @param warning_percent 达到该占比后切换为警告状态
	 */
	public void setUsedAndWarningPercent(float used_percent,
			float warning_percent) {
		mPercent = used_percent;
		mWarningPercent = warning_percent;
		// Before attach the values are only stored; init applies them through its own dataChanged.
		if (mInited)
			dataChanged();
	}

	public void setUsedPercent(float percent) {
		mPercent = percent;
		if (mInited) {
			dataChanged();
		}
	}

	public void toggleAnimationOn(boolean animation) {
		if (mAnimationOn != animation) {
			mAnimationOn = animation;
			if (!mAnimationOn) {
				// Removing pending messages stops the frame loop after the current frame.
				if (mHandler.hasMessages(0)) {
					mHandler.removeMessages(0);
				}
			} else {
				// Restarting adds a jolt of 90 and invalidates at once, because no frame was
				// queued while animation was off.
				mShakingVal = 90;
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	private Bitmap resize(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		// The same factor on both axes keeps the aspect ratio; the last argument enables
		// filtering.
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
