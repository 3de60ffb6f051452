/*
 * Single-method callback that hands the caller one boolean outcome.
 */
package com.garsatec.boma.controller.callback;

public interface BoolListener {

	public void onResult(boolean result);
}
