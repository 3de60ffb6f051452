/*
 * Tests settings, account safety with change of mobile, about, feedback, a set of standalone
 * screens and two bundled widget demos through their views, with ServerRule's server behind log-in
 * and verification. Most screens are reached as a user would reach them. drawer builds home and
 * clicks an entry by its id, next clicks a view and builds the screen its activity started, and
 * opened waits for a screen started by background work. Text messages are read back from
 * Robolectric's SmsManager shadow, so a verification code is whatever the app last sent. The tests
 * that use the home screen store a local pregnancy for the member first.
 */
package com.garsatec.boma.system;

import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.click;
import static com.garsatec.boma.TestSupport.start;
import static com.garsatec.boma.TestSupport.text;
import static com.garsatec.boma.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.widget.cloudtag.CloudTagTestActivity;
import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.vo.UserCenterVo;
import com.garsatec.boma.view.common.HomeActivity;
import com.garsatec.boma.view.common.JudgeNetWorkActivity;
import com.garsatec.boma.view.common.LawClauseActivity;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.boma.view.health.BaseInfoActivity;
import com.garsatec.boma.view.issue.IssueActivity;
import com.garsatec.boma.view.system.AmendMobileSecondActivity;
import com.garsatec.boma.view.system.AmendMobileSucceedActivity;
import com.garsatec.boma.view.weight.BmiIntroduceActivity;
import com.garsatec.boma.view.widget.CommonJudgeNetWorkDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, change of mobile, about, feedback and the screens nothing else opens, driven through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemScreensTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void settingsSavePushClearCacheAndHideSafetyFromGuest() throws Exception {
		pregnancy(-1);
		Activity setting = drawer(8);
		assertEquals(View.GONE, setting.findViewById(R.id.setup_account_safety).getVisibility());
		click(setting, R.id.setup_push_switcher);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("push_switcher", false));
		assertTrue(((CompoundButton) drawer(8).findViewById(R.id.setup_push_switcher)).isChecked());
		// A 4×4 bitmap saved under any URL gives the disk cache one real file for the clear to
		// delete.
		ImageLoader.getInstance().getDiskCache().save("http://example.org/a.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		File cached = ImageLoader.getInstance().getDiskCache().get("http://example.org/a.png");
		assertTrue(cached.exists());
		click(setting, R.id.setup_remove_buffer);
		assertFalse(cached.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeMobileBySmsThenLogInWithIt() throws Exception {
		pregnancy(1);
		assertEquals(4407, logIn("13800000001", "123456"));
		Activity safety = next(drawer(8).findViewById(R.id.setup_account_safety));
		// The middle four digits are masked: 13800000001 shows as 138****0001.
		assertEquals("138****0001", text(safety, R.id.current_mobile));
		Activity first = next(safety.findViewById(R.id.account_safety_send_auth_code));
		assertEquals("当前绑定手机号：138****0001", text(first, R.id.amend_mobile_user_number));
		click(first, R.id.amend_mobile_send_message_btn);
		// smsCode waits until the last message went to this number, then takes its code.
		String code = smsCode("13800000001");
		View send = first.findViewById(R.id.amend_mobile_send_message_btn);
		awaitTrue(() -> send.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) send.getBackground()).getColor() == 0xFF9E9E9E); // gray while it counts down
		// 61 s of looper time runs out the countdown, so the send button must be back to its
		// colour for sending again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(0xFFC2185B, ((ColorDrawable) send.getBackground()).getColor()); // then pink, to send again
		// Types a code sure to differ from the real one: 2222 when the real code is 1111, and 1111
		// otherwise.
		type(first, R.id.amend_mobile_auth_code, code.equals("1111") ? "2222" : "1111");
		click(first, R.id.btn_register);
		awaitTrue(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		type(first, R.id.amend_mobile_auth_code, code);
		click(first, R.id.btn_register);
		Activity second = opened(AmendMobileSecondActivity.class);
		type(second, R.id.amend_mobile_mobile_number, "13800000002"); // 另一会员的号码
		click(second, R.id.amend_mobile_send_message_btn);
		awaitTrue(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		// smsTo looks only at the last message sent, which still went to the old number, so this
		// shows the refused number got none.
		assertFalse(smsTo("13800000002"));
		type(second, R.id.amend_mobile_mobile_number, "13911112222");
		click(second, R.id.amend_mobile_send_message_btn);
		type(second, R.id.mobile_auth_code, smsCode("13911112222"));
		// Still grey just after sending: the countdown runs while the code is typed.
		assertEquals(0xFF9E9E9E, ((ColorDrawable) second.findViewById(R.id.amend_mobile_send_message_btn).getBackground()).getColor());
		click(second, R.id.btn_register);
		Activity done = opened(AmendMobileSucceedActivity.class);
		assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("139****2222", text(next(done.findViewById(R.id.amend_mobile_stop)), R.id.current_mobile));
		assertEquals(4407, logIn("13911112222", "123456"));
		// The old number now fails. logIn returns 0 when the screen shows a toast and sets no
		// result.
		assertEquals(0, logIn("13800000001", "123456"));
		Activity info = drawer(1); // the profile is kept: only the mobile is new
		// Polled, because the profile's age may appear only after the screen is built.
		awaitTrue(() -> "28".equals(text(info, R.id.personal_age)));
	}

	@Test
	public void aboutRatesReplaysGuideShowsTermsAndChecksUpdate() throws Exception {
		pregnancy(-1);
		Activity about = drawer(9);
		shadowOf(Looper.getMainLooper()).idle();
		View upToDate = about.findViewById(R.id.about_test_succeed);
		assertEquals(View.VISIBLE, upToDate.getVisibility());
		about.findViewById(R.id.tv_goto_grade).performClick();
		assertEquals("market://details?id=com.garsatec.boma", shadowOf(about).getNextStartedActivity().getDataString());
		Activity guide = next(about.findViewById(R.id.tv_welcome));
		((ViewPager) guide.findViewById(R.id.education_view)).setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		find(guide.findViewById(R.id.education_view), Button.class).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity()); // 从关于进来只关闭，不去首页
		Activity terms = next(about.findViewById(R.id.tv_use_clause));
		assertEquals("使用条款", text(terms, R.id.web_title));
		assertEquals("file:///android_asset/agreement_content.html",
				shadowOf(find(terms.findViewById(R.id.content), WebView.class)).getLastLoadedUrl());
		// Hiding the mark first shows that this tap, and not the check made on opening, makes it
		// visible again.
		upToDate.setVisibility(View.GONE);
		click(about, R.id.tv_examine);
		assertEquals(View.VISIBLE, upToDate.getVisibility());
	}

	@Test
	public void feedbackSendsTypedTextAndRefusesEmpty() throws Exception {
		pregnancy(-1);
		Activity feedback = next(drawer(9).findViewById(R.id.tv_help));
		type(feedback, R.id.feedback_content, "  ");
		click(feedback, R.id.feedback_send_btn);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// The default is also "[]", so this holds whether the key is missing or holds an empty
		// list.
		assertEquals("[]", feedback.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE).getString("conversation", "[]"));
		type(feedback, R.id.feedback_content, "体重曲线能导出吗");
		click(feedback, R.id.feedback_send_btn);
		assertEquals("", text(feedback, R.id.feedback_content));
		assertEquals("[{\"content\":\"体重曲线能导出吗\",\"sent\":true}]",
				feedback.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE).getString("conversation", ""));
	}

	@Test
	public void screensNothingElseOpensShowTheirContent() {
		Activity law = Robolectric.buildActivity(LawClauseActivity.class).setup().get();
		assertTrue(text(law, R.id.law_clause_content).startsWith("孕期体重管理 用户协议"));
		click(law, R.id.law_clause_go_back);
		assertTrue(law.isFinishing());
		Activity offline = Robolectric.buildActivity(JudgeNetWorkActivity.class).setup().get();
		click(offline, R.id.go_back_btn);
		assertTrue(offline.isFinishing());
		assertTrue(text(Robolectric.buildActivity(BmiIntroduceActivity.class).setup().get(), R.id.bmi_introduce_content)
				.startsWith("BMI（身体质量指数）"));
		assertFalse(Robolectric.buildActivity(IssueActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(BaseInfoActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(com.garsatec.boma.wxapi.WXEntryActivity.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(com.elvenor.umeng.share.WXEntryActivity.class).setup().get().isFinishing());

		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(com.garsatec.boma.view.common.AboutActivity.class).setup();
		Dialog noNetwork = ShadowDialog.getLatestDialog();
		assertTrue(noNetwork instanceof CommonJudgeNetWorkDialog && noNetwork.isShowing());
		noNetwork.findViewById(R.id.widget_dialog_positive).performClick();
		assertFalse(noNetwork.isShowing());

		Activity tags = Robolectric.buildActivity(CloudTagTestActivity.class).setup().get();
		ViewGroup cloud = (ViewGroup) tags.findViewById(com.elvenor.widget.R.id.keywordsFlow);
		// One child view per keyword in the demo's static array; tapping the second shows its own
		// text as a toast.
		assertEquals(CloudTagTestActivity.keywords.length, cloud.getChildCount());
		assertEquals("墨迹天气", ((TextView) cloud.getChildAt(1)).getText().toString());
		cloud.getChildAt(1).performClick();
		assertEquals("墨迹天气", ShadowToast.getTextOfLatestToast());

		Activity demo = Robolectric.buildActivity(com.fennovo.weightindicator.test.MainActivity.class).setup().get();
		TextView weight = find(demo.findViewById(com.fennovo.weightindicator.R.id.indicator), TextView.class);
		// After one second of looper time, the indicator's number shows 130.0, and the dials view
		// is as wide as the indicator.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("130.0", weight.getText().toString());
		assertEquals(demo.findViewById(com.fennovo.weightindicator.R.id.indicator).getWidth(),
				demo.findViewById(com.fennovo.weightindicator.R.id.weight_summary_view_indicator_dials).getWidth());
		weight.setText(""); // 只有动画写这个数字：重放后它又出现
		demo.findViewById(com.fennovo.weightindicator.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("130.0", weight.getText().toString());
	}

	@Test
	public void weightIndicatorSweepsItsGoalWedgeThenFadesIt() {
		Activity demo = Robolectric.buildActivity(com.fennovo.weightindicator.test.MainActivity.class).setup().get();
		com.fennovo.weightindicator.WeightIndicatorView indicator = demo.findViewById(com.fennovo.weightindicator.R.id.indicator);
		// 130 kg with a goal of 120 kg: the dials turn from 120 to 130, one degree a tenth, and the wedge follows
		indicator.setWeightWithGoal(130f, 120f, true);
		indicator.startIndicatorAnimation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View goal = demo.findViewById(com.fennovo.weightindicator.R.id.weight_summary_view_goal);
		final List<float[]> arcs = new ArrayList<float[]>();
		// The Canvas subclass records each arc instead of drawing it: the oval's width, the sweep
		// angle and the paint's alpha.
		goal.draw(new Canvas() {
			@Override
			public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
				arcs.add(new float[] { oval.width(), sweepAngle, paint.getAlpha() });
			}
		});
		assertEquals(1, arcs.size());
		// One arc as wide as the goal view, with a sweep of -100 degrees and an alpha of 0.
		assertEquals(goal.getWidth(), arcs.get(0)[0], 0);
		assertEquals(-100, arcs.get(0)[1], 0.01);
		assertEquals(0, arcs.get(0)[2], 0);
	}

	/** The first view of this type in the tree. */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Only the last message sent is checked; it returns false when none has been sent.
	 */
	private static boolean smsTo(String mobile) {
		SmsManager sms = SmsManager.getDefault();
		return shadowOf(sms).getLastSentTextMessageParams() != null
				&& mobile.equals(shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
	}

	/** The code of the text message to this number, as the user reads it. */
	private static String smsCode(String mobile) throws Exception {
		awaitTrue(() -> smsTo(mobile));
		String text = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		return text.substring(text.length() - 4);
	}

	/** The member's pregnancy on this phone (as the try-out or the download after log-in leaves it); home reads it. */
	private static void pregnancy(long memberId) {
		// The pregnancy object is built by TestSupport.pregnancy for this member id.
		new PregnancyController(RuntimeEnvironment.getApplication()).insertPregnancy(TestSupport.pregnancy(memberId));
	}

	/** Logs in through LoginActivity; the result code it sets. */
	private static int logIn(String mobile, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int toasts = ShadowToast.shownToastCount();
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, password);
		click(login, R.id.login_btn);
		awaitTrue(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return shadowOf(login).getResultCode();
	}

	/** Opens home and picks the drawer item with this id; the screen it opens. */
	private static Activity drawer(int item) {
		// Entries are matched by their UserCenterVo id, not by position. Each matching row is
		// clicked, and the intent started last is handed to TestSupport.start.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.user_center_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (((UserCenterVo) list.getItemAtPosition(i)).getId() == item) {
				list.performItemClick(null, i, i);
			}
		}
		return start(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * Idling lets posted work run before the intent is read. The clicked view's context must be an
	 * Activity for the cast to hold.
	 */
	private static Activity next(View clicked) {
		clicked.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return start(shadowOf((Activity) clicked.getContext()).getNextStartedActivity());
	}

	/** Waits for the app to open a screen, which must be this one and no other, and opens it. */
	private static Activity opened(Class<?> screen) throws Exception {
		// The peek leaves the intent for the get that follows. The null check after it shows that
		// exactly one screen was started.
		awaitTrue(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return start(next);
	}
}
