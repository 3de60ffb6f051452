/*
 * Stand-in for the pedometer library's name.bagi.levente.pedometer.PedometerHelper (no registry serves
 * it), written from its caller. It counts one step per event of the step-detector sensor
 * (Sensor.TYPE_STEP_DETECTOR), keeps the running total in the preferences file "pedometer" (key
 * "steps") across screens, and reports steps, pace, speed, distance (m = steps x step length) and
 * calories (about 0.7 kcal per kg of body weight per km walked) to the listener on the main thread.
 * Without a step detector on the device nothing is counted.
 */
package name.bagi.levente.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 计步器
 */
public class PedometerHelper implements SensorEventListener {

	private final Context context;
	private final SharedPreferences preferences;
	private final PedometerSettings settings;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnPedometerChangedListener listener;
	private boolean counting;
	private int steps;
	private int pace;
	private long lastStepTime;

	public PedometerHelper(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
		settings = new PedometerSettings(preferences);
	}

	public void onCreate() {
		steps = preferences.getInt("steps", 0);
		start();
	}

	public void onResume() {
		start();
		report();
	}

	public void onPause() {
		save();
	}

	/** 停止计步 */
	public void stopStepService() {
		if (counting) {
			((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
			counting = false;
		}
		save();
	}

	public PedometerSettings getPedometerSettings() {
		return settings;
	}

	public int getTotalStep() {
		return steps;
	}

	/** 清零；updateDisplay 时把清零后的数值报给监听器 */
	public void resetValues(boolean updateDisplay) {
		steps = 0;
		pace = 0;
		lastStepTime = 0;
		save();
		if (updateDisplay) {
			report();
		}
	}

	public void setOnPedometerChangedListener(OnPedometerChangedListener listener) {
		this.listener = listener;
	}

	private void start() {
		if (!counting) {
			SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
			counting = sensor != null && manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	private void save() {
		preferences.edit().putInt("steps", steps).apply();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.timestamp > lastStepTime && lastStepTime > 0) {
			pace = (int) (60000000000L / (event.timestamp - lastStepTime));
		}
		lastStepTime = event.timestamp;
		steps++;
		report();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void report() {
		final int steps = this.steps, pace = this.pace;
		final float metres = steps * settings.getStepLength() / 100f;
		final float speed = pace * settings.getStepLength() / 100f * 60 / 1000f;
		final int calories = Math.round(metres / 1000f * settings.getBodyWeight() * 0.7f);
		Runnable report = new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onStepChanged(steps);
					listener.onPeaceChanged(pace);
					listener.onSpeedChanged(speed);
					listener.onDistanceChanged(metres);
					listener.onCaloriesChanged(calories);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			report.run();
		} else {
			mainHandler.post(report);
		}
	}
}
