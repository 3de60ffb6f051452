/*
 * Tests the member's favorites screen against the test backend. A logged-in member first favorites
 * two recipes and one question through FavoriteController. The screen is then driven across its
 * tabs: the test checks row counts and texts, opens items into their detail screens, un-favorites
 * a recipe from its article screen and removes the other in edit mode. A second test points
 * BaseAPI at a one-off server that replies "{}" and checks that getFavorite hands its listener an
 * empty list. The shared done flag is reset for each favorite call and then polled, so favorite
 * calls must run one after another.
 */
package com.garsatec.boma.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garsatec.boma.TestSupport.answering;
import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.logIn;
import static com.garsatec.boma.TestSupport.row;
import static com.garsatec.boma.TestSupport.text;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.controller.FavoriteController;
import com.garsatec.boma.controller.callback.FavoriteListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.param.FavoriteParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.common.CommonDetailWebActvity;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.boma.view.issue.IssueDetailActivity;
import com.garsatec.boma.view.self.SelfFavoriteListActivity;
import com.garsatec.bomaapi.base.BaseAPI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 32: my favorites in three tabs; an item opens its article or question; edit mode deletes on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest {
	/**
	 * JUnit rule for the backend; getUrl() on it is the address the other tests point BaseAPI back
	 * to after switching it away.
	 */
	@Rule
	public final ServerRule server = new ServerRule();
	/**
	 * A one-element array so that the anonymous listener in favorite can set it; favorite resets
	 * it before each request.
	 */
	private final boolean[] done = new boolean[1];

	@Test
	public void tabsOpenItemsAndEditModeDeletes() throws Exception {
		// Must come first, because favorite reads the member id from the application's user agent.
		logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// Type 1 lands in the recipe tab and type 3 in the question tab; with newest first, 102
		// ends up at row 1 and 101 at row 2.
		favorite(1, 101);
		favorite(1, 102);
		favorite(3, 1);
		SelfFavoriteListActivity screen = Robolectric.buildActivity(SelfFavoriteListActivity.class).setup().get();
		PullToRefreshListView pull = screen.findViewById(R.id.favorite_list);
		final ListView list = pull.getRefreshableView();
		awaitTrue(() -> list.getAdapter().getCount() == 4); // two recipes, newest first, with the pull layouts
		// Row 0 is the header pull layout, so row 2 is the older favorite, 101.
		assertEquals("番茄炒蛋", text(row(list, 2), R.id.self_favorite_recipe_title));
		assertEquals("无", text(row(list, 2), R.id.self_favorite_recipe_allergy));
		// Scrolls to the end so that the pull acts on the footer; a later page exists for nobody,
		// so the count must stay at 4.
		list.scrollListBy(5000);
		RecipeListTest.pullUp(pull);
		awaitTrue(() -> !pull.isRefreshing());
		assertEquals(4, list.getAdapter().getCount());

		// no encyclopedia favorites: the recipes go and the screen says so
		screen.findViewById(R.id.favorite_pregnancy_wiki).performClick();
		// Only the two pull layouts remain once the tab's empty reply clears the recipes.
		awaitTrue(() -> list.getAdapter().getCount() == 2);
		assertEquals("收藏不存在", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.favorite_issue).performClick();
		// One question plus the two pull layouts.
		awaitTrue(() -> list.getAdapter().getCount() == 3);
		assertEquals("孕中期每周体重长多少算正常？", text(row(list, 1), R.id.favorite_question));
		// Position 1 is the first data row after the header.
		list.performItemClick(row(list, 1), 1, 1);
		Intent issue = shadowOf(screen).getNextStartedActivity();
		// The IssueVo passed on carries the source id given to favorite(3, 1).
		assertEquals(1, ((IssueVo) issue.getSerializableExtra("issue_vo")).getQuestionID());
		// Building the detail screen from that intent alone shows the extra is enough to render
		// the question.
		IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class, issue).setup().get();
		assertEquals("孕中期每周体重长多少算正常？", text(detail.getWindow().getDecorView(), R.id.issue_detail_user_issue_content));

		// a recipe opens as favorited, and un-favoriting it there removes it on the backend
		screen.findViewById(R.id.favorite_food_material).performClick();
		awaitTrue(() -> list.getAdapter().getCount() == 4);
		// Row 2 is again recipe 101.
		list.performItemClick(row(list, 2), 2, 2);
		Intent open = shadowOf(screen).getNextStartedActivity();
		// The screen flags the item as favorited, so the article's favorite button acts as
		// un-favorite.
		assertTrue(open.getBooleanExtra("detail_web_isfavorited", false));
		CommonDetailWebActvity article = Robolectric.buildActivity(CommonDetailWebActvity.class, open).setup().get();
		article.findViewById(R.id.detail_web_favorite).performClick();
		// Waits for the backend's reply, since the toast only follows it.
		awaitTrue(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		// Tapping the tab again reloads from the backend, so 3 means one recipe left plus the
		// layouts.
		screen.findViewById(R.id.favorite_food_material).performClick();
		awaitTrue(() -> list.getAdapter().getCount() == 3);

		screen.findViewById(R.id.favorite_edit).performClick();
		// Row 1 is now the only recipe left, 102.
		View last = row(list, 1);
		assertEquals("清蒸鲈鱼", text(last, R.id.self_favorite_recipe_title));
		assertEquals(View.VISIBLE, last.findViewById(R.id.favorite_remove).getVisibility());
		last.findViewById(R.id.favorite_remove).performClick();
		// After the delete the reload empties the tab, which shows its empty toast; the delete's
		// own toast is no longer the latest, hence showedToast below.
		awaitTrue(() -> list.getAdapter().getCount() == 2 && "收藏不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("删除成功"));
	}

	@Test
	public void aReplyWithoutDataGivesAnEmptyList() throws Exception {
		// A one-off HTTP server answering status 200 with the body "{}"; it is stopped at the end.
		HttpServer web = answering(200, "{}");
		BaseAPI.setServer("http://127.0.0.1:" + web.getAddress().getPort());
		// Array holder so that the listener can hand its list back to the test thread.
		List<?>[] favorites = new List<?>[1];
		FavoriteParam param = new FavoriteParam();
		param.setType(1);
		new FavoriteController(RuntimeEnvironment.getApplication()).getFavorite(param, new ListObjectListener() {
			public void onSucceedReceived(List<?> obj) { favorites[0] = obj; }
			public void onErrorReceived(ErrorVo errorVo) { }
		});
		// Requires a non-null list, so a null result or an error callback would never satisfy the
		// wait.
		awaitTrue(() -> favorites[0] != null && favorites[0].isEmpty());
		web.stop(0);
	}

	/** Favorites an item as the article and question screens do. */
	private void favorite(int type, long source) throws Exception {
		// The cast is needed for getUserAgent, which supplies the logged-in member's id.
		BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();
		FavoriteVo vo = new FavoriteVo();
		vo.setType(type);
		vo.setMemberId(app.getUserAgent().getUserId());
		vo.setSourceId(source);
		vo.setCollectionDate(new Date());
		// Reset before each request; otherwise the wait would pass at once on the previous call's
		// flag.
		done[0] = false;
		// getSoaringParam turns the VO into the request parameters that postFavorite sends.
		new FavoriteController(app).postFavorite(vo.getSoaringParam(), new FavoriteListener() {
			public void onSucceedReceived() { done[0] = true; }
			public void onErrorReceived(ErrorVo errorVo) { }
		});
		// An error callback leaves done false, so a refused favorite never lets the wait pass.
		awaitTrue(() -> done[0]);
	}
}
