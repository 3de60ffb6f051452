/*
 * Drives the member's own screens the way a new member would. signUp stores a try-out pregnancy
 * and its weights, registers against the test backend and builds HomeActivity; drawerItem and next
 * then tap drawer entries and collect the started intent for start to open. The profile tests edit
 * SelfInfoActivity through the province, city and nation pickers, feed camera, gallery and crop
 * results back by hand, and read the saved member straight from the backend through member().
 * Other tests check point totals and paged history, each controller's callbacks against a one-off
 * server, and navigation to and from the mall. home is set only by signUp, so drawerItem needs
 * signUp to run first.
 */
package com.garsatec.boma.self;

import static com.garsatec.boma.TestSupport.answering;
import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.hash;
import static com.garsatec.boma.TestSupport.listener;
import static com.garsatec.boma.TestSupport.click;
import static com.garsatec.boma.TestSupport.start;
import static com.garsatec.boma.TestSupport.text;
import static com.garsatec.boma.TestSupport.toastAfter;
import static com.garsatec.boma.TestSupport.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.controller.*;
import com.garsatec.boma.controller.callback.IssueSubmitListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.controller.callback.MemberListener;
import com.garsatec.boma.controller.callback.PointsDetailListener;
import com.garsatec.boma.controller.callback.PointsListener;
import com.garsatec.boma.controller.callback.QiniuGetTokenListener;
import com.garsatec.boma.dao.imp.WeightDao;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.*;
import com.garsatec.boma.view.common.*;
import com.garsatec.boma.view.mall.MallActivity;
import com.garsatec.boma.view.self.*;
import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.net.SoaringParam;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Profile, avatar, points and mall (jobs 36-39), driven from the home screen's drawer as a new member.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfJobsTest {
	/**
	 * Milliseconds in a day; signUp uses it to cut the current time down to midnight UTC, e.g. 1.5
	 * days of millis becomes exactly 1 day.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	@Rule
	public final ServerRule server = new ServerRule();
	/**
	 * Cast to reach getUserAgent, whose user id the tests set or read.
	 */
	private final BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();
	/**
	 * Set only by signUp; tests that skip signUp must not call drawerItem.
	 */
	private ActivityController<HomeActivity> home;

	@Test
	public void profileEditedThroughPickersIsSavedShownAgainAndNamedInDrawer() throws Exception {
		signUp(0);
		// Drawer entries are numbered from 1 here and become item positions from 0.
		Intent toInfo = drawerItem(1, SelfInfoActivity.class);
		SelfInfoActivity info = openInfo(toInfo);
		// The number registered in signUp, 13912345678, shown with its middle four digits masked.
		assertEquals("139****5678", text(info, R.id.personal_mobile));
		// Points the backend grants on registration; the history test shows them as its oldest
		// row.
		assertEquals("20", text(info, R.id.personal_points));
		assertEquals("资料完整度12%", completeness(info));

		// The form opens read-only, and edit_btn unlocks it.
		assertTrue(!info.findViewById(R.id.personal_nickname).isEnabled());
		click(info, R.id.edit_btn);
		assertTrue(info.findViewById(R.id.personal_nickname).isEnabled() && info.findViewById(R.id.personal_age).isEnabled());
		type(info, R.id.personal_nickname, "小米妈妈");
		type(info, R.id.personal_mail, "a@b.cn");
		type(info, R.id.personal_age, "29");
		type(info, R.id.personal_gravidity, "1");
		// Starts the province picker, which in turn starts the city picker.
		click(info, R.id.personal_info_city_layout);
		Intent toProvince = shadowOf(info).getNextStartedActivity();
		Activity province = start(CommonSelectProvinceActivity.class, toProvince);
		pick(province, 1); // 上海
		Intent toCity = shadowOf(province).getNextStartedActivity();
		Activity city = start(CommonSelectCityActivity.class, toCity);
		pick(city, 0);
		// The city's result goes to the province first, and only then can the province finish with
		// the choice for the profile; results are delivered by hand, so this order is needed.
		shadowOf(province).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertTrue(city.isFinishing() && province.isFinishing());
		shadowOf(info).receiveResult(toProvince, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
		click(info, R.id.personal_info_nation_layout);
		Intent toNation = shadowOf(info).getNextStartedActivity();
		Activity nation = start(CommonSelectNationActivity.class, toNation);
		// The nation picker lists 56 entries.
		assertEquals(56, ((ListView) nation.findViewById(R.id.select_list)).getCount());
		pick(nation, 1);
		shadowOf(info).receiveResult(toNation, shadowOf(nation).getResultCode(), shadowOf(nation).getResultIntent());
		submitAndAwait(info, "保存成功");

		JSONObject saved = member();
		// The backend computes this fraction from the saved fields.
		assertEquals(0.875, saved.getDouble("infoIntegrity"), 1e-6); // 7 of 8 items, no picture yet
		// 201 is the city id the backend stores for the first city of the picked province.
		assertEquals(201, saved.getInt("city"));
		// Reopens with the same intent, so the fields are reloaded from the backend rather than
		// left over from editing.
		SelfInfoActivity again = openInfo(toInfo);
		String shown = "";
		for (int id : new int[] {R.id.personal_nickname, R.id.personal_mail, R.id.personal_age, R.id.personal_gravidity,
				R.id.personal_city, R.id.personal_nation}) {
			shown += text(again, id) + "|";
		}
		assertEquals("小米妈妈|a@b.cn|29|1|上海|蒙古族|", shown);
		// 0.875 is shown as 87, with the fraction dropped.
		assertEquals("资料完整度87%", completeness(again));
		// Cycling home through a restart makes it redraw the drawer with the new nickname.
		home.pause().stop().restart().start().resume();
		assertEquals("小米妈妈", text(home.get(), R.id.user_center_name));
	}

	@Test
	public void eachFormCheckStopsTheSaveAndAgesSixteenToSixtyPass() throws Exception {
		// No signUp here: id 2 is set directly, and the saves below succeed, so the backend has
		// that member.
		app.getUserAgent().setUserId(2);
		Intent toInfo = new Intent(app, SelfInfoActivity.class);
		SelfInfoActivity info = openInfo(toInfo);
		click(info, R.id.edit_btn);
		// mail, age, avoid-food toggle and text, allergy toggle and text, the toast
		String[][] cases = {{"a@b", "", "", "", "请输入正确的邮箱"}, {"a@b.cn", "15", "", "", "请输入正确的年龄"},
				{"a@b.cn", "61", "", "", "请输入正确的年龄"}, {"", "15", "", "", "请输入正确的年龄"}, {"", "61", "", "", "请输入正确的年龄"},
				{"", "", "on", "", "请输入忌口食物"}, {"a@b.cn", "30", "on", "", "请输入忌口食物"},
				{"", "30", "", "on", "请输入过敏食物"}, {"a@b.cn", "", "on 辣椒", "on", "请输入过敏食物"},
				{"a@b.cn", "16", "", "", "保存成功"}, {"", "60", "on 辣椒", "on 花生", "保存成功"}};
		// Every case sets all six inputs, so nothing carries over from the previous case.
		for (String[] c : cases) {
			type(info, R.id.personal_mail, c[0]);
			type(info, R.id.personal_age, c[1]);
			((ToggleButton) info.findViewById(R.id.personal_switcher_avoid_certain_foods)).setChecked(c[2].startsWith("on"));
			type(info, R.id.personal_certain_foods, c[2].replaceFirst("on ?", ""));
			((ToggleButton) info.findViewById(R.id.personal_switcher_allergy)).setChecked(c[3].startsWith("on"));
			type(info, R.id.personal_allergy, c[3].replaceFirst("on ?", ""));
			// Across the cases, ages 15 and 61 fail while 16 and 60 pass; an empty mail or age
			// passes its own check, so those cases fall through to the food checks.
			submitAndAwait(info, c[4]);
			boolean saved = c[4].equals("保存成功");
			// A save hides the submit button, while a refusal keeps it; mail/age in the message
			// tells which case failed.
			assertEquals(c[0] + "/" + c[1], saved ? View.GONE : View.VISIBLE, info.findViewById(R.id.personal_submit_btn).getVisibility());
			// After a save the form leaves edit mode, so it is reopened and unlocked before the
			// next case.
			if (saved) { // reopened, the screen shows the saved age
				info = openInfo(toInfo);
				assertEquals(c[1], text(info, R.id.personal_age));
				click(info, R.id.edit_btn);
			}
		}
		JSONObject m = member();
		// The last saved case sets diet 辣椒, allergy 花生 and an empty mail, giving "辣椒|花生|".
		assertEquals("辣椒|花生|", m.getString("diet") + "|" + m.getString("allergicItems") + "|" + m.getString("email"));
	}

	@Test
	public void aRefusedSaveIsShownAndTheFormStaysInEditMode() throws Exception {
		app.getUserAgent().setUserId(99); // an account the backend does not have
		SelfInfoActivity info = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
		click(info, R.id.edit_btn);
		type(info, R.id.personal_nickname, "小米妈妈");
		// The refusal text comes from the backend's reply.
		submitAndAwait(info, "用户不存在");
		assertEquals(View.VISIBLE, info.findViewById(R.id.personal_submit_btn).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.edit_btn).getVisibility());
	}

	@Test
	public void avatarFromCameraThenGalleryBecomesTheMembersPicture() throws Exception {
		signUp(0);
		SelfInfoActivity info = openInfo(drawerItem(1, SelfInfoActivity.class));
		ContentResolver resolver = app.getContentResolver();

		// Item 0 of the source dialog is the camera.
		Intent camera = chooseSource(info, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Plays the camera app, writing a 640x480 pink JPEG to the output URI the screen asked
		// for.
		write(resolver, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), jpeg(640, 480, Color.PINK));
		// Null data, because the picture is already at the output URI.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		byte[] cropped = crop(info, resolver, Color.PINK);
		submitAndAwait(info, "保存成功");
		// Polls until headIcon points at an uploaded file, since the upload finishes after the
		// save toast.
		awaitTrue(() -> member().getString("headIcon").contains("/qiniu/"));
		// The uploaded bytes must be exactly the cropped picture.
		assertArrayEquals(cropped, read(new URL(member().getString("headIcon")).openStream()));

		// A save leaves edit mode, so the picture can only be changed again after edit_btn.
		click(info, R.id.edit_btn);
		Intent gallery = chooseSource(info, 1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Gives the content resolver a picture to return for the gallery URI the screen will read.
		shadowOf(resolver).registerInputStream(picked, new ByteArrayInputStream(jpeg(800, 600, Color.ORANGE)));
		// The gallery returns the chosen picture as the intent's data.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		byte[] second = crop(info, resolver, Color.ORANGE);
		submitAndAwait(info, "保存成功");
		// Polls until the member's picture holds the second crop.
		awaitTrue(() -> Arrays.equals(second, read(new URL(member().getString("headIcon")).openStream())));
	}

	@Test
	public void pointsShowTotalsRulesAndPagedHistory() throws Exception {
		// 26 weights, one on each of the last 26 days, are recorded before registering.
		signUp(26);
		IssueParam question = new IssueParam();
		question.setMemberId(app.getUserAgent().getUserId());
		question.setContent("孕28周每天吃几个鸡蛋合适？");
		question.setType(1);
		boolean[] asked = new boolean[1];
		// Asking a question spends points; the history's newest row shows it.
		new IssueController(app).submitIssue(question.getSoaringParam(), new IssueSubmitListener() {
			public void onSubmitSuccess(IssueVo issue) { asked[0] = true; }
			public void onSubmitFail() { }
		});
		awaitTrue(() -> asked[0]);

		Activity points = start(SelfPointActivity.class, drawerItem(6, SelfPointActivity.class));
		// Polls, because the totals arrive from the backend after the screen opens.
		awaitTrue(() -> text(points, R.id.total_point_number).equals("46"));
		// Usable 41 is the total 46 minus the 5 spent on the question.
		assertEquals("41 46 5", text(points, R.id.useable_point_number) + " 46 " + text(points, R.id.expend_point_number));

		click(points, R.id.point_rule_layout);
		Activity rules = start(SelfPointRuleActivity.class, next(points, SelfPointRuleActivity.class));
		assertTrue(text(rules, R.id.point_rule_content).startsWith("积分规则"));

		click(points, R.id.point_record_layout);
		Activity record = start(SelfPointUseRecondActivity.class, next(points, SelfPointUseRecondActivity.class));
		PullToRefreshListView pull = record.findViewById(R.id.point_detail_list);
		ListView list = pull.getRefreshableView();
		// Unwraps the header adapter, so counts and positions skip the pull layouts.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds 25 rows.
		awaitTrue(() -> rows.getCount() == 25);
		assertEquals("提问-5", row(list, rows, 0));
		BaseAPI.setServer("http://127.0.0.1:1"); // the connection drops: the pull ends, and its page comes on the next
		pullUp(pull);
		awaitTrue(() -> !pull.isRefreshing());
		BaseAPI.setServer(server.getUrl());
		pullUp(pull);
		// The retried page adds the last 3 rows: 25 + 3 = 28.
		awaitTrue(() -> rows.getCount() == 28);
		// The oldest row, at index 27, is the registration reward.
		assertEquals("注册奖励+20", row(list, rows, 27));
	}

	@Test
	public void memberSelfAndTokenRequestsTellTheListenerOfAnErrorPageOrAReplyWithoutData() throws Exception {
		// An empty parameter set is enough, since only the reply decides the callback.
		SoaringParam param = new SoaringParam();
		List<String> told = new ArrayList<String>();
		// One server answering an HTML error page with 502, then one answering 200 with an empty
		// JSON object.
		for (String[] reply : new String[][] {{"502", "<html><body>502 Bad Gateway</body></html>"}, {"200", "{}"}}) {
			HttpServer web = answering(Integer.parseInt(reply[0]), reply[1]);
			BaseAPI.setServer("http://127.0.0.1:" + web.getAddress().getPort());
			MemberController members = new MemberController(app);
			// listener records its prefix followed by the name of the callback that fired, as in
			// the set checked at the end.
			members.register(param, listener(MemberListener.class, reply[0] + " register ", told));
			members.getPersonalInfo(param, listener(MemberListener.class, reply[0] + " info ", told));
			members.getPointsDetail(param, listener(PointsDetailListener.class, reply[0] + " detail ", told));
			new SelfController(app).getCompleteIssueList(param, listener(ListObjectListener.class, reply[0] + " done ", told));
			new SelfController(app).getUncompleteIssueList(param, listener(ListObjectListener.class, reply[0] + " open ", told));
			// The four calls below are made only against the 502 server.
			if (reply[0].equals("502")) {
				members.putPersonalInfo(param, listener(MemberListener.class, "502 put ", told));
				members.getMemberPoints(param, listener(PointsListener.class, "502 points ", told));
				members.getMyPoints(param, listener(PointsListener.class, "502 mine ", told));
				new QiniuController(app).getToken(param, listener(QiniuGetTokenListener.class, "502 token ", told));
			}
			// The list is shared across both rounds, so the 200 round waits for 9 + 5 = 14 entries
			// in all.
			awaitTrue(() -> told.size() == (reply[0].equals("502") ? 9 : 14));
			web.stop(0);
		}
		// Compared as sets because callbacks arrive in no fixed order; with "{}" register and info
		// report errors, while detail and both issue lists succeed.
		assertEquals(new TreeSet<String>(Arrays.asList("502 register onErrorReceived", "502 info onErrorReceived",
				"502 detail onErrorReceived", "502 done onErrorReceived", "502 open onErrorReceived", "502 put onErrorReceived",
				"502 points onErrorReceived", "502 mine onErrorReceived", "502 token onErrorReceived",
				"200 register onErrorReceived", "200 info onErrorReceived", "200 detail onSucceedReceived",
				"200 done onSucceedReceived", "200 open onSucceedReceived")), new TreeSet<String>(told));
	}

	@Test
	public void mallOpensFromDrawerAndPointsAndBackReturns() throws Exception {
		signUp(0);
		// Entry 7 of the drawer opens the mall directly.
		Activity mall = start(MallActivity.class, drawerItem(7, MallActivity.class));
		click(mall, R.id.go_back_btn);
		assertTrue(mall.isFinishing());
		Activity points = start(SelfPointActivity.class, drawerItem(6, SelfPointActivity.class));
		// The mall is also reached from the points screen.
		click(points, R.id.point_mall_layout);
		Activity fromPoints = start(MallActivity.class, next(points, MallActivity.class));
		click(fromPoints, R.id.go_back_btn);
		assertTrue(fromPoints.isFinishing());
	}

	/** A new member: a try-out pregnancy with a weight on each of the last n days, then registration, then home. */
	private void signUp(int weights) throws Exception {
		// Midnight UTC today, so every record date below falls on a whole day.
		long today = System.currentTimeMillis() / DAY * DAY;
		PregnancyVo tryOut = new PregnancyVo();
		tryOut.setMemberId(-1);
		// Last period 100 days back and due date 180 days ahead.
		tryOut.setLmpDate(today - 100 * DAY);
		tryOut.setDueDate(today + 180 * DAY);
		tryOut.setHeight(162);
		tryOut.setProgestationalWeight(55);
		tryOut.setRecordDate(today);
		new PregnancyController(app).insertPregnancy(tryOut);
		WeightDao weightDao = new WeightDao(app);
		// One weight of 58 on today and on each of the previous weights-1 days.
		for (int i = 0; i < weights; i++) {
			WeightVo w = new WeightVo();
			w.setRecordDate(today - i * DAY);
			w.setWeight(58);
			weightDao.insertWeight(w);
		}
		MemberVo member = new MemberVo();
		member.setMobil("13912345678");
		// The password is sent hashed, as the login screen sends it.
		member.setPassword(hash("secret1"));
		Object[] reply = new Object[1];
		new AdvanceController(app).registerAdnvanceAction(member, null, new MemberListener() {
			public void onSucceedReceived(MemberVo login) { reply[0] = login; }
			public void onErrorReceived(ErrorVo errorVo) { reply[0] = errorVo; }
		});
		// Waits for the registered member and also for selectAllByPregnancyId(0) to return
		// nothing, so home is built only after both have happened.
		awaitTrue(() -> reply[0] instanceof MemberVo && weightDao.selectAllByPregnancyId(0).isEmpty());
		// Built last, so home starts as the registered member.
		home = Robolectric.buildActivity(HomeActivity.class).setup();
	}

	private Intent drawerItem(int id, Class<?> screen) {
		ListView drawer = home.get().findViewById(R.id.user_center_list);
		// Positions start at 0, while the tests number entries from 1.
		shadowOf(drawer).performItemClick(id - 1);
		return next(home.get(), screen);
	}

	private static Intent next(Activity from, Class<?> screen) {
		// Runs the main looper's pending work, because the drawer may post the start of the next
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails fast when the tap opened the wrong screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the profile and waits for the points and for both redraws of the bar (profile, then or before the city list). */
	private SelfInfoActivity openInfo(Intent intent) throws Exception {
		// Only created at first, so the listener below is attached before start and resume draw
		// the completeness bar.
		ActivityController<SelfInfoActivity> screen = Robolectric.buildActivity(SelfInfoActivity.class, intent).create();
		int[] added = new int[1];
		((ViewGroup) screen.get().findViewById(R.id.personal_info_progress_layout)).setOnHierarchyChangeListener(
				new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewAdded(View parent, View child) { added[0]++; }
					public void onChildViewRemoved(View parent, View child) { }
				});
		// Adds the remaining lifecycle steps, including postCreate and visible, which setup()
		// would also run.
		SelfInfoActivity info = screen.start().postCreate(null).resume().visible().get();
		// Four additions to the bar count as its two redraws; the points field is filled by its
		// own reply.
		awaitTrue(() -> text(info, R.id.personal_points).length() > 0 && added[0] == 4);
		return info;
	}

	/** Taps the picture, picks camera (0) or gallery (1) in the dialog; the intent CameraKit starts. */
	private static Intent chooseSource(SelfInfoActivity info, int item) {
		click(info, R.id.personal_head_portraits);
		// Items are 0 for camera and 1 for gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Lets the start posted by the dialog's click run before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(info).getNextStartedActivity();
	}

	/** Answers the crop request as a crop app would: reads the picture, writes a 200x200 one to the output. */
	private static byte[] crop(SelfInfoActivity info, ContentResolver resolver, Color color) throws Exception {
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The screen must have handed the crop a readable, non-empty picture.
		assertTrue(read(resolver.openInputStream(crop.getData())).length > 0);
		// Sizes the answer from the crop request's outputX and outputY extras.
		byte[] cropped = jpeg(crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), color);
		write(resolver, (Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropped);
		// Null data, because the result goes to the output URI, as with the camera.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		// The screen shows the cropped picture before any save.
		assertTrue(((ImageView) info.findViewById(R.id.personal_head_portraits)).getDrawable() != null);
		return cropped;
	}

	private static void submitAndAwait(Activity info, String toast) throws Exception {
		// toastAfter is given the submit button and returns the toast it reports; the save's
		// outcome is read from that toast.
		assertEquals(toast, toastAfter(info, R.id.personal_submit_btn));
	}

	private JSONObject member() throws Exception {
		// Reads the member straight from the backend, so the checks see what was saved rather than
		// what the screen shows.
		URL url = new URL(server.getUrl() + "/bomaAPI/v1.1/Members?id=" + app.getUserAgent().getUserId());
		return new JSONObject(new String(read(url.openStream()), "UTF-8")).getJSONObject("data");
	}

	private static String completeness(Activity info) {
		ViewGroup bar = info.findViewById(R.id.personal_info_progress_layout);
		// Child 1 is the completeness text; an empty string stands for a bar not drawn yet.
		return bar.getChildCount() < 2 ? "" : ((TextView) bar.getChildAt(1)).getText().toString();
	}

	private static String row(ListView list, Adapter rows, int position) {
		// Builds the row fresh from the adapter, so rows off screen can be read too; e.g. the
		// topic plus "-5" for the question row.
		View row = rows.getView(position, null, list);
		return text(row, R.id.use_recond_topic) + text(row, R.id.use_recond_number);
	}

	/** The user scrolls to the end of the list and drags it up past its footer. */
	private static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// Count includes the header and footer layouts, so count - 2 is the last data row.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out at its end
		long t = SystemClock.uptimeMillis();
		// Starts 20 px above the bottom edge.
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 20;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 12; i++) {
			// 12 moves of 40 px, 16 ms apart: a 480 px drag upwards, lifted at 220 ms.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 480, 0));
	}

	private static void pick(Activity picker, int position) {
		// Picker rows are numbered from 0.
		shadowOf((ListView) picker.findViewById(R.id.select_list)).performItemClick(position);
	}

	private static byte[] jpeg(int width, int height, Color color) throws Exception {
		// A solid colour fill, so each picture differs only in size and colour.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private static void write(ContentResolver resolver, Uri uri, byte[] data) throws Exception {
		// try-with-resources closes the stream, which finishes the write for later readers.
		try (OutputStream out = resolver.openOutputStream(uri)) {
			out.write(data);
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		// Closes the stream it is given, including those opened by the caller.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}
