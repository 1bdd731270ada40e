/*
 * Robolectric tests that run the app's push handling end to end against the test server inherited
 * from AppTest, along with the inherited helpers logIn, start, next, startIntent, waitFor, texts
 * and find. Each test logs a user in, makes another client's call with post, and then feeds the
 * DaemonService start requests the app queued to the service the way the system would. It then
 * reads the result from the shadow NotificationManager or from the screens started.
 * startedServices, runDaemonService and the boot test all drain the same shadow queue of started
 * services, so each one sees only the starts that came after the last drain. Setup resets static
 * login and push state and moves the clock to noon, and teardown undoes the time zone and the mock
 * location.
 */
package com.fentetix.tinder;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.fentetix.tinder.activity.InvitationCodeActivity;
import com.fentetix.tinder.activity.KJ_CompanyVerifyStateActivity;
import com.fentetix.tinder.activity.KJ_LoginActivity;
import com.fentetix.tinder.activity.KJ_MailContentActivity;
import com.fentetix.tinder.activity.MainActivity;
import com.fentetix.tinder.activity.NoticeActivity;
import com.fentetix.tinder.activity.PhotoGallaryActivity;
import com.fentetix.tinder.activity.SettingActivity;
import com.fentetix.tinder.activity.WelcomeActivity;
import com.fentetix.tinder.activity.YL_ThirdProfileActivity;
import com.fentetix.tinder.fragment.KJ_MailFragment;
import com.fentetix.tinder.location.Location;
import com.fentetix.tinder.service.DaemonService;
import com.fentetix.tinder.system.Wowo;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import apiserver.Messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner runs the Android classes on the JVM with shadows, and the app's static
 * state lives on from one test to the next in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

	/**
	 * The Robolectric application; its shadow holds the queues of started services and activities
	 * that the helpers below drain.
	 */
	private Application app;
	/**
	 * The default time zone from before the test; restore puts it back so later tests in the same
	 * JVM are not shifted to noon.
	 */
	private TimeZone savedZone;

	@Before
	public void playThePushService() {
		app = RuntimeEnvironment.getApplication();
		// The process starts logged out and unregistered; statics outlive a test here.
		Wowo.loginAccount = null;
		// Clears any open chat from an earlier test, since a current chat user suppresses that
		// user's notifications.
		Wowo.getInstance(null).setCurrentChatUserId(null);
		// Makes getRegisteredAccount start out null, which the registration tests rely on.
		XGPushManager.unregisterPush(app);
		// DaemonService holds back new-message notifications from 1 to 7 o'clock: run at noon.
		savedZone = TimeZone.getDefault();
		// Picks the offset that makes the local hour 12: at 15 UTC the offset is -3 and the zone
		// is "GMT-3", and at 0 UTC it is +12 and the zone is "GMT+12"; %+d always prints a sign,
		// so 12 UTC gives "GMT+0".
		int offset = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
	}

	@After
	public void restore() {
		TimeZone.setDefault(savedZone);
		// Removes the mock position set by the location test so it does not leak into others.
		TencentLocationManager.clearMockLocation();
	}

	// ---- job 1: a push arrives

	@Test
	public void newMessagePushRefreshesTheMailListAndShowsANotification() throws Exception {
		Activity main = logIn("u3");
		main.findViewById(R.id.tabBtnMail).performClick();
		// Waits for a mail the server already holds, so the list has loaded before the new message
		// is sent and the later wait can only pass through the push refresh.
		waitFor(() -> texts(main).contains("Hello from Northwind!"));

		post("u2", "message/sendMessage.do", "objUserId", "u3", "content", "See you at nine");
		waitFor(() -> texts(main).contains("See you at nine"));
		// Message notifications use id 1; awaitNotification keeps running DaemonService until the
		// text matches.
		Notification shown = awaitNotification(1, "See you at nine");
		assertTrue(title(shown).startsWith("Bob"));
		assertTrue((shown.defaults & Notification.DEFAULT_SOUND) != 0);
	}

	@Test
	public void noNotificationWhileInThatChat() throws Exception {
		logIn("u3");
		Activity chat = start(KJ_MailContentActivity.class,
				new Intent().putExtra("objUserId", "u2").putExtra("nickName", "Bob"));
		post("u2", "message/sendMessage.do", "objUserId", "u3", "content", "Are you there?");
		waitFor(() -> rows(chat).contains("Are you there?"));
		// False means the app never asked DaemonService to show anything for the message from the
		// open chat partner.
		assertFalse(runDaemonService());
		assertNull(notification(1));

		// A sender other than the chat partner still gets a notification, so only the open chat is
		// muted.
		post("u6", "message/sendMessage.do", "objUserId", "u3", "content", "Hello again");
		assertTrue(title(awaitNotification(1, "Hello again")).startsWith("Frank"));
	}

	@Test
	public void settingsTurnOffTheSoundAndTheMessageNotifications() throws Exception {
		logIn("u3");
		SettingActivity settings = start(SettingActivity.class);
		// Unticking sound leaves vibration on, as the next two assertions check.
		settings.findViewById(R.id.cbSound).performClick();
		post("u2", "message/sendMessage.do", "objUserId", "u3", "content", "Quietly");
		Notification quiet = awaitNotification(1, "Quietly");
		assertEquals(0, quiet.defaults & Notification.DEFAULT_SOUND);
		assertTrue((quiet.defaults & Notification.DEFAULT_VIBRATE) != 0);

		settings.findViewById(R.id.cbMailInbox).performClick();
		post("u2", "message/sendMessage.do", "objUserId", "u3", "content", "Not shown");
		// Lets the push handling run on the main looper before the queue is drained, so a
		// notification request could not slip in after the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(runDaemonService());
		// Notification 1 still holds the previous text, which shows that "Not shown" never
		// replaced it.
		assertEquals("Quietly", text(notification(1)));
	}

	@Test
	public void passedVerificationPushLogsTheVerifyScreenInAgain() throws Exception {
		Activity verify = logIn("u4");
		assertTrue(verify instanceof KJ_CompanyVerifyStateActivity);
		assertEquals("u4", XGPushManager.getRegisteredAccount());

		// An admin call without a session cookie, as post allows with a null user.
		post(null, "admin/verify.do", "userId", "u4", "verify", "1");
		assertTrue(next(verify) instanceof MainActivity);
		assertEquals(1, Wowo.loginAccount.getVerify());
		// System pushes such as verification results use id 2, apart from message notifications.
		assertEquals(Messages.VERIFICATION, title(awaitNotification(2, Messages.VERIFICATION_PASSED)));
	}

	// ---- job 2: a tap on the notification, and swiping it away

	@Test
	public void tapOnAMessageNotificationOpensTheMailTabAndSwipingItRestartsTheCount() throws Exception {
		logIn("u3");
		post("u2", "message/sendMessage.do", "objUserId", "u3", "content", "One");
		// awaitAvatar waits for the reposted notification with the avatar, so the title is read
		// from the final version.
		assertEquals("Bob", title(awaitAvatar(1, "One")));
		post("u2", "message/sendMessage.do", "objUserId", "u3", "content", "Two");
		// The count of unread messages from the same sender goes into the title after the
		// nickname.
		assertEquals("Bob(2)", title(awaitAvatar(1, "Two")));

		// Sending the delete intent acts like swiping the notification away, which resets the
		// count to one for the next message.
		notification(1).deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		post("u2", "message/sendMessage.do", "objUserId", "u3", "content", "Three");
		assertEquals("Bob", title(awaitAvatar(1, "Three")));

		// The saved intent of the content PendingIntent is started as a tap would start it, and
		// next gives the screen it forwards to.
		Activity main = next(startIntent(shadowOf(notification(1).contentIntent).getSavedIntent()));
		assertTrue(shownTab(main) instanceof KJ_MailFragment);
		// Opening the mail tab cancels the notification.
		assertNull(notification(1));
	}

	@Test
	public void theMsgTypeOfATappedNotificationDecidesTheScreen() {
		logIn("u3");
		Intent profile = tapPush("{\"msgType\":3,\"objUserId\":\"u2\",\"msgTitle\":\"Bob\",\"msgContent\":\"New photo\"}");
		assertEquals(YL_ThirdProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("u2", profile.getStringExtra("userId"));

		Intent code = tapPush("{\"msgType\":6,\"invitationCode\":\"K7M2QX\",\"msgTitle\":\"Invited\",\"msgContent\":\"Code\"}");
		assertEquals(InvitationCodeActivity.class.getName(), code.getComponent().getClassName());
		assertEquals("K7M2QX", code.getStringExtra("invitationCode"));

		Intent gallery = tapPush("{\"msgType\":7,\"msgTitle\":\"Newcomer\",\"msgContent\":\"Someone new\"}");
		assertEquals(PhotoGallaryActivity.class.getName(), gallery.getComponent().getClassName());
		// Type 7 carries no user, so the gallery opens for the logged-in user u3.
		assertEquals("u3", gallery.getStringExtra("userId"));
	}

	@Test
	public void noticeActivityRoutesTheMsgTypesTheSameWay() {
		Intent loggedOut = started(start(NoticeActivity.class, new Intent().putExtra("msg_type", 1)));
		assertEquals(WelcomeActivity.class.getName(), loggedOut.getComponent().getClassName());
		// When logged out, every tap goes to the welcome screen with isMiss set instead of to the
		// target screen.
		assertTrue(loggedOut.getBooleanExtra("isMiss", false));

		logIn("u3");
		Intent mail = started(start(NoticeActivity.class, new Intent().putExtra("msg_type", 1)));
		assertTrue(shownTab(startIntent(mail)) instanceof KJ_MailFragment);
		Intent profile = started(start(NoticeActivity.class,
				new Intent().putExtra("msg_type", 3).putExtra("mail_content_objid", "u2")));
		assertEquals(YL_ThirdProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("u2", profile.getStringExtra("userId"));
	}

	// ---- job 3: push registration

	@Test
	public void loginRegistersTheUserWithThePushServiceAndLogoutUnregisters() {
		KJ_LoginActivity login = start(KJ_LoginActivity.class);
		((EditText) login.findViewById(R.id.edtAccount)).setText("13800000001");
		((EditText) login.findViewById(R.id.edtPassword)).setText("abc123");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(next(login) instanceof MainActivity);
		assertEquals("u1", XGPushManager.getRegisteredAccount());
		// The push service is started as part of registering.
		assertTrue(startedServices().contains(XGPushService.class.getName()));

		SettingActivity settings = start(SettingActivity.class);
		settings.findViewById(R.id.txtLogout).performClick();
		// Confirms the logout dialog with its left button.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		// Unregistering finishes asynchronously, which is why this waits and does not assert at
		// once.
		waitFor(() -> XGPushManager.getRegisteredAccount() == null);
	}

	// ---- job 4: the background parts

	@Test
	public void bootStartsTheDaemonServiceAndRegistersALoggedInUserAgain() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent daemon = shadowOf(app).getNextStartedService();
		assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());
		assertEquals(DaemonService.ACTION_RECOMMEND_CHECK, daemon.getStringExtra(DaemonService.EXTRA_ACTION));
		// Runs the recommend check the way the system would; with no saved session, nothing gets
		// registered.
		Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1);
		assertNull(XGPushManager.getRegisteredAccount());

		// Logged in, the main screen closed (which unregisters), then a broadcast comes.
		saveSession("u1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				started(start(WelcomeActivity.class))).setup();
		main.pause().stop().destroy();
		assertNull(XGPushManager.getRegisteredAccount());
		startedServices(); // set aside those started so far
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The boot receiver registers the user from the saved session again, without any screen
		// being open.
		assertEquals("u1", XGPushManager.getRegisteredAccount());
		assertTrue(startedServices().contains(XGPushService.class.getName()));
	}

	@Test
	public void connectivityChangesKeepTheNetworkFlagCurrent() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver reads the active network info on each broadcast and copies its connected
		// state into the static flag.
		assertFalse(Wowo.isNetworkAvaliable);

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Wowo.isNetworkAvaliable);
	}

	@Test
	public void locationReportsThePositionOfALoggedInUser() {
		logIn("u1");
		TencentLocationManager.setMockLocation(31.23, 121.47, "上海市");
		// As the registration does once it has logged in (KJ_UploadCardFragment.goitoIdPage); a
		// locate left running by an earlier test in this process would swallow the start.
		Location.getInstance().stopLocate();
		Location.getInstance().startLocate();
		waitFor(() -> "10102001".equals(server.store.positions.get("u1")[2]));
		// The server stores longitude first and latitude second, the reverse of the
		// setMockLocation arguments.
		assertArrayEquals(new String[] { "121.47", "31.23", "10102001" }, server.store.positions.get("u1"));
	}

	// ---- helpers

	private void saveSession(String userId) {
		// Creates a server session for the user and stores it as the app's cookie, so the app
		// starts up already logged in without going through the login screen.
		saveSessionCookie(server.store.newSession(server.store.users.get(userId)));
	}

	/** The intent of the next screen that the screen starts. */
	private static Intent started(Activity from) {
		// A one-element array lets the lambda hand back its result, since it can only capture
		// effectively final locals.
		final Intent[] started = new Intent[1];
		// Each call removes the intent from the shadow's queue, so a second call returns the next
		// start or waits for it.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Another client's call (userId null: none logged in), as it reaches the server. */
	private void post(String userId, String path, String... params) throws Exception {
		// params alternate name and value, and an odd count throws at params[i + 1]; for example
		// ("objUserId", "u3", "content", "See you at nine") gives the body
		// objUserId=u3&content=See+you+at+nine.
		HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		if (userId != null) {
			// Each call opens a fresh server session for the sender.
			http.setRequestProperty("Cookie", "sid=" + server.store.newSession(server.store.users.get(userId)));
		}
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Any reply without "status":1 fails the test and shows the reply as the message.
			assertTrue(reply, reply.contains("\"status\":1"));
		}
	}

	/** The services started so far, by class name. */
	private List<String> startedServices() {
		List<String> names = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			names.add(intent.getComponent().getClassName());
		}
		return names;
	}

	/** Runs the DaemonService requests started so far as the system would; true if one was a notification. */
	private boolean runDaemonService() {
		boolean notification = false;
		Intent intent;
		// Starts of other services are consumed and dropped, so they will not show up in a later
		// startedServices call.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (DaemonService.class.getName().equals(intent.getComponent().getClassName())) {
				// With |=, one notification request in the batch is enough for true, and every
				// request is still run.
				notification |= DaemonService.ACTION_SHOW_NOTIFICATION.equals(intent.getStringExtra(DaemonService.EXTRA_ACTION));
				// create followed by startCommand with flags 0 and start id 1 stands in for the
				// system delivering the start.
				Robolectric.buildService(DaemonService.class, intent).create().startCommand(0, 1);
			}
		}
		return notification;
	}

	private Notification notification(int id) {
		// Gives null when nothing was posted under the id or after it was cancelled, which the
		// null assertions depend on.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private Notification awaitNotification(int id, String text) {
		waitFor(() -> {
			// Push handling can queue DaemonService starts at any time, and nothing posts until
			// they run, so each poll drains the queue first.
			runDaemonService();
			// Also matching the text keeps an older notification under the same id from passing
			// the wait.
			return notification(id) != null && text.equals(text(notification(id)));
		});
		return notification(id);
	}

	/** The notification once it shows that text with the sender's avatar as its large icon. */
	private Notification awaitAvatar(int id, String text) {
		awaitNotification(id, text);
		// The avatar is loaded after the text is shown and the notification is posted again with
		// it, so a second wait is needed.
		waitFor(() -> notification(id).getLargeIcon() != null);
		return notification(id);
	}

	private static String title(Notification notification) {
		// String.valueOf turns a missing title into "null" and does not throw.
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	private static String text(Notification notification) {
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Delivers a push as the push service would, taps its notification: the screen the main screen opens. */
	private Intent tapPush(String json) {
		XGPushManager.deliverTextMessage(app, json);
		// Extracts the msgContent value, for example "New photo"; a value with an escaped quote in
		// it would not match.
		String content = json.replaceAll(".*\"msgContent\":\"([^\"]*)\".*", "$1");
		Notification shown = awaitNotification(2, content);
		// Taps notification 2, follows the screen the tap starts to the next one, and returns what
		// that screen then starts.
		return started(next(startIntent(shadowOf(shown.contentIntent).getSavedIntent())));
	}

	/** The texts of all rows of the screen's list, shown or scrolled away. */
	private static String rows(Activity screen) {
		ListView list = find(screen.getWindow().getDecorView(), ListView.class);
		StringBuilder rows = new StringBuilder();
		// Asks the adapter for the view at every position, so rows scrolled out of sight are
		// included as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows.toString();
	}

	private static Fragment shownTab(Activity main) {
		// The fragment list can hold null entries; the first visible fragment is returned, and
		// null when none is visible.
		for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible()) {
				return fragment;
			}
		}
		return null;
	}
}
