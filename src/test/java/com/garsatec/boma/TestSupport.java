package com.garsatec.boma;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.kit.box.BCryptKit;
import com.qiniu.io.IO;

import java.util.concurrent.Callable;

import bomaserver.BomaServer;

/**
 * Shared by the tests: the backend stand-in on a free port, and waiting for work that other threads finish.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the backend stand-in and points the app's API and upload at it. */
	public static BomaServer startServer() {
		BomaServer server = BomaServer.start(0);
		BaseAPI.setServer(server.getUrl());
		IO.setUploadServer(server.getUrl());
		return server;
	}

	/** Runs the main looper until the condition holds (10 s at most), as the app's threads post back to it. */
	public static void awaitTrue(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.call());
	}

	/** The password hash the app sends, as LoginActivity and RegisterFragment make it. */
	public static String hash(String password) {
		return BCryptKit.hashpw(password, "$2a$10$VaqiwfNUq1UBMzfhYWVzBu");
	}
}
