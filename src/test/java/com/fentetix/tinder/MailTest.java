package com.fentetix.tinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetix.tinder.activity.KJ_LoginActivity;
import com.fentetix.tinder.activity.KJ_MailContentActivity;
import com.fentetix.tinder.activity.KJ_RelationActivity;
import com.fentetix.tinder.activity.KJ_SanguanTipsActivity;
import com.fentetix.tinder.activity.KJ_SanguanTipsListActivity;
import com.fentetix.tinder.activity.KJ_SystemNoticeActivity;
import com.fentetix.tinder.activity.KJ_SystemNoticeDetailActivity;
import com.fentetix.tinder.activity.MainActivity;
import com.fentetix.tinder.activity.YL_ThirdProfileActivity;
import com.fentetix.tinder.fragment.KJ_MailFragment;
import com.fentetix.tinder.fragment.YL_MeFragment;
import com.fentetix.tinder.widget.listview.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.Messages;
import apiserver.Store;
import apiserver.Store.Notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MailTest extends AppTest {

	/** Logs in through the login screen; returns the intent of the main screen it opens. */
	private static Intent loginIntent(String phone) {
		// Only the intent is returned, so a test can build the main screen itself through an
		// ActivityController and drive its lifecycle.
		KJ_LoginActivity screen = start(KJ_LoginActivity.class);
		((EditText) screen.findViewById(R.id.edtAccount)).setText(phone);
		((EditText) screen.findViewById(R.id.edtPassword)).setText("abc123");
		screen.findViewById(R.id.btnLogin).performClick();
		Intent[] started = new Intent[1];
		// A one-slot array lets the lambda hand back the intent it polls for.
		waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return started[0];
	}

	private static MainActivity login(String phone) {
		return (MainActivity) startIntent(loginIntent(phone));
	}

	private static View mailTab(MainActivity main) {
		main.findViewById(R.id.tabBtnMail).performClick();
		// The tab swaps the current fragment, whose view becomes the root for list lookups.
		assertTrue(main.getCurrentFragment() instanceof KJ_MailFragment);
		return main.getCurrentFragment().getView();
	}

	private static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	private static ListAdapter adapter(View root) {
		ListAdapter adapter = find(root, ListView.class).getAdapter();
		// A list with header or footer views wraps its adapter; unwrapping makes positions count
		// data rows only, so position 0 is the first item.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Row N of the first list under the root, as the list's adapter makes it. */
	private static View row(View root, int position) {
		// A new row view from the adapter with no recycled view, whatever the list itself has laid
		// out.
		return adapter(root).getView(position, null, find(root, ListView.class));
	}

	/** The texts of each row of the first list under the root. */
	private static List<String> rows(View root) {
		List<String> rows = new ArrayList<String>();
		// getCount is asked on each pass, so the size is the adapter's at the time of reading.
		for (int i = 0; i < adapter(root).getCount(); i++) {
			rows.add(texts(row(root, i)));
		}
		return rows;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static KJ_MailContentActivity chat(String objUserId, String nickName) {
		// Opens a chat with the other user's id and nickname as extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KJ_MailContentActivity.class);
		intent.putExtra("objUserId", objUserId);
		intent.putExtra("nickName", nickName);
		return start(KJ_MailContentActivity.class, intent);
	}

	private static void send(KJ_MailContentActivity chat, String content) {
		((EditText) chat.findViewById(R.id.editMail)).setText(content);
		chat.findViewById(R.id.txtSend).performClick();
	}

	/** Taps an entry of the chat's menu (the title bar's right button). */
	private static void menu(KJ_MailContentActivity chat, int id) {
		chat.findViewById(R.id.btnTitleRight).performClick();
		// The menu is a popup window, found through the application's shadow rather than among the
		// dialogs.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
	}

	private Store.Message message(String from, String to, String content, int minutesAgo) {
		Store.Message message = new Store.Message();
		// Takes the store's next id and moves the counter on by one.
		message.id = server.store.nextMessageId++;
		message.from = from;
		message.to = to;
		message.content = content;
		// The product is in long: 50000 * 60000 = 3,000,000,000, past the int range.
		message.time = System.currentTimeMillis() - minutesAgo * 60000L;
		return message;
	}

	private Store.Like like(String from, String to) {
		for (Store.Like like : server.store.likes) {
			// The first like from one user to the other, or null when there is none.
			if (like.from.equals(from) && like.to.equals(to)) {
				return like;
			}
		}
		return null;
	}

	@Test
	public void mailTabListsChatsPagesRefreshesAndOpensThem() {
		// 25 more users who wrote to Bob long ago, so the list has a second page.
		for (int i = 0; i < 25; i++) {
			Store.User user = new Store.User();
			user.id = "x" + i;
			user.nickname = "Writer " + i;
			user.gender = 2;
			server.store.users.put(user.id, user);
			// Put at the front of the store's list and dated over 34 days back, so these chats
			// rank after the seed's recent ones.
			server.store.messages.add(0, message(user.id, "u2", "Old note " + i, 50000 + i));
		}
		MainActivity main = login("13800000002");
		View mail = mailTab(main);
		// With 27 chat rows in all, the first page stops at 20.
		waitFor(() -> adapter(mail).getCount() == 20);
		List<String> rows = rows(mail);
		// Row 0 is the system notice entry, ending with the seed's second notice; row 1 is u3's
		// chat, opening with its unread count of 1.
		assertTrue(rows.get(0).contains(Messages.SYSTEM_NOTICE + "\n"));
		assertTrue(rows.get(0).endsWith(server.store.notices.get(1).content + "\n"));
		assertTrue(rows.get(1).startsWith("1\nCarol\n"));
		assertTrue(rows.get(1).endsWith("The river one, Saturday at nine.\n"));
		// Bob's unread: Carol's last message and the new system notice, and the writers' notes.
		assertEquals("27", text(main.findViewById(R.id.tabsWidget), R.id.txtUnReadMail));

		// Scrolling to the end loads the next page.
		ListView list = find(mail, ListView.class);
		// Selecting the last row and flinging reach the list's end, which loads the next page: 7
		// more rows make 27.
		list.setSelection(list.getCount() - 1);
		list.fling(10000);
		waitFor(() -> adapter(mail).getCount() == 27);

		// Pulling down reloads from the first page, with the newest chat on top.
		server.store.messages.add(message("u6", "u2", "Frank here", 0));
		((PullToRefreshListView) mail.findViewById(R.id.list)).startRefresh();
		// A refresh starts again from page one, 20 rows, with u6's fresh message now in row 1
		// below the notice row.
		waitFor(() -> adapter(mail).getCount() == 20 && rows(mail).get(1).contains("Frank here"));

		// After the refresh u3's chat sits in row 2; it opens with u3's id and the 4 seed
		// messages.
		row(mail, 2).performClick();
		Activity chat = next(main);
		assertTrue(chat instanceof KJ_MailContentActivity);
		assertEquals("u3", chat.getIntent().getStringExtra("objUserId"));
		waitFor(() -> adapter(root(chat)).getCount() == 4);
		assertTrue(texts(chat).startsWith("Carol\n"));

		// The notice row opens the system notice list, not a chat.
		row(mail, 0).performClick();
		assertTrue(next(main) instanceof KJ_SystemNoticeActivity);
	}

	@Test
	public void chatShowsTheHistoryPageByPageAndSendsAMessage() {
		// 20 older messages put the first four of the seed on a second page.
		for (int i = 0; i < 20; i++) {
			// Put before the seed and dated 1000+ hours back, these 20 become the oldest messages
			// of the chat.
			server.store.messages.add(0, message("u3", "u2", "Early " + i, 60000 + i));
		}
		login("13800000002");
		KJ_MailContentActivity chat = chat("u3", "Carol");
		// The newest 20 load with the oldest on top: Early 15 down to Early 0, then the four seed
		// messages; a refresh adds Early 16 to 19 above.
		waitFor(() -> adapter(root(chat)).getCount() == 20);
		List<String> rows = rows(root(chat));
		assertTrue(rows.get(0).endsWith("Early 15\n"));
		assertTrue(rows.get(19).endsWith("The river one, Saturday at nine.\n"));

		// Pulling down at the top brings the older page above.
		((PullToRefreshListView) chat.findViewById(R.id.listMail)).startRefresh();
		waitFor(() -> adapter(root(chat)).getCount() == 24);
		assertTrue(rows(root(chat)).get(0).endsWith("Early 19\n"));

		// The padded text is sent and shown trimmed, appended as the bottom row and as the store's
		// last message, and the input is emptied.
		send(chat, "  See you there!  ");
		waitFor(() -> adapter(root(chat)).getCount() == 25);
		assertTrue(rows(root(chat)).get(24).endsWith("See you there!\n"));
		assertEquals("", text(root(chat), R.id.editMail));
		Store.Message sent = server.store.messages.get(server.store.messages.size() - 1);
		assertEquals("u2 u3 See you there!", sent.from + " " + sent.to + " " + sent.content);
	}

	@Test
	public void sentMessageReachesTheReceiverWhoseUnreadCountDropsOnceRead() {
		login("13800000002");
		send(chat("u3", "Carol"), "See you there!");
		// The seed holds 5 messages, so 6 means the send reached the store.
		waitFor(() -> server.store.messages.size() == 6);

		// u3 logs in within the same process, and the main screen is built through a controller so
		// the test can pause and resume it later.
		ActivityController<MainActivity> carol = Robolectric.buildActivity(MainActivity.class, loginIntent("13800000003")).setup();
		MainActivity main = carol.get();
		View mail = mailTab(main);
		View tabs = main.findViewById(R.id.tabsWidget);
		// u3 sees three rows and a badge of 2, with u2's row showing 1 unread and the new message.
		waitFor(() -> adapter(mail).getCount() == 3 && "2".equals(text(tabs, R.id.txtUnReadMail)));
		String bob = rows(mail).get(1);
		assertTrue(bob, bob.startsWith("1\nBob\n") && bob.endsWith("See you there!\n"));

		row(mail, 1).performClick();
		Activity chat = next(main);
		waitFor(() -> adapter(root(chat)).getCount() == 5);
		chat.finish();
		// After u3 reads the chat, the main screen is paused and resumed; the badge then drops to
		// 1 and u2's row no longer opens with an unread number.
		carol.pause().resume();
		waitFor(() -> "1".equals(text(tabs, R.id.txtUnReadMail)));
		assertTrue(rows(mail).get(1).startsWith("Bob\n"));
	}

	@Test
	public void refusedSendsShowWhatTheServerSaysAndEmptyOnesAreNotSent() {
		login("13800000002");
		KJ_MailContentActivity chat = chat("u3", "Carol");
		waitFor(() -> adapter(root(chat)).getCount() == 4);
		// Blank input is refused on the spot with a toast.
		send(chat, "   ");
		assertEquals(chat.getString(R.string.toast_empty_input), ShadowToast.getTextOfLatestToast());

		// With state 2 on u2's record, the send is answered with the disabled-account dialog and
		// the input bar is hidden.
		server.store.users.get("u2").state = 2;
		send(chat, "Hello?");
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(chat.getString(R.string.dialog_account_disable_tips_content)));
		assertEquals(View.GONE, chat.findViewById(R.id.layoutBottom).getVisibility());

		// State back to 1, and a new chat screen, since the old one hid its input bar.
		server.store.users.get("u2").state = 1;
		KJ_MailContentActivity again = chat("u3", "Carol");
		waitFor(() -> adapter(root(again)).getCount() == 4);
		// Without u3's like for u2 the send is refused: a row carrying the server's message is
		// added, the input bar hides, and the store still holds 5 messages.
		server.store.likes.remove(like("u3", "u2"));
		send(again, "Hello?");
		waitFor(() -> adapter(root(again)).getCount() == 5);
		assertEquals(Messages.ONLY_MUTUAL + "\n", rows(root(again)).get(4));
		assertEquals(View.GONE, again.findViewById(R.id.layoutBottom).getVisibility());
		assertEquals(5, server.store.messages.size());
	}

	@Test
	public void chatMenuShowsTheProfileReportsClearsAndCancelsTheLike() {
		login("13800000002");
		KJ_MailContentActivity chat = chat("u3", "Carol");
		waitFor(() -> adapter(root(chat)).getCount() == 4);

		// Each menu entry is reached through the title bar popup; this one opens u3's profile.
		menu(chat, R.id.txtCheckProfile);
		Activity profile = next(chat);
		assertTrue(profile instanceof YL_ThirdProfileActivity);
		waitFor(() -> texts(profile).contains("Carol"));

		menu(chat, R.id.txtReport);
		Dialog report = ShadowDialog.getLatestDialog();
		// Picks the reason at position 2 and confirms with the left button; the store records
		// reporter, target, type 2 and no dislike.
		clickItem(report, 2);
		report.findViewById(R.id.left_btn).performClick();
		waitFor(() -> !server.store.reports.isEmpty());
		Store.Report sent = server.store.reports.get(0);
		assertEquals("u2 u3 2 false", sent.from + " " + sent.to + " " + sent.reportType + " " + sent.dislike);
		waitFor(() -> Messages.REPORTED.equals(ShadowToast.getTextOfLatestToast()));

		// Clearing empties the list on screen and records the pair as cleared on the server.
		menu(chat, R.id.txtClearUp);
		waitFor(() -> adapter(root(chat)).getCount() == 0);
		assertTrue(server.store.cleared.containsKey("u2 u3"));

		menu(chat, R.id.txtCancelLike);
		Dialog cancel = ShadowDialog.getLatestDialog();
		// Cancelling the like files a second report flagged as dislike, removes u2's like and
		// finishes the chat with RESULT_OK.
		clickItem(cancel, 1);
		cancel.findViewById(R.id.left_btn).performClick();
		waitFor(chat::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
		assertNull(like("u2", "u3"));
		assertTrue(server.store.reports.get(1).dislike);
	}

	@Test
	public void aReportSendsItsOwnReasonNotTheOnePickedToCancelTheLike() {
		login("13800000002");
		KJ_MailContentActivity chat = chat("u3", "Carol");
		menu(chat, R.id.txtCancelLike);
		Dialog cancel = ShadowDialog.getLatestDialog();
		// A reason picked in the cancel-like dialog, which is then dismissed with the right
		// button, does not carry over: the report sent next has type 0.
		clickItem(cancel, 1);
		cancel.findViewById(R.id.right_btn).performClick();
		menu(chat, R.id.txtReport);
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		waitFor(() -> !server.store.reports.isEmpty());
		assertEquals(0, server.store.reports.get(0).reportType);
	}

	@Test
	public void systemNoticesListNewestFirstAndOpenOne() {
		login("13800000002");
		KJ_SystemNoticeActivity notices = start(KJ_SystemNoticeActivity.class);
		// u2 gets two notices, newest first: the seed's second above its first.
		waitFor(() -> adapter(root(notices)).getCount() == 2);
		List<String> rows = rows(root(notices));
		Notice passed = server.store.notices.get(1); // Bob's newest, the seed's second
		assertTrue(rows.get(0).startsWith(passed.title + "\n"));
		assertTrue(rows.get(1).startsWith(server.store.notices.get(0).title + "\n"));
		// The first row opens the detail screen with that notice's title and content.
		row(root(notices), 0).performClick();
		Activity detail = next(notices);
		assertTrue(detail instanceof KJ_SystemNoticeDetailActivity);
		assertTrue(texts(detail).contains(passed.title + "\n"));
		assertTrue(texts(detail).contains(passed.content + "\n"));
	}

	@Test
	public void tipsListTheInvitationTipsAndOpenOne() {
		// The me tab's row opens the tips list; its single row opens a tip showing the nickname,
		// the content of the store's notice at index 4 and the formatted tips string.
		KJ_SanguanTipsListActivity tips = (KJ_SanguanTipsListActivity) meRow(login("13800000002"), R.id.layoutSanguanTips);
		waitFor(() -> adapter(root(tips)).getCount() == 1);
		assertTrue(rows(root(tips)).get(0).contains("Frank\n"));
		row(root(tips), 0).performClick();
		Activity tip = next(tips);
		assertTrue(tip instanceof KJ_SanguanTipsActivity);
		assertEquals("Frank", text(root(tip), R.id.txtNickname));
		assertEquals(server.store.notices.get(4).content, text(root(tip), R.id.txtContent));
		assertEquals(tip.getString(R.string.uint_sanguan_tips_activity_tips, "Frank"), text(root(tip), R.id.txtTips));
	}

	@Test
	public void relationsCountAndListLikesAndLooksAndLeadHome() {
		KJ_RelationActivity relations = (KJ_RelationActivity) meRow(login("13800000002"), R.id.layoutRelation);
		// Waiting on the looked-at count first means the reply is in before the other two counts
		// are read.
		waitFor(() -> "2".equals(text(root(relations), R.id.txtILooked)));
		assertEquals("1", text(root(relations), R.id.txtBothLike));
		assertEquals("1", text(root(relations), R.id.txtMyLike));

		relations.findViewById(R.id.layoutILooked).performClick();
		Activity looked = next(relations);
		waitFor(() -> adapter(root(looked)).getCount() == 2);
		assertTrue(rows(root(looked)).get(0).startsWith("Alice\n"));
		assertTrue(rows(root(looked)).get(1).startsWith("Carol\n"));
		// The header highlights the count of looked-at users who like Bob back: Alice and Carol.
		Spanned header = (Spanned) ((TextView) looked.findViewById(R.id.txtLookedAndLikeCount)).getText();
		// The first color span marks the number inside the header text; its range gives that
		// number.
		ForegroundColorSpan count = header.getSpans(0, header.length(), ForegroundColorSpan.class)[0];
		assertEquals("2", header.subSequence(header.getSpanStart(count), header.getSpanEnd(count)).toString());

		relations.findViewById(R.id.layoutBothLike).performClick();
		Activity both = next(relations);
		waitFor(() -> adapter(root(both)).getCount() == 1);
		assertTrue(rows(root(both)).get(0).startsWith("Carol\n"));
		// A row of mutual likes opens the profile with the user's id as the userId extra.
		row(root(both), 0).performClick();
		Activity profile = next(both);
		assertTrue(profile instanceof YL_ThirdProfileActivity);
		assertEquals("u3", profile.getIntent().getStringExtra("userId"));

		// With no likes left, the empty list leads back to the main screen's tab.
		server.store.likes.clear();
		// The likes are cleared before opening, so the list comes back empty and shows its empty
		// layout.
		relations.findViewById(R.id.layoutMyLike).performClick();
		Activity mine = next(relations);
		waitFor(() -> mine.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
		// The home button starts the main screen on its me fragment and finishes the empty list.
		mine.findViewById(R.id.btnGotoHomePage).performClick();
		Activity main = next(mine);
		assertTrue(mine.isFinishing());
		assertTrue(((MainActivity) main).getCurrentFragment() instanceof YL_MeFragment);
	}
}
