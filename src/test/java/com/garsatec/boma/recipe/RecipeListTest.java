/*
 * Tests the recipe and encyclopedia lists as a guest sees them. Each screen loads its first page
 * from the test backend, shown as groups: a group of one is a single card, and a larger group is a
 * header row followed by its items. Pulling up at the end asks for a further page that adds
 * nothing, and tapping an item starts CommonDetailWebActvity with type, id, title and URL extras.
 * The static helpers loaded, pullUp, click and find are shared, and FavoriteListTest uses pullUp
 * as well. The third test starts with an unreachable server, then restores it and pulls to fetch
 * the failed page.
 */
package com.garsatec.boma.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.row;
import static com.garsatec.boma.TestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.view.common.CommonDetailWebActvity;
import com.garsatec.boma.view.recipe.RecipeListActivity;
import com.garsatec.boma.view.wiki.WikiListActivity;
import com.garsatec.bomaapi.base.BaseAPI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 29 and 30: the recipe and encyclopedia groups as a guest sees them, paged by pulling up; one item opens the article.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeListTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void recipeGroupsOfOneAndOfSeveralThenPullUpAndOpenOne() throws Exception {
		// setup() runs create, start and resume, so the first page request goes out here.
		RecipeListActivity screen = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
		// Three groups, so the list holds five rows once the header and footer layouts are
		// counted.
		ListView list = loaded((PullToRefreshListView) screen.findViewById(R.id.food_material_list), 3);
		// a group of one: the single card with its own time; a group of two: header time, then the two rows
		View single = row(list, 1), several = row(list, 2);
		assertEquals("番茄炒蛋", text(single, R.id.recommend_recipe_name));
		assertEquals("清蒸鲈鱼", text(several, R.id.recipe_name));
		assertEquals("菠菜猪肝汤", text(several, R.id.food_material_content));
		// The crowd label is a sibling of the item's name, so the search goes up to the name's
		// parent.
		assertEquals("高血脂者", text((View) find(several, "菠菜猪肝汤").getParent(), R.id.diet_crowd_content));
		Intent open = click(screen, several, "菠菜猪肝汤");
		assertEquals(CommonDetailWebActvity.class.getName(), open.getComponent().getClassName());
		// Type 1 marks a recipe article; the wiki test below expects 2.
		assertEquals(1, open.getIntExtra("detail_web_type", 0));
		// 103 is the id of the recipe named in the tapped row, and the URL below ends with the
		// same id.
		assertEquals(103, open.getIntExtra("detail_web_id", 0));
		assertTrue(open.getStringExtra("detail_web_url").endsWith("/pages/recipe/103"));
	}

	@Test
	public void wikiGroupsOfOneAndOfSeveralThenPullUpAndOpenOne() throws Exception {
		WikiListActivity screen = Robolectric.buildActivity(WikiListActivity.class).setup().get();
		// Two groups, so the list holds four rows.
		ListView list = loaded((PullToRefreshListView) screen.findViewById(R.id.pregnancy_wiki_list), 2);
		View single = row(list, 1), several = row(list, 2);
		assertEquals("孕期体重增长多少合适", text(single, R.id.pregnancy_wiki_name));
		assertEquals("产检时间表", text(several, R.id.pregnancy_wiki_name));
		assertEquals("孕期补铁", text(several, R.id.pregnancy_wiki_content));
		Intent open = click(screen, several, "孕期补铁");
		assertEquals("孕期补铁", open.getStringExtra("detail_web_title"));
		assertEquals(2, open.getIntExtra("detail_web_type", 0));
		assertEquals(203, open.getIntExtra("detail_web_id", 0));
		assertTrue(open.getStringExtra("detail_web_url").endsWith("/pages/wiki/203"));
	}

	@Test
	public void wikiPageThatFailedIsAskedForAgainOnThePull() throws Exception {
		// Nothing listens on port 1, so the first page request fails.
		BaseAPI.setServer("http://127.0.0.1:1"); // no connection yet
		WikiListActivity screen = Robolectric.buildActivity(WikiListActivity.class).setup().get();
		PullToRefreshListView pull = screen.findViewById(R.id.pregnancy_wiki_list);
		// The loading dialog closes once the failed request has finished.
		awaitTrue(() -> !ShadowDialog.getLatestDialog().isShowing());
		BaseAPI.setServer(server.getUrl());
		// The pull must request the page that failed, not the one after it.
		pullUp(pull);
		awaitTrue(() -> !pull.isRefreshing());
		// 4 is the two wiki groups plus the two pull layouts.
		assertEquals(4, pull.getRefreshableView().getAdapter().getCount());
	}

	/** Waits for the first page, pulls up at the list end twice; the seed holds one page, so the groups stay as they were. */
	static ListView loaded(final PullToRefreshListView pull, final int groups) throws Exception {
		final ListView list = pull.getRefreshableView();
		// Polls, because the first page arrives from the backend after setup returns.
		awaitTrue(() -> list.getAdapter().getCount() == groups + 2); // with the pull layouts at both ends
		// Two rounds, so a pull is also checked after an earlier pull has finished.
		for (int i = 0; i < 2; i++) {
			// Puts the list at its end so the drag pulls the footer, not the header.
			list.scrollListBy(5000);
			pullUp(pull);
			// Refreshing must have started as the touch ends, before any reply arrives.
			assertTrue(pull.isRefreshing());
			awaitTrue(() -> !pull.isRefreshing());
			assertEquals(groups + 2, list.getAdapter().getCount());
		}
		return list;
	}

	/** A finger drags the list up past its end and lets go. */
	static void pullUp(View v) {
		// One timestamp for every event; the pull reads only the positions.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// Touches down at y 400, moves up in 20 steps of 20 px to y 0, then lifts there: a 400 px
		// drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
		for (int y = 380; y >= 0; y -= 20)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 0, 0));
	}

	/** Taps the row showing the text and returns the screen it starts. */
	static Intent click(Activity screen, View row, String text) {
		// The text must be in the row, or find returns null.
		View v = find(row, text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		// Null if the tap started no activity.
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given one exactly; returns
	 * null when no view matches.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		// A view that is not a ViewGroup fails the loop condition at once, so leaves end the
		// search there.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}
}
