/*
 * Stand-in for the pedometer library's name.bagi.levente.pedometer.OnPedometerChangedListener (no
 * registry serves it), written from its caller. Called on the main thread.
 */
package name.bagi.levente.pedometer;

public interface OnPedometerChangedListener {

	/** 今日步数 */
	void onStepChanged(int steps);

	/** 速度，km/h */
	void onSpeedChanged(float speed);

	/** 步频，步/分钟 */
	void onPeaceChanged(int peace);

	/** 距离，米 */
	void onDistanceChanged(float distance);

	/** 消耗热量，千卡 */
	void onCaloriesChanged(int calories);
}
