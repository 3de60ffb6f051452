/*
 * Runs the account flows through the screens under Robolectric, with a backend server started for
 * each test by ServerRule and incoming SMS delivered through the Inbox content provider. Screens
 * are started from the intents their parents recorded, and results are handed back with
 * receiveResult, since nothing routes them between screens here. Work the app does on other
 * threads is waited for with awaitTrue, and server-side state is read back through the app's own
 * controllers. Seed member 13800000001 has id 1 and password 123456; 13800000002 is a second seed
 * member.
 */
package com.garsatec.boma.account;

import static com.garsatec.boma.TestSupport.answering;
import static com.garsatec.boma.TestSupport.closedPort;
import static com.garsatec.boma.TestSupport.listener;
import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.click;
import static com.garsatec.boma.TestSupport.start;
import static com.garsatec.boma.TestSupport.text;
import static com.garsatec.boma.TestSupport.toastAfter;
import static com.garsatec.boma.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.*;

import cn.smssdk.SMSSDK;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.controller.*;
import com.garsatec.boma.controller.callback.AmendPasswordListener;
import com.garsatec.boma.controller.callback.PregnancyListener;
import com.garsatec.boma.dao.imp.*;
import com.garsatec.boma.model.param.*;
import com.garsatec.boma.model.vo.*;
import com.garsatec.boma.view.common.*;
import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.netframework.api.net.SoaringParam;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts through the screens against the backend and SMS stand-ins: agreement, register, log in, recover and
 * change the password, switch or add a pregnancy, and the daily sync.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000.
	 */
	private static final long DAY = 86400000L;
	@Rule
	public final ServerRule server = new ServerRule();
	/**
	 * The same application the screens use, so its UserAgent shows who is signed in.
	 */
	private final BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();

	/** The phone's SMS inbox, which the app's content://sms/ observer reads. */
	public static class Inbox extends ContentProvider {
		/**
		 * Holds only the latest inserted message; query returns it as one row, or no rows before
		 * any insert.
		 */
		private String body;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"body"});
			if (body != null) c.addRow(new Object[] {body});
			return c;
		}
		public Uri insert(Uri u, ContentValues v) {
			body = v.getAsString("body");
			getContext().getContentResolver().notifyChange(u, null);
			return u;
		}
		public String getType(Uri u) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(Inbox.class, "sms");
		SMSSDK.unregisterAllEventHandler(); // screens of an earlier test are never destroyed
	}

	@Test
	public void agreementThenRegisterWithTheSmsCode() throws Exception {
		Activity first = start(FirstInputActivity.class, null);
		Activity reg = registerPage(first, true);
		// The code is left empty for the incoming SMS to fill in.
		fill(reg, "13912345678", "secret1", "secret1", "");
		String sms = sendCode(reg, R.id.redister_send_message_btn);
		ContentValues received = new ContentValues();
		received.put("body", sms);
		// Delivering the sent text as a received one lets the app's observer fill in the form.
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), received);
		idle();
		// Only the digits are filled in: a body such as "code 4821" fills "4821".
		assertEquals(sms.replaceAll("\\D", ""), text(reg, R.id.register_auth_code));
		// The register screen closes with 4404, and FirstInputActivity opens home on that result.
		Activity home = home(first, finish(reg, R.id.btn_next, 4404), 4404);
		assertEquals("13912345678", app.getUserAgent().getMobile());
		assertEquals(10, ((ListView) home.findViewById(R.id.user_center_list)).getCount());
		// The registration sync gives the local pregnancy a server id, keeps its name, and leaves
		// the one weight from the input pages both locally and on the server.
		awaitTrue(() -> current().getId() > 0 && "小豆".equals(current().getName())
				&& new WeightDao(app).selectAllByPregnancyId(current().getId()).size() == 1 && serverWeights(current().getId()) == 1);
		// The new account logs in with the password it registered.
		assertEquals(4407, login("13912345678", "secret1"));
	}

	@Test
	public void registerFormRefusesBadInput() throws Exception {
		Activity reg = registerPage(start(FirstInputActivity.class, null), true);
		// Each case fills the whole form, taps next and expects one toast: empty mobile, a
		// 10-digit mobile, a 5-character password, mismatched passwords, then no code.
		refuses(reg, "", "", "", "", R.string.common_input_mobile);
		refuses(reg, "1391234567", "secret1", "secret1", "1234", R.string.common_input_correct_mobile);
		refuses(reg, "13912345678", "12345", "12345", "1234", R.string.common_input_password_lack);
		refuses(reg, "13912345678", "secret1", "secret2", "1234", R.string.common_input_password_inconformity);
		refuses(reg, "13912345678", "secret1", "secret1", "", R.string.common_input_auth_code);
		type(reg, R.id.register_mobile, "13912345678");
		String code = sendCode(reg, R.id.redister_send_message_btn).replaceAll("\\D", "");
		TextView send = reg.findViewById(R.id.redister_send_message_btn);
		// After a send, the button is disabled and counts down from 60 seconds.
		assertFalse(send.isClickable());
		assertEquals("60秒后重新发送", send.getText().toString());
		assertEquals(0xFF616161, ((ColorDrawable) send.getBackground()).getColor()); // gray_dark while it counts down
		// Advancing the main looper's clock 61 seconds runs the countdown to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(send.isClickable());
		// Picks a code that differs from the one sent.
		type(reg, R.id.register_auth_code, code.equals("0000") ? "1111" : "0000");
		assertEquals(app.getString(R.string.common_commit_auth_code_failed), toastAfter(reg, R.id.btn_next));
		// A refused code leaves the guest id -1.
		assertEquals(-1, app.getUserAgent().getUserId());
	}

	@Test
	public void registerButtonsActOnThePageASwipeShows() throws Exception {
		Activity first = start(FirstInputActivity.class, null);
		click(first, R.id.first_input_register_layout);
		Activity reg = start(RegisterActivity.class, shadowOf(first).getNextStartedActivity());
		click(reg, R.id.user_agreement_checkbox);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ViewPager pager = (ViewPager) reg.findViewById(R.id.core_viewpager);
		// Jumping straight to page 4 stands in for a swipe; next and back must act on the shown
		// page, not on a count of their own presses.
		pager.setCurrentItem(4); // where a swipe ends
		idle();
		click(reg, R.id.btn_next);
		assertEquals(4, pager.getCurrentItem()); // the name is asked for first
		nameDialog("小豆");
		assertEquals(5, pager.getCurrentItem());
		// From page 2, back goes to page 1.
		pager.setCurrentItem(2);
		idle();
		click(reg, R.id.go_back_btn);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void tryOutDataIsRekeyedToTheServersPregnancyOnRegister() throws Exception {
		Activity first = start(FirstInputActivity.class, null);
		click(first, R.id.first_input_try_out_layout);
		Intent wizard = shadowOf(first).getNextStartedActivity();
		finishWizard(start(InputPregnancyInfoActivity.class, wizard), "小豆", wizard, first);
		StepVo step = new StepVo(); // kept meanwhile by the pedometer and the check-up screen
		step.setSteps(3200);
		// Dated yesterday and given no pregnancy id.
		step.setRecordDate(new Date(System.currentTimeMillis() - DAY));
		new StepDao(app).insertStep(step);
		PregnancyReportVo report = new PregnancyController(app).getPregnancyReportList().get(0);
		// The first check-up report is dated yesterday; the final wait expects exactly one
		// check-up record on the server.
		report.setPregnancyReportDate(System.currentTimeMillis() - DAY);
		new PregnancyController(app).updatePregnancyReportList(report);
		Activity home = start(HomeActivity.class, shadowOf(first).getNextStartedActivity());
		click(home, R.id.relativeLayout1); // drawer header "please log in"
		Intent li = shadowOf(home).getNextStartedActivity();
		Activity login = start(LoginActivity.class, li);
		// Only the agreement page is passed, since the try-out already holds the pregnancy.
		Activity reg = registerPage(login, false);
		fill(reg, "13912345678", "secret1", "secret1", "");
		type(reg, R.id.register_auth_code, sendCode(reg, R.id.redister_send_message_btn).replaceAll("\\D", ""));
		// Results go by hand from register to login, then from login to home.
		shadowOf(login).receiveResult(finish(reg, R.id.btn_next, 4404), 4404, null);
		shadowOf(home).receiveResult(li, shadowOf(login).getResultCode(), null);
		// two syncs run now (after the register, and home's): wait for the state both leave
		PregnancyVo vo = new PregnancyVo();
		StepGetParam steps = new StepGetParam();
		awaitTrue(() -> {
			vo.setId(current().getId());
			steps.setPregnancyId(vo.getId());
			// select().size() == 1 checks that the weight was rekeyed, not copied.
			return vo.getId() > 0 && "小豆".equals(current().getName()) && new WeightDao(app).select().size() == 1
					&& new WeightDao(app).selectAllByPregnancyId(vo.getId()).size() == 1 && serverWeights(vo.getId()) == 1
					&& new StepController(app).getStepSyn(steps).stream().anyMatch(x -> x.getSteps() == 3200)
					&& new PrgnancyTestController(app).getPregnancyTest(vo).size() == 1;
		});
	}

	@Test
	public void loginRefusesOrBringsTheMembersDataHome() throws Exception {
		// The member's pregnancy and one weight exist only on the server.
		long pregnancy = serverPregnancy("二宝", 53f);
		Activity first = start(FirstInputActivity.class, null);
		click(first, R.id.first_input_login_layout);
		Activity login = start(LoginActivity.class, shadowOf(first).getNextStartedActivity());
		type(login, R.id.login_mobile, "13800000001");
		type(login, R.id.login_password, "654321");
		// A wrong password and an unknown mobile each get their own toast.
		assertEquals(app.getString(R.string.login_user_password_error), toastAfter(login, R.id.login_btn));
		type(login, R.id.login_mobile, "13700000000");
		assertEquals(app.getString(R.string.common_user_nonentity), toastAfter(login, R.id.login_btn));
		type(login, R.id.login_mobile, "13800000001");
		type(login, R.id.login_password, "123456");
		Activity home = home(first, finish(login, R.id.login_btn, 4407), 4407);
		// The seed member's name shown in the drawer.
		assertEquals("小满妈妈", text(home, R.id.user_center_name));
		// Login's sync makes the server pregnancy current locally and downloads its one weight.
		awaitTrue(() -> current().getId() == pregnancy && new WeightDao(app).selectAllByPregnancyId(pregnancy).size() == 1);
	}

	@Test
	public void recoverThePasswordAfterTheSmsCheck() throws Exception {
		Activity login = start(LoginActivity.class, null);
		click(login, R.id.login_get_password);
		Activity find = start(PasswordFindActivity.class, shadowOf(login).getNextStartedActivity());
		type(find, R.id.find_password_mobile, "13700000000");
		// An unregistered mobile is refused before any SMS is sent.
		assertEquals(app.getString(R.string.common_mobile_register), toastAfter(find, R.id.find_password_send_message_btn));
		type(find, R.id.find_password_mobile, "13800000002");
		String code = sendCode(find, R.id.find_password_send_message_btn).replaceAll("\\D", "");
		assertEquals(0xFF616161, ((ColorDrawable) find.findViewById(R.id.find_password_send_message_btn).getBackground()).getColor());
		type(find, R.id.find_password_auth_code, code.equals("0000") ? "1111" : "0000");
		assertEquals(app.getString(R.string.common_commit_auth_code_failed), toastAfter(find, R.id.btn_next));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the spinner goes, the user can retype
		type(find, R.id.find_password_auth_code, code);
		click(find, R.id.btn_next);
		// The same screen switches to the amend page once the code is accepted.
		awaitTrue(() -> app.getString(R.string.amend_title).equals(text(find, R.id.action_bar_title)));
		type(find, R.id.amend_new_password, "abcdef");
		type(find, R.id.amend_confirm_password, "abcdef");
		finish(find, R.id.btn_next, 4410);
		// The old password is refused (result 0) and the new one accepted.
		assertEquals(0, login("13800000002", "123456"));
		assertEquals(4407, login("13800000002", "abcdef"));
	}

	@Test
	public void passwordRecoveryTellsTheListenerWhenTheRequestFails() throws Exception {
		List<String> told = new ArrayList<String>();
		// Nothing listens at this address, so the request fails and the listener must hear exactly
		// one onErrorReceived.
		BaseAPI.setServer(closedPort());
		new CommonController(app).findPassword(new SoaringParam(), listener(AmendPasswordListener.class, "", told));
		awaitTrue(() -> told.equals(Arrays.asList("onErrorReceived")));
	}

	@Test
	public void closedPasswordRecoveryStopsWatchingMessages() {
		ActivityController<PasswordFindActivity> find = Robolectric.buildActivity(PasswordFindActivity.class).setup();
		ContentResolver resolver = find.get().getContentResolver();
		// One observer while the screen lives; none once it is destroyed.
		assertEquals(1, shadowOf(resolver).getContentObservers(Uri.parse("content://sms/")).size());
		find.pause().stop().destroy();
		assertTrue(shadowOf(resolver).getContentObservers(Uri.parse("content://sms/")).isEmpty());
	}

	@Test
	public void changeThePasswordFromTheDrawer() throws Exception {
		serverPregnancy("二宝", 53f);
		Activity home = loginHome();
		// Drawer item 4 opens the password reset screen.
		shadowOf((ListView) home.findViewById(R.id.user_center_list)).performItemClick(4);
		Activity reset = start(PasswordResetActivity.class, shadowOf(home).getNextStartedActivity());
		type(reset, R.id.amend_new_password, "abc123");
		type(reset, R.id.amend_confirm_password, "abc123");
		finish(reset, R.id.btn_next, 4413);
		// The old password stops working once the change is accepted.
		assertEquals(0, login("13800000001", "123456"));
		assertEquals(4407, login("13800000001", "abc123"));
	}

	@Test
	public void switchOrAddAPregnancy() throws Exception {
		// Two server pregnancies for the seed member; with the seed's own there are three.
		long first = serverPregnancy("大宝", 60f);
		serverPregnancy("二宝", 53f);
		Activity home = loginHome();
		shadowOf((ListView) home.findViewById(R.id.user_center_list)).performItemClick(3);
		Activity list = start(CommonPregnancyRecordListActivity.class, shadowOf(home).getNextStartedActivity());
		ListView lv = list.findViewById(R.id.select_pregnancy_list);
		awaitTrue(() -> lv.getCount() == 3); // and the seed's 小满
		// The later-posted 二宝 comes first.
		assertEquals("二宝", ((PregnancyVo) lv.getItemAtPosition(0)).getName());
		// Row 1 is 大宝; confirming the dialog makes it current.
		shadowOf(lv).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		awaitTrue(() -> shadowOf(list).getResultCode() == 4428 && ((PregnancyVo) lv.getItemAtPosition(1)).isActive());
		// Locally too, 大宝 becomes current with its weight downloaded.
		awaitTrue(() -> current().getId() == first && new WeightDao(app).selectAllByPregnancyId(first).size() == 1);

		click(list, R.id.new_pregnancy_layout);
		Intent wizard = shadowOf(list).getNextStartedActivity();
		finishWizard(start(InputPregnancyInfoActivity.class, wizard), "三宝", wizard, list);
		// Adding posts the wizard's id-0 pregnancy, so the list grows to four.
		awaitTrue(() -> lv.getCount() == 4);
		PregnancyVo added = (PregnancyVo) lv.getItemAtPosition(0);
		assertTrue(added.isActive() && added.getName().equals("三宝"));
		assertEquals(added.getId(), current().getId());
		assertEquals(1, new WeightDao(app).selectAllByPregnancyId(added.getId()).size()); // the wizard's weight
		// On the server too, under the new id rather than 0.
		assertEquals(1, serverWeights(added.getId()));
	}

	@Test
	public void pregnancyListTellsTheListenerOfAFailureOrAReplyWithoutData() throws Exception {
		List<String> told = new ArrayList<String>();
		BaseAPI.setServer(closedPort());
		// A failed request reports an error.
		new PregnancyController(app).getPregnancyList(new PregnancyVo(), listener(PregnancyListener.class, "", told));
		awaitTrue(() -> told.equals(Arrays.asList("onErrorReceived")));
		// A 200 reply of {} carries no list, yet the listener is told onSucceedReceived.
		HttpServer web = answering(200, "{}");
		BaseAPI.setServer("http://127.0.0.1:" + web.getAddress().getPort());
		new PregnancyController(app).getPregnancyList(new PregnancyVo(), listener(PregnancyListener.class, "", told));
		awaitTrue(() -> told.equals(Arrays.asList("onErrorReceived", "onSucceedReceived")));
		web.stop(0);
	}

	@Test
	public void networkChangeSyncsAtMostOnceADay() throws Exception {
		long now = System.currentTimeMillis();
		long id = serverPregnancy("二宝", 53f);
		loginHome();
		// Login's sync has brought down the one server weight.
		awaitTrue(() -> new WeightDao(app).select().size() == 1);
		new WeightDao(app).insertWeight(weight(id, 54f, now - 2 * DAY)); // kept on this phone
		postWeight(id, 55f, now - 3 * DAY); // sent from another phone
		// The broadcast reaches the receiver BomaApplication registered.
		networkChanged();
		// First sync of the day: the local weight goes up and the other phone's comes down, three
		// on each side, and the sync time is stored.
		awaitTrue(() -> serverWeights(id) == 3 && new WeightDao(app).select().size() == 3
				&& PreferenceKit.getSharedPreferenceAsLong(app, "syn_time_key", 0) > 0);
		new WeightDao(app).insertWeight(weight(id, 56f, now));
		networkChanged();
		// A second change on the same day must not sync; 500 ms gives a sync the time to happen if
		// one started.
		Thread.sleep(500);
		assertEquals(3, serverWeights(id));
		// Last sync 25 hours ago, more than a day, so the next change syncs and uploads the 56 kg
		// weight.
		PreferenceKit.setSharedPreferenceAsLong(app, "syn_time_key", now - 25 * 3600000L);
		networkChanged();
		awaitTrue(() -> serverWeights(id) == 4);
	}

	@Test
	public void syncWithTheServerUnreachableKeepsTheLocalStepsAndWeights() throws Exception {
		long now = System.currentTimeMillis();
		long id = serverPregnancy("二宝", 53f);
		// Acts as the seed member without going through login.
		app.getUserAgent().setUserId(1);
		PregnancyVo vo = new PregnancyVo();
		vo.setId(id);
		vo.setMemberId(1);
		// A local copy of the server pregnancy, so the sync has a server id to use.
		new PregnancyController(app).insertPregnancy(vo);
		new WeightDao(app).insertWeight(weight(id, 54f, now - 2 * DAY)); // not sent yet
		StepVo step = new StepVo();
		step.setSteps(3200);
		step.setRecordDate(new Date(now - DAY));
		step.setPregnancyId(id);
		new StepDao(app).insertStep(step);
		SynController sync = new SynController(app);
		// Every call below fails to connect.
		BaseAPI.setServer(closedPort());
		sync.synStep(vo);
		sync.synWeight(vo);
		sync.downloadStep(vo);
		sync.downloadWeight(vo);
		// A failed sync or download removes nothing local.
		assertEquals(1, new StepDao(app).selectAllPregrancyStep(id).size());
		assertEquals(1, new WeightDao(app).selectAllByPregnancyId(id).size());
		BaseAPI.setServer(server.getUrl());
		sync.synStep(vo);
		sync.synWeight(vo);
		// After a working sync the step count is unchanged, the server's weight sits beside the
		// local one, and the local one has been uploaded.
		assertEquals(3200, new StepDao(app).selectAllPregrancyStep(id).get(0).getSteps());
		assertEquals(2, new WeightDao(app).selectAllByPregnancyId(id).size());
		assertEquals(2, serverWeights(id));
	}

	// ---- driving the screens

	private static void idle() {
		// Runs every task now due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks, waits for the screen to close with the result code; gives its intent back. */
	private static Intent finish(Activity a, int id, int resultCode) throws Exception {
		click(a, id);
		// The screen may finish from a callback of another thread's work, so the test waits.
		awaitTrue(a::isFinishing);
		assertEquals(resultCode, shadowOf(a).getResultCode());
		return a.getIntent();
	}

	/** Hands the finished child's result to the parent, which opens home. */
	private static Activity home(Activity parent, Intent child, int resultCode) {
		// Robolectric delivers no results between screens, so the child's result goes to the
		// parent by hand before home is started.
		shadowOf(parent).receiveResult(child, resultCode, null);
		idle();
		return start(HomeActivity.class, shadowOf(parent).getNextStartedActivity());
	}

	private String sendCode(Activity a, int button) throws Exception {
		assertEquals(app.getString(R.string.common_auth_code_sended), toastAfter(a, button));
		// The code is read from the last SMS the app sent.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
	}

	/** From the parent's register button through the agreement (and the input pages) to the form. */
	private Activity registerPage(Activity parent, boolean withInputPages) {
		// LoginActivity and FirstInputActivity have different register buttons.
		click(parent, parent instanceof LoginActivity ? R.id.login_self_register : R.id.first_input_register_layout);
		Activity reg = start(RegisterActivity.class, shadowOf(parent).getNextStartedActivity());
		assertEquals("file:///android_asset/agreement_content.html",
				shadowOf((WebView) reg.findViewById(R.id.core_cotent)).getLastLoadedUrl());
		// Next stays disabled until the agreement is checked.
		assertFalse(reg.findViewById(R.id.btn_next).isClickable());
		click(reg, R.id.user_agreement_checkbox);
		assertTrue(reg.findViewById(R.id.btn_next).isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the other pages come 200 ms later
		// Five presses pass the agreement and the four input pages; one press passes the agreement
		// only.
		for (int i = 0; i < (withInputPages ? 5 : 1); i++) {
			click(reg, R.id.btn_next);
		}
		if (withInputPages) {
			nameDialog("小豆");
		}
		assertEquals(app.getString(R.string.first_input_register), text(reg, R.id.action_bar_title));
		return reg;
	}

	private void refuses(Activity reg, String mobile, String password, String confirm, String code, int message) {
		fill(reg, mobile, password, confirm, code);
		click(reg, R.id.btn_next);
		// Validation runs inside the click, so the toast is already there.
		assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
	}

	private static void fill(Activity reg, String mobile, String password, String confirm, String code) {
		type(reg, R.id.register_mobile, mobile);
		type(reg, R.id.register_password, password);
		type(reg, R.id.register_confirm_password, confirm);
		type(reg, R.id.register_auth_code, code);
	}

	private static void nameDialog(String name) {
		// The latest dialog is the name prompt.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.widget_dialog_input)).setText(name);
		d.findViewById(R.id.widget_dialog_positive).performClick();
		idle();
	}

	/** The four input pages as preset, the name, and the result back to the parent. */
	private static void finishWizard(Activity wizard, String name, Intent started, Activity parent) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Four presses pass the input pages and bring up the name prompt.
		for (int i = 0; i < 4; i++) {
			click(wizard, R.id.btn_next);
		}
		nameDialog(name);
		awaitTrue(wizard::isFinishing);
		// Hands the wizard's result code to the parent with the intent that started it.
		shadowOf(parent).receiveResult(started, shadowOf(wizard).getResultCode(), null);
		idle();
	}

	/** Logs in on the login screen; 4407 on success, 0 when refused. */
	private static int login(String mobile, String password) throws Exception {
		Activity login = start(LoginActivity.class, null);
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, password);
		// Clearing toasts keeps an earlier toast from ending the wait.
		ShadowToast.reset();
		click(login, R.id.login_btn);
		awaitTrue(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		// 0 is the result a screen has when it sets none, as on a refusal.
		return shadowOf(login).getResultCode();
	}

	private static Activity loginHome() throws Exception {
		assertEquals(4407, login("13800000001", "123456"));
		// Home started as the login screen would start it.
		return start(HomeActivity.class, new Intent().putExtra(HomeActivity.EXTRA_FROM, HomeActivity.EXTRA_FROM_LOGIN));
	}

	private void networkChanged() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	// ---- local and server data

	/** The pregnancy kept on the phone (an empty one while the sync replaces it). */
	private PregnancyVo current() {
		List<PregnancyVo> list = new PregnancyController(app).selectPregnancyList();
		// An empty PregnancyVo, id 0, while none is stored.
		return list.isEmpty() ? new PregnancyVo() : list.get(0);
	}

	/** A pregnancy of member 13800000001 with one weight, entered on another phone. */
	private long serverPregnancy(String name, float kg) {
		PregnancyVo p = new PregnancyVo();
		long now = System.currentTimeMillis();
		// Member id 1 is seed member 13800000001.
		p.setMemberId(1);
		p.setName(name);
		p.setLmpDate(now - 90 * DAY);
		p.setDueDate(now + 190 * DAY);
		// postPregnancyInfo returns an Object; here it must be a PregnancyVo carrying the server's
		// id.
		long id = ((PregnancyVo) new PregnancyController(app).postPregnancyInfo(p)).getId();
		// One weight dated yesterday.
		postWeight(id, kg, now - DAY);
		return id;
	}

	private void postWeight(long pregnancy, float kg, long date) {
		PostWeightParam param = new PostWeightParam();
		param.setList(Arrays.asList(weight(pregnancy, kg, date)));
		param.setPrgnancyId(pregnancy);
		assertTrue(new WeightController(app).postWeight(param));
	}

	private int serverWeights(long pregnancy) {
		GetWeightParam param = new GetWeightParam();
		param.setPrgnancyId(pregnancy);
		// Counts the weights the server returns for the pregnancy.
		return new WeightController(app).getWeight(param).size();
	}

	private static WeightVo weight(long pregnancy, float kg, long date) {
		WeightVo w = new WeightVo();
		w.setWeight(kg);
		w.setRecordDate(date);
		w.setPregnancyId(pregnancy);
		return w;
	}
}
