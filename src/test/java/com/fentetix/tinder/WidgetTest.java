package com.fentetix.tinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.tinder.activity.AvatarUploadActivity;
import com.fentetix.tinder.activity.CompanyMemberListActivity;
import com.fentetix.tinder.activity.FeedbackActivity;
import com.fentetix.tinder.activity.KJ_InvitationUserInfo1_Activity;
import com.fentetix.tinder.activity.KJ_RelationListActivity;
import com.fentetix.tinder.activity.KJ_SearchCompanyNextActivity;
import com.fentetix.tinder.activity.SettingActivity;
import com.fentetix.tinder.task.bean.KJ_RelationListBean;
import com.fentetix.tinder.widget.EditTextIncludeNum;
import com.fentetix.tinder.widget.image.crop.CropImageView;
import com.fentetix.tinder.widget.swipecard.SwipeFlingAdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTest {

	/** A finger put down at x, y, moved by dx, dy in steps, held still, then lifted (no fling). */
	private static void drag(View view, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Lets a second of animations and posted work run. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Drags a dialog's wheel by rows of that dimension's height (up when negative) and lets it snap. */
	private static void dragRows(Dialog dialog, int wheelId, int rowDimen, float rows) {
		float row = dialog.getContext().getResources().getDimension(rowDimen);
		drag(dialog.findViewById(wheelId), 10, row / 2, 0, row * rows);
		settle();
	}

	private int likes(String from, String to) {
		int n = 0;
		synchronized (server) {
			for (Store.Like like : server.store.likes) {
				n += like.from.equals(from) && like.to.equals(to) ? 1 : 0;
			}
		}
		return n;
	}

	private Store.Like like(String from, String to, int minutesAgo) {
		Store.Like like = new Store.Like();
		like.from = from;
		like.to = to;
		like.time = System.currentTimeMillis() - minutesAgo * 60000L;
		return like;
	}

	@Test
	public void cardDeckSpringsBackOrLetsTheCardLeaveOnceToTheSideDragged() {
		// Alice's deck: Bob, Frank (who likes her) and Gus.
		server.store.likes.removeIf(like -> like.from.equals("u1"));
		Store.User gus = new Store.User();
		gus.id = "u7";
		gus.nickname = "Gus";
		gus.gender = 1;
		gus.verify = 1;
		gus.state = 1;
		gus.birthday = "1989-01-01";
		gus.photos.add("u6.png");
		server.store.users.put(gus.id, gus);
		Activity main = logIn("u1");
		SwipeFlingAdapterView deck = (SwipeFlingAdapterView) main.findViewById(R.id.swipeOutAdapterView);
		waitFor(() -> deck.getAdapter().getCount() == 3 && deck.getSelectedView() != null && deck.getWidth() > 0);
		float x = deck.getWidth() / 2f;
		float y = deck.getHeight() / 3f;

		// Let go short of a quarter of the width: the card springs back and stays.
		View bob = deck.getSelectedView();
		drag(deck, x, y, deck.getWidth() / 8f, 0);
		waitFor(() -> bob.getTranslationX() == 0);
		assertEquals(3, deck.getAdapter().getCount());
		assertTrue(bob == deck.getSelectedView());

		// Past the left edge Bob leaves unliked; past the right edge Frank leaves once and is liked.
		// (Taps and the like and pass buttons are driven in MainCardsTest.)
		drag(deck, x, y, -deck.getWidth() / 2f, 0);
		waitFor(() -> deck.getAdapter().getCount() == 2);
		drag(deck, x, y, deck.getWidth() / 2f, 0);
		waitFor(() -> deck.getAdapter().getCount() == 1 && likes("u1", "u6") == 1);
		assertEquals(0, likes("u1", "u2"));
		assertEquals(1, likes("u1", "u6"));
	}

	@Test
	public void relationListLoadsOnStartAtTheEndOfTheListAndOnAPull() {
		for (int i = 0; i < 20; i++) {
			server.store.likes.add(like("u1", "u3", 5000 + i));
		}
		logIn("u1");
		Intent intent = new Intent().putExtra("FROM_TAG", KJ_RelationListActivity.ACTIVITY_TYPE_MY_LIKE_LIST);
		KJ_RelationListActivity screen = start(KJ_RelationListActivity.class, intent);
		View wrapper = screen.findViewById(R.id.list);
		ListView list = find(wrapper, ListView.class);
		// startRefresh in onCreate reaches the refresh listener: page 1.
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 20 && list.getChildCount() > 0);

		// Scrolled to the last row: page 2.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(wrapper, wrapper.getWidth() / 2f, wrapper.getHeight() * 0.8f, 0, -wrapper.getHeight() / 2f);
			settle();
		}
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 21);

		// Pulled down from the top: page 1 again, now with the newest like first.
		server.store.likes.add(like("u1", "u6", 0));
		for (int i = 0; i < 30 && list.getFirstVisiblePosition() > 0; i++) {
			drag(wrapper, wrapper.getWidth() / 2f, wrapper.getHeight() * 0.2f, 0, wrapper.getHeight() / 2f);
			settle();
		}
		drag(wrapper, wrapper.getWidth() / 2f, 10, 0, wrapper.getHeight() / 2f);
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 20
				&& "Frank".equals(((KJ_RelationListBean.ItemInfo) list.getAdapter().getItem(1)).getNickName()));
	}

	@Test
	public void memberGridReloadsOnAPull() {
		logIn("u1");
		Intent intent = new Intent().putExtra("companyId", "c1").putExtra("locked", 0);
		CompanyMemberListActivity screen = start(CompanyMemberListActivity.class, intent);
		View wrapper = screen.findViewById(R.id.grid);
		GridView grid = find(wrapper, GridView.class);
		waitFor(() -> grid.getCount() == 1);
		server.store.users.get("u2").companyId = "c1";
		// Reaching the end of the last page leaves the pull working.
		screen.onLastItemVisible();
		drag(wrapper, wrapper.getWidth() / 2f, 10, 0, wrapper.getHeight() / 2f);
		waitFor(() -> grid.getCount() == 2);
	}

	@Test
	public void companySearchRowsShowTheirRulesAndPickTheirOwnCompany() {
		Intent intent = new Intent().putExtra("companyName", "e");
		KJ_SearchCompanyNextActivity screen = start(KJ_SearchCompanyNextActivity.class, intent);
		ListView list = find(screen.findViewById(R.id.list), ListView.class);
		// The refresh header, then the three companies; no loading row after the last page.
		waitFor(() -> list.getCount() == 4);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Blue Harbor Bank", ((TextView) row.findViewById(R.id.companyname_text)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.companyindustry_text).getVisibility());
		list.performItemClick(row, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
		assertEquals("Blue Harbor Bank", shadowOf(screen).getNextStartedActivity().getStringExtra("companyName"));
	}

	@Test
	public void wheelDialogsReportTheItemsTheWheelsStopOn() {
		logIn("u1");
		KJ_InvitationUserInfo1_Activity info = start(KJ_InvitationUserInfo1_Activity.class);

		// Birthday: the year wheel dragged up two rows and a bit, the month wheel down one row.
		info.findViewById(R.id.user_birthday).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		dragRows(date, R.id.wheelYear, R.dimen.dialog_date_textHeight, -2.3f);
		dragRows(date, R.id.wheelMonth, R.dimen.dialog_date_textHeight, 1);
		date.findViewById(R.id.right_btn).performClick();
		Calendar birthday = Calendar.getInstance();
		birthday.set(birthday.get(Calendar.YEAR) - 23, Calendar.MAY, 15);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(birthday.getTime()),
				((TextView) info.findViewById(R.id.user_birthday)).getText().toString());

		// Work city: the province wheel dragged up two rows (from the third) brings that
		// province's cities onto the city wheel, then dragged up two rows too.
		info.findViewById(R.id.user_work_place).performClick();
		Dialog city = ShadowDialog.getLatestDialog();
		dragRows(city, R.id.wheel1, R.dimen.dialog_city_textHeight, -2);
		dragRows(city, R.id.wheel2, R.dimen.dialog_city_textHeight, -2);
		city.findViewById(R.id.right_btn).performClick();
		assertEquals("黑龙江 牡丹江", ((TextView) info.findViewById(R.id.user_work_place)).getText().toString());

		// Age range in the settings: the lower wheel from "any" up three rows; the upper one stays
		// on its last item.
		SettingActivity settings = start(SettingActivity.class);
		waitFor(() -> ((TextView) settings.findViewById(R.id.txtAgeRange)).getText().toString().contains(" - "));
		settings.findViewById(R.id.layoutAgeRange).performClick();
		Dialog ages = ShadowDialog.getLatestDialog();
		dragRows(ages, R.id.wheel1, R.dimen.dialog_city_textHeight, -3);
		ages.findViewById(R.id.right_btn).performClick();
		String[] age = settings.getResources().getStringArray(R.array.age);
		waitFor(() -> server.store.recommendSettings.get("u1").ageMin == Integer.parseInt(age[3]));
		assertEquals(Integer.parseInt(age[age.length - 1]), server.store.recommendSettings.get("u1").ageMax);
	}

	@Test
	public void avatarCropReturnsThePathOfTheMovedAndResizedBox() throws Exception {
		// 400 x 200: red on the left half, blue on the right.
		int[] pixels = new int[400 * 200];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = i % 400 < 200 ? Color.RED : Color.BLUE;
		}
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(pixels, 400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Intent intent = new Intent().putExtra("path", file.getPath()).putExtra("isOnlyPhoto", true);
		AvatarUploadActivity screen = start(AvatarUploadActivity.class, intent);
		CropImageView crop = (CropImageView) screen.findViewById(R.id.gl_modify_avatar_image);
		waitFor(() -> crop.getWidth() > 0);
		Matrix matrix = crop.getImageMatrix();
		float scale = matrix.mapRadius(1f);
		RectF box = crop.getCropRect();
		matrix.mapRect(box);
		// The box (160 px square in the middle) is moved all the way right, then its bottom-right
		// corner is pulled in by 80 photo pixels.
		drag(crop, box.centerX(), box.centerY(), 400 * scale, 0);
		box = crop.getCropRect();
		matrix.mapRect(box);
		drag(crop, box.right, box.bottom, -80 * scale, -80 * scale);

		screen.findViewById(R.id.imgOk).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Bitmap cropped = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("path"));
		assertEquals(80, cropped.getWidth());
		assertEquals(80, cropped.getHeight());
		int middle = cropped.getPixel(40, 40);
		assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
	}

	@Test
	public void feedbackFieldCapsTheTextAndEnablesSendingOnlyWithText() {
		logIn("u1");
		FeedbackActivity screen = start(FeedbackActivity.class);
		EditTextIncludeNum field = (EditTextIncludeNum) screen.findViewById(R.id.editFeedBack);
		EditText edit = find(field, EditText.class);
		View send = screen.findViewById(R.id.imgTitleRight);
		assertFalse(send.isEnabled());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			text.append((char) ('a' + i % 26));
		}
		edit.setText(text);
		assertEquals(text.substring(0, 140), field.getContent());
		assertTrue(texts(field).contains("140\n/140"));
		assertTrue(send.isEnabled());
		edit.setText("");
		assertFalse(send.isEnabled());
		edit.setText("Nice app");
		send.performClick();
		waitFor(screen::isFinishing);
		assertEquals("Nice app", server.store.feedbacks.get(server.store.feedbacks.size() - 1).content);
	}
}
