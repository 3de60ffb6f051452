package com.garsatec.boma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import bomaserver.BomaServer;

/**
 * The start: runs the app as a user opens it, with the backend stand-in. Launches the launcher activity of the
 * manifest, follows each screen the app opens, prints its name and saves a screenshot under target/screens/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	private final File dir = new File("target/screens");
	private int shots;

	@Test
	public void start() throws Exception {
		dir.mkdirs();
		BomaServer server = TestSupport.startServer();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			System.out.println("Backend stand-in at " + server.getUrl());
			for (int i = 0; intent != null && i < 10; i++) {
				intent = show(intent);
			}
		} finally {
			server.stop();
		}
	}

	/** Opens the screen of the intent, acts on it as a user would, and gives the intent of the screen it opens next. */
	private Intent show(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		Activity activity = controller.get();
		System.out.println("Screen: " + type.getSimpleName());
		waitForPictures(activity.getWindow().getDecorView());
		save(activity, type.getSimpleName());
		ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class, false);
		if (pager != null) {
			// Pages: swipe on until a button shows, then tap it.
			for (int page = 0; find(activity.getWindow().getDecorView(), Button.class, true) == null && page < 5; page++) {
				swipe(pager);
				save(activity, type.getSimpleName() + "-page" + (pager.getCurrentItem() + 1));
			}
			Button button = find(activity.getWindow().getDecorView(), Button.class, true);
			if (button != null) {
				System.out.println("  taps \"" + button.getText() + "\"");
				tap(button);
			}
		}
		// Lets the screen's own time pass (splash, advertisement) until it opens the next screen.
		for (int s = 0; s < 10; s++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				if (activity.isFinishing()) {
					controller.pause().stop().destroy();
				}
				return next;
			}
			idle(Duration.ofSeconds(1));
		}
		System.out.println("  waits for the user");
		return null;
	}

	/** Runs the main looper for the given time while the app's other threads work in real time. */
	private void idle(Duration time) throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(10));
			Thread.sleep(time.toMillis() / 10);
		}
	}

	/** Waits (5 s at most) until each picture of the screen is loaded. */
	private void waitForPictures(View root) throws InterruptedException {
		for (int i = 0; i < 50 && find(root, ImageView.class, false) != null && hasEmptyImage(root); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean hasEmptyImage(View view) {
		if (view instanceof ImageView && !(view instanceof Button) && view.isShown()) {
			return ((ImageView) view).getDrawable() == null && view.getBackground() == null;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasEmptyImage(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first view of the type in the tree; with onScreen, only one the user can see now. */
	private <T extends View> T find(View view, Class<T> type, boolean onScreen) {
		if (type.isInstance(view) && (!onScreen || view.isShown() && view.getGlobalVisibleRect(new Rect()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, onScreen);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger moving from right to left across the view. */
	private void swipe(View view) throws InterruptedException {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float y = at[1] + view.getHeight() / 2f;
		float from = at[0] + view.getWidth() * 0.8f;
		float to = at[0] + view.getWidth() * 0.2f;
		long down = SystemClock.uptimeMillis();
		View root = view.getRootView();
		touch(root, down, down, MotionEvent.ACTION_DOWN, from, y);
		for (int step = 1; step <= 5; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from + (to - from) * step / 5, y);
		}
		touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y);
		idle(Duration.ofSeconds(1));
	}

	/** A finger tapping the middle of the view. */
	private void tap(View view) throws InterruptedException {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(view.getRootView(), down, down, MotionEvent.ACTION_DOWN, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		touch(view.getRootView(), down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(View root, long down, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		root.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Draws the window as the user sees it into target/screens/NN-name.png. */
	private void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("  screenshot " + file.getPath());
	}
}
