/*
 * Robolectric tests cover the question screens against the ServerRule test server and its seed
 * questions Q1 to Q4: the all-questions list, question detail, dietitian profiles, asking and
 * following up a question, and a member's own question lists. Static helpers open each screen the
 * way the UI does, by taking the next started intent from the previous activity and building the
 * target with it. They then wait with awaitTrue until server data shows in a list. count and
 * questions skip header and footer rows, so the tests address the first question as row 1.
 */
package com.garsatec.boma.issue;

import static com.garsatec.boma.TestSupport.answering;
import static com.garsatec.boma.TestSupport.closedPort;
import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.row;
import static com.garsatec.boma.TestSupport.text;
import static com.garsatec.boma.TestSupport.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.controller.DieticianController;
import com.garsatec.boma.controller.IssueController;
import com.garsatec.boma.controller.callback.IssueSubmitListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.adapter.IssueAdapter;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.common.CommonSearchActivity;
import com.garsatec.boma.view.common.HomeActivity;
import com.garsatec.boma.view.dietitian.DietitianInfoActivity;
import com.garsatec.boma.view.issue.IssueDetailActivity;
import com.garsatec.boma.view.issue.IssueListActivity;
import com.garsatec.boma.view.issue.IssueSelfListActivity;
import com.garsatec.boma.view.self.SelfIssueDetailActivity;
import com.garsatec.boma.view.self.SelfIssueDetailPumpActivity;
import com.garsatec.boma.view.self.SelfIssueListActivity;
import com.garsatec.bomaapi.base.BaseAPI;
import com.garsatec.netframework.api.net.SoaringParam;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Questions to dietitians (jobs 17-23) against the seed's questions Q1-Q4 of members 1 and 2, and the 48-hour window.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueTest {
	/**
	 * Seed question texts. shows compares the list rows with these in order.
	 */
	static final String Q1 = "孕中期每周体重长多少算正常？", Q2 = "孕期可以喝咖啡吗？", Q3 = "孕晚期晚上总是饿，加餐吃什么好？", Q4 = "妊娠糖尿病的早餐怎么搭配？";
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void allQuestionsSortByHeatOrTimeBothWaysAndSearch() throws Exception {
		IssueListActivity a = Robolectric.buildActivity(IssueListActivity.class).setup().get();
		ListView list = list(a, R.id.issue_list_listview);
		shows(list, Q2, Q1, Q4, Q3); // one praise each on Q1, Q2, Q4; ties go by time
		a.findViewById(R.id.issue_list_heat_btn).performClick();
		shows(list, Q3, Q4, Q1, Q2);
		// The time button toggles direction: its second click gives the exact reverse of the
		// first.
		a.findViewById(R.id.issue_list_time_btn).performClick();
		shows(list, Q3, Q2, Q1, Q4);
		a.findViewById(R.id.issue_list_time_btn).performClick();
		shows(list, Q4, Q1, Q2, Q3);
		search(a, R.id.search_btn, "咖啡");
		shows(list, Q2);
		// The search screen remembers the keyword, so reopening it lists the keyword first in its
		// history.
		assertEquals("咖啡", ((ListView) openSearch(a, R.id.search_btn).findViewById(R.id.search_history_list)).getAdapter().getItem(0));
	}

	@Test
	public void allQuestionsPullUpAddsTheNextPage() throws Exception {
		// 26 extra questions plus the 4 seed ones make 30. The first page holds 25, and pulling up
		// adds the other 5.
		postReports(2, 26);
		IssueListActivity a = Robolectric.buildActivity(IssueListActivity.class).setup().get();
		ListView list = list(a, R.id.issue_list_listview);
		awaitTrue(() -> count(list) == 25);
		pullUp(a, R.id.issue_list_listview);
		awaitTrue(() -> count(list) == 30);
		assertEquals(Q2, questions(list).get(0));
	}

	@Test
	public void readLikeFavoriteAndShareAQuestion() throws Exception {
		ActivityController<IssueListActivity> lc = Robolectric.buildActivity(IssueListActivity.class).setup();
		IssueDetailActivity d = openQ1(lc.get());
		ListView answers = (ListView) d.findViewById(R.id.issue_detail_list);
		assertEquals("2位营养师回答 王静 李敏", text(d, R.id.issue_detail_people_number) + " "
				+ text(row(answers, 0), R.id.issue_detail_dietitian_name) + " " + text(row(answers, 1), R.id.issue_detail_dietitian_name));
		// logged out, a like opens login; back from it, the like counts
		d.findViewById(R.id.issue_detail_praise).performClick();
		Intent li = shadowOf(d).getNextStartedActivityForResult().intent;
		// The request's own intent has to be passed back so that the result matches it.
		shadowOf(d).receiveResult(li, shadowOf(TestSupport.logIn(li)).getResultCode(), null);
		assertEquals("点赞成功", toastAfter(d, R.id.issue_detail_praise));
		assertEquals("收藏成功", toastAfter(d, R.id.issue_detail_favorite));
		// After one like and one favorite, the heat is 2 and the like count is 1.
		assertEquals("2 1", text(d, R.id.issue_detail_fire_number) + " " + text(d, R.id.issue_detail_praise_number));
		lc.pause().resume(); // back on the list, its reload shows the new heat
		ListView list = list(lc.get(), R.id.issue_list_listview);
		awaitTrue(() -> "2".equals(text(row(list, 1), R.id.issue_list_item_heat_number)));
		// Clicking again turns both off, back to 1 and 0.
		assertEquals("已取消点赞", toastAfter(d, R.id.issue_detail_praise));
		assertEquals("已取消收藏", toastAfter(d, R.id.issue_detail_favorite));
		assertEquals("1 0", text(d, R.id.issue_detail_fire_number) + " " + text(d, R.id.issue_detail_praise_number));
		d.findViewById(R.id.issue_detail_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_timeline).performClick();
		// The shared text ends with the share link that the server returns.
		assertTrue(shadowOf(d).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.share.example"));
	}

	@Test
	public void dietitianPicturesOpenTheirProfiles() throws Exception {
		IssueListActivity a = Robolectric.buildActivity(IssueListActivity.class).setup().get();
		ListView list = list(a, R.id.issue_list_listview);
		shows(list, Q2, Q1, Q4, Q3);
		row(list, 1).findViewById(R.id.issue_item_dietitian_head).performClick(); // Q2: 王静
		// The Q2 dietitian's profile has to show three answers before the test goes on.
		DietitianInfoActivity info = profile(shadowOf(a).getNextStartedActivity(), 3);
		assertEquals("王静 市妇幼保健院 营养师", text(info, R.id.dietitian_info_name) + " " + text(info, R.id.dietitian_info_identity)
				+ " " + text(info, R.id.dietitian_info_identity_level));
		View first = row(list(info, R.id.dietitian_answer_list), 1);
		assertEquals(Q2, text(first, R.id.issue));
		assertTrue(text(first, R.id.answer).contains("咖啡因"));
		PullToRefreshListView pull = info.findViewById(R.id.dietitian_answer_list);
		// Ten 100 px scrolls bring the list to its end, where a pull up can trigger.
		for (int i = 0; i < 10; i++) pull.getRefreshableView().scrollListBy(100); // to the end of the list
		long t = SystemClock.uptimeMillis(); // a long pull up, as the list is short on this screen
		// The touch goes down at y 120, then twelve moves of 40 px each carry it to y -360 over
		// 192 ms, and it is released at 220 ms: a 480 px upward drag.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 120, 0));
		for (int i = 1; i <= 12; i++) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 120 - i * 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 120 - 480, 0));
		assertTrue(pull.isRefreshing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the footer slides in, then the page is asked for
		awaitTrue(() -> !pull.isRefreshing());
		assertEquals(3, count(list(info, R.id.dietitian_answer_list))); // her answers fit one page
		IssueDetailActivity d = openQ1(a);
		ListView answers = (ListView) d.findViewById(R.id.issue_detail_list);
		// Row 1 of Q1's answers is the second dietitian, whose profile has to list two answers.
		row(answers, 1).findViewById(R.id.issue_detail_head_picture_item).performClick();
		assertEquals("李敏", text(profile(shadowOf(d).getNextStartedActivity(), 2), R.id.dietitian_info_name));
	}

	@Test
	public void askAPublicQuestionThenFollowUpTheAnswerAndAdoptIt() throws Exception {
		logIn(1);
		IssueSelfListActivity ask = Robolectric.buildActivity(IssueSelfListActivity.class).setup().get();
		// The counter shown here reads 21 before the question and 16 after one public question.
		awaitTrue(() -> "21".equals(text(ask, R.id.seif_issue_have_number)));
		// An empty message is refused with a toast.
		assertEquals("内容不能为空", toastAfter(ask, R.id.btn_go_next));
		((EditText) ask.findViewById(R.id.self_issue_message)).setText("孕晚期可以吃榴莲吗？");
		ask.findViewById(R.id.seif_issue_choose).performClick();
		ask.findViewById(R.id.btn_go_next).performClick();
		awaitTrue(() -> shadowOf(ask).peekNextStartedActivity() != null);
		// After submitting, the screen returns to HomeActivity.
		assertEquals(HomeActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		ListView all = list(Robolectric.buildActivity(IssueListActivity.class).setup().get(), R.id.issue_list_listview);
		awaitTrue(() -> questions(all).contains("孕晚期可以吃榴莲吗？"));
		IssueSelfListActivity again = Robolectric.buildActivity(IssueSelfListActivity.class).setup().get();
		awaitTrue(() -> "16".equals(text(again, R.id.seif_issue_have_number)));

		ListView mine = list(Robolectric.buildActivity(SelfIssueListActivity.class).setup().get(), R.id.self_issue_list);
		awaitTrue(() -> count(mine) > 0 && "孕晚期可以吃榴莲吗？".equals(((IssueVo) mine.getAdapter().getItem(1)).getQuestion()));
		long asked = ((IssueVo) mine.getAdapter().getItem(1)).getId();
		// The test server adds an answer to the new question. A second one is added after the
		// follow-up.
		server.staffAnswers(2, asked, "可以少量吃，榴莲糖分高，一次一两块。");
		ActivityController<SelfIssueDetailActivity> dc = openMine(1, false);
		assertEquals("孕晚期可以吃榴莲吗？", text(dc.get(), R.id.issue_detail_user_issue_content));
		ListView answers = (ListView) dc.get().findViewById(R.id.self_issue_detail_list);
		SelfIssueDetailPumpActivity pump = openPump(dc.get(), answers);
		assertEquals("李敏", text(pump, R.id.pump_dietitian_name));
		((EditText) pump.findViewById(R.id.pump_send_message)).setText("血糖偏高也可以吗？");
		assertEquals("提交成功", toastAfter(pump, R.id.submit_btn));
		assertTrue(pump.isFinishing());
		server.staffAnswers(2, asked, "血糖偏高就先别吃了。");
		dc.pause().resume();
		// The answer, the follow-up and the second answer make three entries in the first answer's
		// inner list.
		awaitTrue(() -> ((ListView) row(answers, 0).findViewById(R.id.self_issue_detail_item_list)).getAdapter().getCount() == 3);
		// The answer is adopted from a newly opened follow-up screen. After the next reload, row 0
		// shows the adopted icon.
		assertEquals("已采纳为最佳答案", toastAfter(openPump(dc.get(), answers), R.id.pump_adopt_answer));
		dc.pause().resume();
		awaitTrue(() -> row(answers, 0).findViewById(R.id.issue_detail_dietitian_answer_adopt_icon).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aFailedFollowUpAndListsWithoutDataReachTheListener() throws Exception {
		boolean[] failed = new boolean[1];
		// A closed port makes the follow-up post fail, and that failure has to reach onSubmitFail.
		BaseAPI.setServer(closedPort());
		new IssueController(RuntimeEnvironment.getApplication()).postIssuePump(new IssueParam().getSoaringParam(), new IssueSubmitListener() {
			public void onSubmitSuccess(IssueVo issue) { }
			public void onSubmitFail() { failed[0] = true; }
		});
		awaitTrue(() -> failed[0]);

		// This server answers 200 with an empty JSON object. Both list calls must then deliver
		// empty, non-null lists through onSucceedReceived.
		HttpServer web = answering(200, "{}");
		BaseAPI.setServer("http://127.0.0.1:" + web.getAddress().getPort());
		List<?>[] answers = new List<?>[1];
		new DieticianController(RuntimeEnvironment.getApplication()).getDieticianAnswer(new SoaringParam(), new ListObjectListener() {
			public void onSucceedReceived(List<?> obj) { answers[0] = obj; }
			public void onErrorReceived(ErrorVo errorVo) { }
		});
		List<?>[] issues = new List<?>[1];
		new IssueController(RuntimeEnvironment.getApplication()).getIssueList(new SoaringParam(), new ListObjectListener() {
			public void onSucceedReceived(List<?> obj) { issues[0] = obj; }
			public void onErrorReceived(ErrorVo errorVo) { }
		});
		awaitTrue(() -> answers[0] != null && answers[0].isEmpty() && issues[0] != null && issues[0].isEmpty());
		// stop(0) closes the server without waiting, which frees its port.
		web.stop(0);
	}

	@Test
	public void myQuestionsInTwoTabsPagedAndSearched() throws Exception {
		logIn(1);
		// Paging brings the unfinished tab to 27 rows, and the finished tab shows only Q1.
		postReports(1, 26);
		SelfIssueListActivity mine = Robolectric.buildActivity(SelfIssueListActivity.class).setup().get();
		ListView list = list(mine, R.id.self_issue_list);
		awaitTrue(() -> count(list) == 25);
		// A report posted just now has 47 h 59 min of its 48-hour window left.
		assertEquals("剩余47小时59分钟", text(row(list, 1), R.id.self_issue_surplus_time));
		pullUp(mine, R.id.self_issue_list);
		awaitTrue(() -> count(list) == 27);
		mine.findViewById(R.id.self_issue_list_finished_issue_btn).performClick();
		shows(list, Q1);
		mine.findViewById(R.id.self_issue_list_unfinish_issue_btn).performClick();
		awaitTrue(() -> count(list) == 25);
		search(mine, R.id.self_issue_list_compile_btn, "加餐");
		shows(list, Q3); // asked 30 hours ago: 18 hours of the window remain
		// The minutes vary with when the seed was stamped, so only the tens digit is fixed.
		assertTrue(text(row(list, 1), R.id.self_issue_surplus_time).matches("剩余17小时5\\d分钟"));
	}

	@Test
	public void showTimeCountsDownTheFirst48Hours() {
		IssueAdapter adapter = new IssueAdapter(RuntimeEnvironment.getApplication(), new ArrayList<IssueVo>());
		long now = System.currentTimeMillis(), hour = 3600000L, old = now - 48 * hour - 1000;
		// Elapsed time here is 47 h 29 min 30 s, which leaves 30 min 30 s and shows as 30 minutes,
		// so partial minutes are dropped. The 30 s margin absorbs the time that passes between
		// computing now and the call.
		assertEquals("剩余30分钟", adapter.showTime(now - 47 * hour - 29 * 60000 - 30000));
		// Elapsed is 46 h 59 min 30 s, which leaves 1 h 0 min 30 s and shows as 1 hour 0 minutes.
		assertEquals("剩余1小时0分钟", adapter.showTime(now - 47 * hour + 30000));
		// Past 48 hours, showTime gives the date instead of a countdown.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)), adapter.showTime(old));
	}

	@Test
	public void adoptAnAnswerShareAndAskThePlatformAfter48Hours() throws Exception {
		SelfIssueDetailActivity d = openMine(1, false).get();
		ListView answers = (ListView) d.findViewById(R.id.self_issue_detail_list);
		assertEquals("李敏", text(row(answers, 0), R.id.self_issue_item_dietitian_name));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.help_platform_btn).getVisibility()); // asked 30 hours ago
		// Adopting answer 0 makes its adopted icon visible.
		row(answers, 0).findViewById(R.id.self_issue_detail_adopt_layout).performClick();
		awaitTrue(() -> row(answers, 0).findViewById(R.id.issue_detail_dietitian_answer_adopt_icon).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.self_issue_detail_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_sina).performClick();
		assertEquals("com.sina.weibo", shadowOf(d).getNextStartedActivity().getPackage());
		// member 2's Q2 is 72 hours old without a best answer
		View help = openMine(2, true).get().findViewById(R.id.help_platform_btn);
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		// Asking the platform switches the button to its pressed drawable.
		awaitTrue(() -> shadowOf(help.getBackground()).getCreatedFromResId() == R.drawable.self_issue_detail_pressed);
	}

	/**
	 * Only sets the user id on the user agent. No login request is made.
	 */
	static void logIn(long member) {
		((BomaApplication) RuntimeEnvironment.getApplication()).getUserAgent().setUserId(member);
	}

	/**
	 * With a header at position 0, Q2 is at 1 and Q1 at 2 in the default order.
	 */
	static IssueDetailActivity openQ1(IssueListActivity a) throws Exception {
		ListView list = list(a, R.id.issue_list_listview);
		shows(list, Q2, Q1, Q4, Q3);
		list.performItemClick(null, 2, 0);
		IssueDetailActivity d = Robolectric.buildActivity(IssueDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		awaitTrue(() -> ((ListView) d.findViewById(R.id.issue_detail_list)).getAdapter().getCount() == 2);
		assertEquals(Q1, text(d, R.id.issue_detail_user_issue_content));
		return d;
	}

	/**
	 * Waits for the name and for exactly the given number of answer rows, so the caller gets a
	 * fully loaded profile.
	 */
	static DietitianInfoActivity profile(Intent intent, int answered) throws Exception {
		DietitianInfoActivity info = Robolectric.buildActivity(DietitianInfoActivity.class, intent).setup().get();
		awaitTrue(() -> text(info, R.id.dietitian_info_name).length() > 0 && count(list(info, R.id.dietitian_answer_list)) == answered);
		return info;
	}

	/**
	 * Logs the member in and switches to the finished tab when asked. It then waits until row 1's
	 * type is 1 for finished or 2 otherwise, opens that row, and waits for its answers.
	 */
	static ActivityController<SelfIssueDetailActivity> openMine(long member, boolean finished) throws Exception {
		logIn(member);
		SelfIssueListActivity mine = Robolectric.buildActivity(SelfIssueListActivity.class).setup().get();
		ListView list = list(mine, R.id.self_issue_list);
		if (finished) mine.findViewById(R.id.self_issue_list_finished_issue_btn).performClick();
		awaitTrue(() -> count(list) > 0 && ((IssueVo) list.getAdapter().getItem(1)).getType() == (finished ? 1 : 2));
		list.performItemClick(null, 1, 0);
		ActivityController<SelfIssueDetailActivity> dc = Robolectric.buildActivity(SelfIssueDetailActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
		awaitTrue(() -> ((ListView) dc.get().findViewById(R.id.self_issue_detail_list)).getAdapter().getCount() > 0);
		return dc;
	}

	static SelfIssueDetailPumpActivity openPump(SelfIssueDetailActivity d, ListView answers) {
		// Clicks the follow-up area of answer row 0 and builds the screen that click starts.
		row(answers, 0).findViewById(R.id.self_issue_detail_pump_layout).performClick();
		return Robolectric.buildActivity(SelfIssueDetailPumpActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
	}

	/** Opens the search screen from the button and waits for its tag cloud from /Tags. */
	static CommonSearchActivity openSearch(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		CommonSearchActivity s = Robolectric.buildActivity(CommonSearchActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
		// Six keywords in the tag cloud mean the tag reply has arrived and the screen is ready for
		// input.
		awaitTrue(() -> ((ViewGroup) s.findViewById(R.id.keywordsFlow)).getChildCount() == 6);
		return s;
	}

	/** Types the keyword in the search screen, confirms, and hands its result back. */
	static void search(Activity from, int button, String keyword) throws Exception {
		CommonSearchActivity s = openSearch(from, button);
		((EditText) s.findViewById(R.id.common_search)).setText(keyword);
		s.findViewById(R.id.common_sure).performClick();
		// The search screen's result goes back to the opener as its activity result, and the
		// opener's list then shows only the matches.
		shadowOf(from).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	/** Free weight reports (type 2) of a member, to fill more than a page. */
	static void postReports(long member, int n) throws Exception {
		// done counts only successes, so the wait below never succeeds if any one post fails.
		final int[] done = {0};
		for (int i = 0; i < n; i++) {
			IssueParam p = new IssueParam();
			p.setMemberId(member);
			p.setType(2);
			p.setPublic(true);
			p.setContent("体重汇报" + i);
			new IssueController(RuntimeEnvironment.getApplication()).submitIssue(p.getSoaringParam(), new IssueSubmitListener() {
				public void onSubmitSuccess(IssueVo vo) { done[0]++; }
				public void onSubmitFail() { }
			});
		}
		awaitTrue(() -> done[0] == n);
	}

	/** Scrolls to the end and drags up, as a finger pulls for the next page. */
	static void pullUp(Activity a, int id) {
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(id);
		// Selects near the end so the last rows are in view. The whole window is then measured and
		// laid out again so the selection takes effect before the drag.
		ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getAdapter().getCount() - 2);
		View d = ptr.getRootView();
		d.measure(MeasureSpec.makeMeasureSpec(d.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(d.getHeight(), MeasureSpec.EXACTLY));
		d.layout(0, 0, d.getWidth(), d.getHeight());
		long t = SystemClock.uptimeMillis();
		// The drag starts at 80% of the height and moves up 6% per step for ten steps, 60% in all,
		// and is released at 120 ms.
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() * 0.8f, step = ptr.getHeight() * 0.06f;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 10 * step, 0));
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static int count(ListView list) {
		// A null adapter, before any data, counts as 0. Headers and footers are subtracted so that
		// only data rows count.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void shows(ListView list, String... questions) throws Exception {
		awaitTrue(() -> Arrays.asList(questions).equals(questions(list)));
	}

	static List<String> questions(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + count(list); i++) {
			View row = row(list, i);
			// Rows of the all-questions list contain issue_item_user_issue. Rows of the
			// own-question lists lack it, so their self_issue_item_answer text is read instead.
			l.add(text(row, row.findViewById(R.id.issue_item_user_issue) != null ? R.id.issue_item_user_issue : R.id.self_issue_item_answer));
		}
		return l;
	}
}
