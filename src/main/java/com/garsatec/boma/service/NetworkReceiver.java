/*
 * On each broadcast it receives, this receiver logs the event and builds a new SynController from
 * the given context, which is asked to sync now that the network is connected.
 */
package com.garsatec.boma.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsatec.boma.controller.SynController;
import com.garsatec.boma.util.LogTools;

public class NetworkReceiver extends BroadcastReceiver {

	private SynController synController;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogTools.e(this, "Net change!!!!!!!!!!!!!!!!!!!!!");
		synController = new SynController(context);
		synController.synWhenNetConnected();
	}

}
