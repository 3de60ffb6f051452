/*
 * Stand-in for the pedometer library's settings (no registry serves it), written from its caller: body
 * weight (kg), step length (cm) and the day stamp ("yyyy-MM-dd") of the running total, kept in the
 * preferences file "pedometer".
 */
package name.bagi.levente.pedometer;

import android.content.SharedPreferences;

/**
 * 计步设置
 */
public class PedometerSettings {

	private final SharedPreferences preferences;

	PedometerSettings(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public void setBodyWeight(float kilograms) {
		preferences.edit().putFloat("body_weight", kilograms).apply();
	}

	float getBodyWeight() {
		return preferences.getFloat("body_weight", 50);
	}

	public void setStepLength(float centimetres) {
		preferences.edit().putFloat("step_length", centimetres).apply();
	}

	float getStepLength() {
		return preferences.getFloat("step_length", 30);
	}

	/** 计步所属日期，未记录时为空串 */
	public String getTimestap() {
		return preferences.getString("timestap", "");
	}

	public void setTimestap(String day) {
		preferences.edit().putString("timestap", day).apply();
	}
}
