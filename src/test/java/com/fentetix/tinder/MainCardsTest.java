/*
 * Robolectric tests of the main screen: its three tabs, the unread badge, the recommendation deck,
 * likes and passes, and the profiles that cards, chats and notices open. Each test logs in against
 * the in-memory server, drives the screens with synthesized taps, drags and back keys, then checks
 * both the views and `server.store` (likes, seen cards, users). A static broadcast manager is
 * cleared before every test so receivers from an earlier test's screens cannot react. Profiles
 * opened from the deck are started for a result, so `openTopCard` and `closed` must be called in
 * that order to hand the result back to the main screen.
 */
package com.fentetix.tinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.tinder.activity.KJ_MailContentActivity;
import com.fentetix.tinder.activity.KJ_RegisterSucceedActivity;
import com.fentetix.tinder.activity.KJ_RelationListActivity;
import com.fentetix.tinder.activity.MainActivity;
import com.fentetix.tinder.activity.NoticeActivity;
import com.fentetix.tinder.activity.YL_ThirdProfileActivity;
import com.fentetix.tinder.widget.swipecard.SwipeFlingAdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;

import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Relies on the inherited `server`, `logIn`, `start`, `next`, `waitFor` and `texts`; every test
 * starts from the same stored users, of which u1 is Alice, u2 Bob, u3 Carol and u6 Frank.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCardsTest extends AppTest {

	/** The support library's broadcast manager outlives a test with the screens that registered on it. */
	@Before
	public void forgetEarlierScreens() {
		// With the singleton nulled, the next `LocalBroadcastManager.getInstance` builds a fresh
		// manager, so a broadcast sent in this test reaches only receivers registered in this
		// test.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
	}

	/** Logs the user in again through the splash, which opens the main screen, as on a fresh start. */
	private MainActivity main(String userId) {
		// The cast holds because the splash lands on the main screen once the login succeeds.
		return (MainActivity) logIn(userId);
	}

	/** A verified man, liked by nobody, recommended to Alice after Frank. */
	private void addGreg() {
		// Greg is stored under his id, "u7", which is the id the like and seen checks look for;
		// `state` 1 and `verify` 1 are the values `likeRefusalsShowTheirDialogs` moves away from
		// to get a refusal.
		Store.User greg = new Store.User();
		greg.id = "u7";
		greg.mobile = "13800000007";
		greg.password = "abc123";
		greg.nickname = "Greg";
		greg.gender = 1;
		greg.birthday = "1989-01-01";
		greg.companyId = "c3";
		greg.post = "Chef";
		greg.verify = 1;
		greg.state = 1;
		greg.photos.add("u7.png");
		server.store.users.put(greg.id, greg);
	}

	/** The index of the tab whose page is shown. */
	private static int shownTab(Activity main) {
		// Tab clicks may post their visibility changes, so the main looper is drained before the
		// pages are read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.main_content);
		// Returns the first visible page; -1 means none is shown, which fails any tab assertion.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
		return -1;
	}

	private static void back(Activity screen) {
		// Both halves are sent because the activity's back handling runs on the up event after a
		// tracked down; a lone down would not leave the screen.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The top card, once the deck has loaded and shows it. */
	private static View topCard(Activity main) {
		// The deck is read through `getSelectedView`, the card on top.
		SwipeFlingAdapterView deck = (SwipeFlingAdapterView) main.findViewById(R.id.swipeOutAdapterView);
		View loading = main.findViewById(R.id.main_loading_lay);
		// A width above zero is required because `drag` places its touches from the card's
		// laid-out size; an unlaid card would give a zero-length drag.
		waitFor(() -> loading.getVisibility() != View.VISIBLE && deck.isShown()
				&& deck.getSelectedView() != null && deck.getSelectedView().getWidth() > 0);
		return deck.getSelectedView();
	}

	/** Waits until the card on top is that user's. */
	private static void onTop(Activity main, String nickname) {
		// Each card's first text line is "nickname,age", so the comma keeps "Greg" from matching a
		// longer name that starts the same way.
		waitFor(() -> texts(topCard(main)).startsWith(nickname + ","));
	}

	private static void touch(Activity main, long down, int action, float x, float y) {
		// `obtain` takes the down time, event time, action, position and meta state; the event is
		// recycled after dispatch because it comes from a shared pool.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		main.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the top card half its width to one side (0 taps it) and lets go. */
	private static void drag(Activity main, int direction) {
		// Example: a card 400 wide at x 0 with direction -1 gets a down at 200, ten moves of 20
		// each down to 0, and an up at 0, half the width to the left; with direction 0 the loop is
		// skipped and the down and up land on the same spot, a tap.
		View card = topCard(main);
		int[] at = new int[2];
		// Window coordinates are used because the events go through the activity's root, not to
		// the card itself.
		card.getLocationInWindow(at);
		float x = at[0] + card.getWidth() / 2f;
		float y = at[1] + card.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(main, down, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10 && direction != 0; i++) {
			touch(main, down, MotionEvent.ACTION_MOVE, x + direction * i * card.getWidth() / 20f, y);
		}
		touch(main, down, MotionEvent.ACTION_UP, x + direction * card.getWidth() / 2f, y);
	}

	private static boolean emptyDeckShown(Activity main) {
		// An empty deck is recognized by its "no more" text appearing anywhere on the screen.
		return texts(main).contains(main.getString(R.string.lb_main_no_more));
	}

	private boolean likes(String from, String to) {
		// Likes are directional: a like from u6 to u1 does not count for `likes("u1", "u6")`.
		for (Store.Like like : server.store.likes) {
			if (like.from.equals(from) && like.to.equals(to)) {
				return true;
			}
		}
		return false;
	}

	private boolean seen(String user, String other) {
		// The `containsKey` check keeps a user with no seen list from throwing on `get`.
		return server.store.seen.containsKey(user) && server.store.seen.get(user).contains(other);
	}

	private static Dialog shownDialog() {
		// The latest dialog may already have been dismissed; returning null lets `waitFor` keep
		// polling until a new one shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void mainScreenSwitchesTabsShowsTheUnreadCountAndBackFlushesTheSeenCards() {
		// Bob, u2, is the user whose badge shows the unread count below.
		MainActivity main = main("u2");
		assertEquals(0, shownTab(main));
		// Bob has one unread message from Carol and one unread system notice.
		View unread = main.findViewById(R.id.txtUnReadMail);
		waitFor(() -> unread.isShown());
		assertEquals("2", ((TextView) unread).getText().toString());
		View mailTab = main.findViewById(R.id.tabBtnMail);
		// The badge must have a width and sit within the mail tab's bounds.
		assertTrue(unread.getWidth() > 0 && unread.getLeft() >= 0 && unread.getRight() <= mailTab.getWidth());
		main.findViewById(R.id.tabBtnMail).performClick();
		assertEquals(1, shownTab(main));
		main.findViewById(R.id.tabBtnMe).performClick();
		assertEquals(2, shownTab(main));
		main.findViewById(R.id.tabBtnRecommend).performClick();
		assertEquals(0, shownTab(main));

		// Bob's deck holds only Alice, so one pass empties it.
		drag(main, -1);
		waitFor(() -> emptyDeckShown(main));
		// Passed cards are not recorded on the server until the first back press, which stores
		// them and keeps the screen open; only the second back finishes it.
		assertFalse(seen("u2", "u1"));
		back(main);
		waitFor(() -> seen("u2", "u1"));
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void callersOpenTheTabTheyMean() {
		// Logging in once stores the session; the main screen is finished so the following screens
		// start it afresh.
		main("u1").finish();
		// A notice of type 1 opens the main screen on the mail tab.
		assertEquals(1, shownTab(next(start(NoticeActivity.class, new Intent().putExtra("msg_type", 1)))));

		KJ_RelationListActivity relations = start(KJ_RelationListActivity.class,
				new Intent().putExtra("FROM_TAG", KJ_RelationListActivity.ACTIVITY_TYPE_MY_LIKE_LIST));
		// The "go to home page" button on the my-likes list opens the main screen on the me tab.
		relations.findViewById(R.id.btnGotoHomePage).performClick();
		assertEquals(2, shownTab(next(relations)));

		KJ_RegisterSucceedActivity registered = start(KJ_RegisterSucceedActivity.class);
		registered.findViewById(R.id.enterApp).performClick();
		Activity main = next(registered);
		// Two back presses on the main screen opened after registration still leave it running.
		back(main);
		back(main);
		assertFalse(main.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void deckShowsTheCardsAndASwipeRightOnSomeoneWhoLikedYouOpensTheChat() {
		addGreg();
		// Each position is longitude, latitude and a third value; 0.01 degrees of longitude at
		// latitude 39.9 is about 111.32 × cos 39.9° × 0.01 ≈ 0.85 km, shown as "0.9km".
		server.store.positions.put("u1", new String[] {"116.40", "39.90", "10101000"});
		server.store.positions.put("u6", new String[] {"116.41", "39.90", "10101000"});
		MainActivity main = main("u1");
		View card = topCard(main);
		// The age is computed from Frank's birthday as of today, so the assertion holds on any run
		// date.
		int age = Period.between(LocalDate.parse("1988-07-21"), LocalDate.now()).getYears();
		// The card's texts come as three lines: name and age, company and post, distance.
		assertEquals(Arrays.asList("Frank," + age, "Northwind Systems,Engineer", "0.9km"),
				Arrays.asList(texts(card).split("\n")));
		// All three lines fit the card, measured with real font metrics (NATIVE graphics).
		View distance = card.findViewById(R.id.card_distance);
		assertTrue(distance.getHeight() > 0 && distance.getBottom() <= card.findViewById(R.id.card_prifile_lay).getHeight());
		// The photo the server holds for Frank, not the smaller fallback.
		byte[] photo = server.store.photos.get("u6.png");
		// The expected width comes from decoding the photo the server holds for "u6.png".
		int width = BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth();
		ImageView shown = (ImageView) card.findViewById(R.id.card_head_icon);
		waitFor(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() == width);

		// A right drag likes Frank, who already liked Alice, so the mutual-like dialog opens.
		drag(main, 1);
		waitFor(() -> shownDialog() != null);
		assertTrue(likes("u1", "u6"));
		// Frank liked Alice a day and a bit ago.
		assertTrue(texts(shownDialog().getWindow().getDecorView()).contains(
				main.getString(R.string.unit_dialog_tips_both_like_day, main.getString(R.string.txt_he), "2")));
		// The dialog's "begin talking" button opens the chat with Frank, passed as `objUserId`.
		shownDialog().findViewById(R.id.btnBeginTalking).performClick();
		Activity chat = next(main);
		assertTrue(chat instanceof KJ_MailContentActivity);
		assertEquals("u6", chat.getIntent().getStringExtra("objUserId"));

		// The dislike button passes Greg, the last card, without storing a like.
		main.findViewById(R.id.dislikeBtn).performClick();
		waitFor(() -> emptyDeckShown(main));
		assertFalse(likes("u1", "u7"));
	}

	@Test
	public void aPassedOrLikedUserIsNotRecommendedAgain() {
		addGreg();
		MainActivity main = main("u1");
		// Frank is recommended before Greg, so he is passed and Greg liked.
		onTop(main, "Frank");
		drag(main, -1);
		onTop(main, "Greg");
		main.findViewById(R.id.likeBtn).performClick();
		waitFor(() -> likes("u1", "u7") && emptyDeckShown(main));
		assertFalse(likes("u1", "u6"));
		back(main);
		// The pass on Frank is stored only after the back press, as in the tab test.
		waitFor(() -> seen("u1", "u6"));

		// A fresh login must not offer Frank (passed) or Greg (liked) again.
		MainActivity again = main("u1");
		waitFor(() -> emptyDeckShown(again));
	}

	@Test
	public void likeRefusalsShowTheirDialogs() {
		addGreg();
		MainActivity main = main("u1");
		topCard(main);
		// Alice is disabled only on the server, after the deck has loaded, so the like request
		// itself is what gets refused.
		server.store.users.get("u1").state = 2;
		main.findViewById(R.id.likeBtn).performClick();
		waitFor(() -> shownDialog() != null);
		assertTrue(texts(shownDialog().getWindow().getDecorView())
				.contains(main.getString(R.string.dialog_account_disable_tips_content)));
		shownDialog().dismiss();

		// Reinstated but unverified, Alice gets the second refusal.
		server.store.users.get("u1").state = 1;
		server.store.users.get("u1").verify = 0;
		topCard(main);
		main.findViewById(R.id.likeBtn).performClick();
		waitFor(() -> shownDialog() != null);
		assertTrue(texts(shownDialog().getWindow().getDecorView())
				.contains(main.getString(R.string.dialog_tips_card_no_pass)));
		// Likes from u1 to u2 are let through because the stored users may already hold one; the
		// refused clicks must have added no other.
		assertTrue(server.store.likes.stream().noneMatch(like -> like.from.equals("u1") && !like.to.equals("u2")));
	}

	/** Taps the top card and starts the profile it opens. */
	private static YL_ThirdProfileActivity openTopCard(MainActivity main) {
		// A drag with direction 0 taps the card, which starts the profile for a result.
		drag(main, 0);
		// `peekNextStartedActivityForResult` leaves the record in place so `closed` can consume it
		// later.
		return (YL_ThirdProfileActivity) startIntent(shadowOf(main).peekNextStartedActivityForResult().intent);
	}

	/** Waits for the profile to close and hands its result to the deck. */
	private static void closed(MainActivity main, YL_ThirdProfileActivity profile) {
		// Robolectric does not deliver activity results on its own; the profile's result code and
		// intent are handed to the main screen through the record taken here.
		waitFor(profile::isFinishing);
		ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(opened.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
	}

	@Test
	public void aTapOnTheTopCardOpensTheProfileWhoseLikeAndPassSwipeTheDeck() {
		addGreg();
		// A second photo gives the profile's pager a page 1.
		server.store.users.get("u6").photos.add("u6b.png");
		MainActivity main = main("u1");
		onTop(main, "Frank");
		YL_ThirdProfileActivity profile = openTopCard(main);
		assertTrue(texts(profile).contains("Frank"));
		assertTrue(texts(profile).contains("Northwind Systems"));
		((ViewPager) profile.findViewById(R.id.viewPagerPhoto)).setCurrentItem(1);
		ImageView photo = (ImageView) topCard(main).findViewById(R.id.card_head_icon);
		// Turning the profile's pager to page 1 switches the top card's photo to the same picture.
		waitFor(() -> String.valueOf(photo.getTag()).contains("/photo/u6b"));
		back(profile);
		closed(main, profile);

		YL_ThirdProfileActivity again = openTopCard(main);
		// Reopening the profile starts on the page last shown.
		assertEquals(1, ((ViewPager) again.findViewById(R.id.viewPagerPhoto)).getCurrentItem());
		// The profile's dislike, once its result reaches the deck, passes Frank and brings Greg on
		// top.
		again.findViewById(R.id.dislikeBtn).performClick();
		closed(main, again);
		onTop(main, "Greg");
		assertFalse(likes("u1", "u6"));

		YL_ThirdProfileActivity greg = openTopCard(main);
		// The like inside the profile stores the like and empties the deck once its result
		// arrives.
		greg.findViewById(R.id.likeBtn).performClick();
		closed(main, greg);
		waitFor(() -> likes("u1", "u7") && emptyDeckShown(main));
	}

	@Test
	public void theChatAndANoticeOpenTheProfileByUserId() {
		// Bob logs in once, then screens are started directly.
		main("u2").finish();
		KJ_MailContentActivity chat = start(KJ_MailContentActivity.class, new Intent().putExtra("objUserId", "u3"));
		// The title's right button shows a popup menu, whose "check profile" item opens Carol's
		// profile.
		chat.findViewById(R.id.btnTitleRight).performClick();
		shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtCheckProfile).performClick();
		Activity profile = next(chat);
		waitFor(() -> texts(profile).contains("Carol"));
		assertTrue(texts(profile).contains("Green Field Labs"));

		// A notice of type 3 with a user id opens that user's profile, here Alice's.
		Intent notice = new Intent().putExtra("msg_type", 3).putExtra("mail_content_objid", "u1");
		Activity other = next(start(NoticeActivity.class, notice));
		waitFor(() -> texts(other).contains("Alice"));
	}
}
