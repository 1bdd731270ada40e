package com.fentetix.tinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.tinder.activity.WelcomeActivity;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.system.Wowo;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: the API server stand-in, starting screens, waiting for replies. */
public abstract class AppTest {

	protected ApiServer server;

	/** Each test starts as a fresh install: the server at its seed, no one logged in. */
	@Before
	public void resetServer() throws Exception {
		server = TestServer.get();
		server.reset();
		Wowo.loginAccount = null;
	}

	/**
	 * Work still running in the background (an image load, a request, a push) may reach its screen
	 * after the test. With the image loads stopped and the screens' windows removed, nothing it
	 * touches lays out during the next test's start.
	 */
	@After
	public void closeWindows() {
		// Requests still running report to this test's screens, not to the next test's.
		ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> requests.getActiveCount() == 0);
		ImageLoader.getInstance().stop();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (root != null) { // a window without a root view, such as a field's error popup
				windows.removeView(root, true);
			}
		}
	}

	/** Saves the cookie of a session as the app saves it at login. */
	protected static void saveSessionCookie(String sid) {
		HashMap<String, String> cookies = new HashMap<String, String>();
		cookies.put("sid", sid);
		AccountManager.getInatance().saveCookie(cookies);
	}

	/**
	 * Logs the user in again through the splash, as on a fresh start with no account in memory;
	 * returns the screen the splash opens.
	 */
	protected Activity logIn(String userId) {
		Wowo.loginAccount = null;
		saveSessionCookie(server.store.newSession(server.store.users.get(userId)));
		return next(start(WelcomeActivity.class));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Runs the main looper (and lets background requests finish) until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen to start another and starts it as the system would. */
	protected static Activity next(Activity from) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return startIntent(started[0]);
	}

	/** Taps the me tab of the main screen, then one of its rows; returns the screen the row opens. */
	protected static Activity meRow(Activity main, int row) {
		main.findViewById(R.id.tabBtnMe).performClick();
		main.findViewById(row).performClick();
		return next(main);
	}

	@SuppressWarnings("unchecked")
	protected static Activity startIntent(Intent intent) {
		try {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return start(screen, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts a person sees on the screen, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Taps row N of the list in a CustomDialog (items, single or multiple choice). */
	protected static void clickItem(Dialog dialog, int position) {
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(R.id.layoutItemContent).performClick();
	}

	/** The first view of that type under the root. */
	protected static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
