package com.garsatec.boma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.kit.box.BCryptKit;
import com.qiniu.io.IO;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import bomaserver.BomaServer;

/**
 * Shared by the tests: the backend stand-in on a free port, waiting for work that other threads finish, and driving
 * the screens.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** The backend stand-in for each test of a class ({@code @Rule}): started before the test, stopped after it. */
	public static final class ServerRule extends ExternalResource {
		private BomaServer server;

		@Override
		protected void before() {
			server = startServer();
		}

		@Override
		protected void after() {
			server.stop();
		}

		/** The stand-in's address, {@code http://127.0.0.1:<port>}. */
		public String getUrl() {
			return server.getUrl();
		}

		/** The staff's side: the dietitian answers the question, or replies to its latest follow-up. */
		public void staffAnswers(long dietitian, long question, String content) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(getUrl() + "/bomaAPI/v1.1/staff/Answers").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("{\"dieticianID\":" + dietitian + ",\"questionID\":" + question + ",\"content\":\"" + content + "\"}")
					.getBytes(StandardCharsets.UTF_8));
			assertEquals(200, c.getResponseCode());
		}
	}

	/** Starts the backend stand-in and points the app's API and upload at it. */
	public static BomaServer startServer() {
		BomaServer server = BomaServer.start(0);
		BaseAPI.setServer(server.getUrl());
		IO.setUploadServer(server.getUrl());
		return server;
	}

	/** A web server that answers every request with this status and body, as a gateway or another server would. */
	public static HttpServer answering(int status, String body) throws IOException {
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/", ex -> {
			byte[] b = body.getBytes("UTF-8");
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		web.start();
		return web;
	}

	/** A listener that writes down each callback it gets, after the given prefix. */
	@SuppressWarnings("unchecked")
	public static <T> T listener(Class<T> type, String prefix, List<String> told) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			told.add(prefix + method.getName());
			return null;
		});
	}

	/** An address where nothing listens. */
	public static String closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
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

	/** Starts the screen of this type (a null intent: as the launcher would). */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the screen the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the view and runs what the tap posts to the main looper. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the EditText. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text the TextView shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text the TextView under this view shows. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The list's row at the position (headers count), as its adapter draws it. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the view and waits for a toast; its text. */
	public static String toastAfter(Activity a, int id) throws Exception {
		ShadowToast.reset();
		click(a, id);
		awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs seed member 13800000001 in on the login screen of the intent; the screen, once it has closed. */
	public static LoginActivity logIn(Intent intent) throws Exception {
		LoginActivity login = start(LoginActivity.class, intent);
		type(login, R.id.login_mobile, "13800000001");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_btn).performClick();
		awaitTrue(() -> login.isFinishing());
		return login;
	}

	/** A pregnancy of the member (-1: a try-out) on day 100 of 280, 162 cm, 55 kg before and 58 kg today, "小豆". */
	public static PregnancyVo pregnancy(long memberId) {
		long day = 24L * 60 * 60 * 1000, today = System.currentTimeMillis() / day * day;
		PregnancyVo vo = new PregnancyVo();
		vo.setMemberId(memberId);
		vo.setLmpDate(today - 100 * day);
		vo.setDueDate(today + 180 * day);
		vo.setHeight(162);
		vo.setProgestationalWeight(55);
		vo.setCurrentWeight(58);
		vo.setName("小豆");
		vo.setRecordDate(today);
		return vo;
	}
}
