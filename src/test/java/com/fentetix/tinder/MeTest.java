/*
 * Robolectric tests of the "me" tab and the screens it opens: profile editing, the photo gallery
 * and avatar crop, settings, feedback, invitations and company unlocking. Each test logs in
 * through the login screen, taps through the screens, and checks the views, the in-memory
 * `server.store`, the saved preferences, toasts and the share service's last share. Child screens
 * run separately, so their results are handed back with `receiveResult`. Camera, gallery and crop
 * are simulated by writing PNG files where the intents ask for them.
 */
package com.fentetix.tinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetix.tinder.activity.AvatarUploadActivity;
import com.fentetix.tinder.activity.CompanyMemberListActivity;
import com.fentetix.tinder.activity.DemoActivity;
import com.fentetix.tinder.activity.DialogActivity;
import com.fentetix.tinder.activity.FeedbackActivity;
import com.fentetix.tinder.activity.FriendConfirmActivity;
import com.fentetix.tinder.activity.InviteListActivity;
import com.fentetix.tinder.activity.KJ_InviteListActivity;
import com.fentetix.tinder.activity.KJ_LoginActivity;
import com.fentetix.tinder.activity.KJ_ModifyInfoActivity;
import com.fentetix.tinder.activity.KJ_RenyuanUseDetailActivity;
import com.fentetix.tinder.activity.MainActivity;
import com.fentetix.tinder.activity.PhotoGallaryActivity;
import com.fentetix.tinder.activity.PhotoViewActivity;
import com.fentetix.tinder.activity.SettingActivity;
import com.fentetix.tinder.activity.UnlockCompanyListActivity;
import com.fentetix.tinder.activity.YL_ProfileEditActivity;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.widget.InviteProgressBar;
import com.fentetix.tinder.widget.SanGuanMatchView;
import com.fentetix.tinder.widget.wheel.WheelView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import apiserver.Messages;
import apiserver.Store.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and the screens it leads to: profile, gallery, settings, feedback, invitations, companies. */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTest {

	/**
	 * `setText` notifies the field's text watchers, so commit buttons enable or disable as if the
	 * user had typed.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		// Reads a text view by id within any view tree, such as a list row or a dialog's window.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The login lives in static fields that outlast the test. */
	/** Logs in through the login screen and returns the main screen it opens. */
	private MainActivity login(String phone) {
		// Every stored user shares the password "abc123", so only the phone number picks the
		// account.
		KJ_LoginActivity screen = start(KJ_LoginActivity.class);
		type(screen, R.id.edtAccount, phone);
		type(screen, R.id.edtPassword, "abc123");
		screen.findViewById(R.id.btnLogin).performClick();
		return (MainActivity) next(screen);
	}

	/** The me tab of a logged-in main screen, once its data has arrived. */
	private MainActivity meTab(String phone, String nickname) {
		MainActivity main = login(phone);
		main.findViewById(R.id.tabBtnMe).performClick();
		// The tab's data comes from the server, so the test waits for the expected nickname before
		// going on.
		waitFor(() -> text(main, R.id.txtNickname).equals(nickname));
		return main;
	}

	/** Waits for the screen to start another, and returns what it asked for. */
	private static Intent started(Activity from) {
		// A one-element array lets the lambda keep the intent it found; `getNextStartedActivity`
		// consumes each record, so repeated calls return each started intent once.
		final Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	private static Dialog latestDialog() {
		// Waits until the latest dialog is actually showing, not just created.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** A square PNG of the given size, as a camera or a gallery would leave it. */
	private static File png(File file, int size) throws IOException {
		// The colors form a gradient: red grows with x, green with y, blue stays 0x40; for size
		// 400, x 200 gives red 200 × 255 / 400 = 127.
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				image.setRGB(x, y, (x * 255 / size) << 16 | (y * 255 / size) << 8 | 0x40);
			}
		}
		// The output path the intent names may point into a directory that does not exist yet.
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
		return file;
	}

	private static void back(Activity screen) {
		// Only `onKeyDown` is called, so the screen's own key-down handling of back is what runs.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The grid cell at that position, as the gallery's adapter builds it. */
	private static View cell(GridView grid, int position) {
		// A null convert view makes the adapter build a new cell, so its texts and visibilities
		// reflect the adapter's current data, not the laid-out grid.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static void longPress(GridView grid, int position) {
		// The position also serves as the item id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, position), position, position);
	}

	private static ListView list(Activity screen) {
		// Takes the first list view found in the screen's window.
		return find(screen.getWindow().getDecorView(), ListView.class);
	}

	/** The texts of every row the list's adapter holds. */
	private static String rows(AdapterView<?> list) {
		// Rows are built from the adapter, so rows scrolled out of sight are included too.
		StringBuilder out = new StringBuilder();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.append(texts(adapter.getView(i, null, list)));
		}
		return out.toString();
	}

	/** Taps the company on the unlock list, once it shows; returns the member list it opens. */
	private static Activity company(Activity companies, String name) {
		// The unlock list shows the companies in a grid.
		GridView grid = find(companies.getWindow().getDecorView(), GridView.class);
		waitFor(() -> rows(grid).contains(name));
		// Each cell is built fresh from the adapter, so the click reaches whatever listener
		// `getView` attached; every cell whose text contains the name is clicked.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View company = grid.getAdapter().getView(i, null, grid);
			if (texts(company).contains(name)) {
				company.performClick();
			}
		}
		return next(companies);
	}

	// ---- 1. the me page

	@Test
	public void mePageShowsTheUserAndSharesTheInvitation() {
		// Alice, phone 13800000001, is u1.
		MainActivity main = meTab("13800000001", "Alice");
		// The version line formats `Wowo.versionName` into its template.
		assertEquals(main.getString(R.string.unit_version, Wowo.versionName), text(main, R.id.txtVersion));
		ImageView blur = (ImageView) main.findViewById(R.id.imgBlur);
		ImageView avatar = (ImageView) main.findViewById(R.id.imgAvatar);
		// The avatar and its blurred background must both be loaded.
		waitFor(() -> avatar.getDrawable() != null && blur.getDrawable() != null);

		// The share dialog closes after each choice, so it is reopened before the next one.
		main.findViewById(R.id.layoutShare).performClick();
		latestDialog().findViewById(R.id.share_weixin_btn).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.getLastShareMedia());
		// The shared text is formatted with Alice's nickname and her invitation code.
		assertEquals(main.getString(R.string.kj_share_content, "Alice", "ALICE1"), UMSocialService.getLastShareContent());
		main.findViewById(R.id.layoutShare).performClick();
		latestDialog().findViewById(R.id.share_friends_circle_btn).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.getLastShareMedia());
		main.findViewById(R.id.layoutShare).performClick();
		latestDialog().findViewById(R.id.share_msg_btn).performClick();
		// The SMS choice starts an intent, with the same text as its body, rather than going
		// through the share service.
		Intent sms = started(main);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		assertEquals(main.getString(R.string.kj_share_content, "Alice", "ALICE1"), sms.getStringExtra("sms_body"));
	}

	// ---- 2. profile and its fields

	@Test
	public void nicknameChangedOnTheProfileShowsThereAndOnTheMePageAndIsKept() {
		MainActivity main = meTab("13800000001", "Alice");
		main.findViewById(R.id.imgAvatar).performClick();
		// Built with a controller so the profile can be destroyed explicitly at the end.
		ActivityController<YL_ProfileEditActivity> profileScreen = Robolectric.buildActivity(
				YL_ProfileEditActivity.class, started(main)).setup();
		YL_ProfileEditActivity profile = profileScreen.get();
		waitFor(() -> text(profile, R.id.txtNickname).equals("Alice"));
		assertEquals("Northwind Systems", text(profile, R.id.txtCompany));
		assertEquals("Designer", text(profile, R.id.txtPosition));
		assertEquals("Coffee first.", text(profile, R.id.txtSignature));
		// Alice holds two photos.
		assertEquals("2", text(profile, R.id.txtPhotoCount));
		Spanned bothLikes = (Spanned) ((TextView) profile.findViewById(R.id.txtBothLikeCount)).getText();
		// The mutual-like count is the span-colored part of the text, so it is read between the
		// span's bounds.
		ForegroundColorSpan count = bothLikes.getSpans(0, bothLikes.length(), ForegroundColorSpan.class)[0];
		assertEquals("0", bothLikes.subSequence(bothLikes.getSpanStart(count), bothLikes.getSpanEnd(count)).toString());

		profile.findViewById(R.id.layoutNickname).performClick();
		Intent edit = started(profile);
		Activity modify = startIntent(edit);
		assertEquals("Alice", text(modify, R.id.edtData));
		type(modify, R.id.edtData, "Alicia");
		modify.findViewById(R.id.imgTitleRight).performClick();
		waitFor(modify::isFinishing);
		// The server already holds the new nickname before the result reaches the profile.
		assertEquals("Alicia", server.store.users.get("u1").nickname);
		// The edit screen's result has to be handed to the profile by hand.
		shadowOf(profile).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		assertEquals("Alicia", text(profile, R.id.txtNickname));

		profile.findViewById(R.id.layoutSignature).performClick();
		Intent signature = started(profile);
		Activity modifySignature = startIntent(signature);
		// The signature field sits inside a container view, so it is found by type.
		find(modifySignature.findViewById(R.id.edtIncludeNum), EditText.class).setText("Tea, then coffee.");
		modifySignature.findViewById(R.id.imgTitleRight).performClick();
		waitFor(modifySignature::isFinishing);
		shadowOf(profile).receiveResult(signature, shadowOf(modifySignature).getResultCode(),
				shadowOf(modifySignature).getResultIntent());
		assertEquals("Tea, then coffee.", text(profile, R.id.txtSignature));
		assertEquals("Tea, then coffee.", server.store.users.get("u1").signature);

		// Once the profile is destroyed, the me page shows the new nickname.
		profileScreen.pause().stop().destroy();
		waitFor(() -> text(main, R.id.txtNickname).equals("Alicia"));
		// A new profile screen reads the nickname back from the server.
		YL_ProfileEditActivity again = start(YL_ProfileEditActivity.class);
		waitFor(() -> text(again, R.id.txtNickname).equals("Alicia"));
	}

	@Test
	public void aNameOrAvatarChangeBeforeTheMePageHasItsDataLeavesItToLoad() {
		logIn("u1");
		// Created and started but not yet resumed, so the me page has not received its data when
		// the broadcasts arrive.
		ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).create().start();
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(started.get());
		// `sendBroadcastSync` delivers to receivers immediately, before the screen resumes.
		broadcasts.sendBroadcastSync(new Intent("profile.modify.action").putExtra("nickName", "Alicia"));
		broadcasts.sendBroadcastSync(new Intent("photo_list_change_action").putExtra("extra_avatar", "u1.png"));
		MainActivity main = started.resume().visible().get();
		main.findViewById(R.id.tabBtnMe).performClick();
		// The nickname still shows as "Alice" from the server once the tab loads, not "Alicia"
		// from the broadcast.
		waitFor(() -> text(main, R.id.txtNickname).equals("Alice"));
	}

	@Test
	public void modifyInfoRefusesWhatTheScreenChecksAndShowsTheServersRefusal() {
		login("13800000001");
		Intent intent = new Intent(Wowo.appContext, KJ_ModifyInfoActivity.class);
		intent.putExtra("modify_type", KJ_ModifyInfoActivity.TYPE_NICKNAME);
		intent.putExtra("modify_data", "Alice");
		KJ_ModifyInfoActivity screen = start(KJ_ModifyInfoActivity.class, intent);
		View commit = screen.findViewById(R.id.imgTitleRight);
		// An empty field disables the commit button.
		type(screen, R.id.edtData, "");
		assertFalse(commit.isEnabled());

		// A nickname with a digit gets the "not right" message, checked by the screen itself.
		type(screen, R.id.edtData, "Al1ce");
		commit.performClick();
		assertEquals(screen.getString(R.string.alert_input_nickname_no_right), text(screen, R.id.txtErrorTips));
		// Eleven letters get the "too long" message.
		type(screen, R.id.edtData, "Alexandrina");
		commit.performClick();
		assertEquals(screen.getString(R.string.alert_input_nickname_too_long), text(screen, R.id.txtErrorTips));

		// With no sessions left the server refuses the change; the screen shows its message, stays
		// open and the nickname is kept.
		server.store.sessions.clear();
		type(screen, R.id.edtData, "Alicia");
		commit.performClick();
		waitFor(() -> text(screen, R.id.txtErrorTips).equals(Messages.LOG_IN_AGAIN));
		assertFalse(screen.isFinishing());
		assertEquals("Alice", server.store.users.get("u1").nickname);

		// Leaving with changed text asks first instead of finishing.
		back(screen);
		assertTrue(latestDialog().isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void workCityIsChosenOnTheCityWheelsAndKeptAsItsCode() {
		login("13800000001");
		Intent intent = new Intent(Wowo.appContext, KJ_ModifyInfoActivity.class);
		intent.putExtra("modify_type", KJ_ModifyInfoActivity.TYPE_WORKCITY);
		// The stored work city holds two names; the field shows only the first.
		intent.putExtra("modify_data", "北京 北京");
		intent.putExtra("modify_data_city_code", "10101001");
		KJ_ModifyInfoActivity screen = start(KJ_ModifyInfoActivity.class, intent);
		assertEquals("北京", text(screen, R.id.edtData));

		screen.findViewById(R.id.edtData).performClick();
		Dialog cities = latestDialog();
		((WheelView) cities.findViewById(R.id.wheel1)).setCurrentItem(4);
		((WheelView) cities.findViewById(R.id.wheel2)).setCurrentItem(1);
		cities.findViewById(R.id.right_btn).performClick();
		assertEquals("黑龙江 齐齐哈尔", text(screen, R.id.edtData));
		screen.findViewById(R.id.imgTitleRight).performClick();
		waitFor(screen::isFinishing);
		// The server receives the chosen city's code, not its name, and the same code goes back in
		// the result.
		assertEquals("10105002", server.store.users.get("u1").workCity);
		assertEquals("10105002", shadowOf(screen).getResultIntent().getStringExtra("workcity_code"));
	}

	// ---- 3. gallery, photo view, crop and the avatar picker

	@Test
	public void photoTakenWithTheCameraIsCroppedUploadedAndShown() throws Exception {
		MainActivity main = meTab("13800000001", "Alice");
		main.findViewById(R.id.layoutMyAlbum).performClick();
		PhotoGallaryActivity gallery = (PhotoGallaryActivity) next(main);
		GridView grid = (GridView) gallery.findViewById(R.id.gvGallary);
		// The grid holds one cell more than Alice's two photos; clicking cell 0 opens the add
		// picker.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// The guide shows on the first visit and is dismissed by a tap.
		assertTrue(gallery.findViewById(R.id.guide).isShown());
		gallery.findViewById(R.id.guide).performClick();

		grid.performItemClick(cell(grid, 0), 0, 0);
		PopupWindow picker = shadowOf(gallery.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		picker.getContentView().findViewById(R.id.album_add_take_picture_lay).performClick();
		Intent camera = started(gallery);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is simulated by writing a 400-pixel PNG where the intent asks for it; the
		// result carries no data because the picture is in the file.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(output.getPath()), 400);
		shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = started(gallery);
		// The crop screen is run with the intent the gallery started, and its output file is read
		// before the result is handed back.
		ActivityController<AvatarUploadActivity> cropScreen = Robolectric.buildActivity(AvatarUploadActivity.class, crop)
				.setup();
		cropScreen.get().findViewById(R.id.imgOk).performClick();
		assertTrue(cropScreen.get().isFinishing());
		Intent cropped = shadowOf(cropScreen.get()).getResultIntent();
		byte[] sent = Files.readAllBytes(new File(cropped.getStringExtra("path")).toPath());
		shadowOf(gallery).receiveResult(crop, shadowOf(cropScreen.get()).getResultCode(), cropped);

		User alice = server.store.users.get("u1");
		// The upload adds a third photo and a fourth grid cell.
		waitFor(() -> alice.photos.size() == 3 && grid.getAdapter().getCount() == 4);
		// The avatar stays first, and the new photo, appended last, has exactly the bytes the crop
		// screen wrote.
		assertEquals("u1.png", alice.photos.get(0));
		assertArrayEquals(sent, server.store.photos.get(alice.photos.get(2)));

		// Cell 3 is the third photo, so the viewer shows "3/3".
		grid.performItemClick(cell(grid, 3), 3, 3);
		Activity view = next(gallery);
		assertTrue(view instanceof PhotoViewActivity);
		assertEquals("3/3", text(view, R.id.txtImgCount));

		main.findViewById(R.id.layoutMyAlbum).performClick();
		// On the second visit the guide stays hidden.
		assertFalse(next(main).findViewById(R.id.guide).isShown());
	}

	@Test
	public void photoSetAsAvatarBecomesTheAvatarAndADeletedPhotoIsGone() {
		MainActivity main = meTab("13800000001", "Alice");
		main.findViewById(R.id.imgAvatar).performClick();
		Activity profile = next(main);
		waitFor(() -> text(profile, R.id.txtPhotoCount).equals("2"));
		// The photo count opens the gallery.
		profile.findViewById(R.id.txtPhotoCount).performClick();
		PhotoGallaryActivity gallery = (PhotoGallaryActivity) next(profile);
		GridView grid = (GridView) gallery.findViewById(R.id.gvGallary);
		// Cell 0 is the add cell, so cell 1 holds the avatar and cell 2 the second photo.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		User alice = server.store.users.get("u1");

		// The avatar itself offers no "set as avatar".
		longPress(grid, 1);
		// The same options dialog is shown again by each later long press, so it is kept and
		// reused.
		Dialog options = latestDialog();
		assertEquals(View.GONE, options.findViewById(R.id.album_set_avatar_lay).getVisibility());
		options.findViewById(R.id.album_del_cancel_lay).performClick();

		// The gallery tells the me page and the profile about each change.
		List<Intent> changes = new ArrayList<Intent>();
		// Registered on the gallery's broadcast manager, which is the one the gallery sends on.
		LocalBroadcastManager.getInstance(gallery).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changes.add(intent);
			}
		}, new IntentFilter("photo_list_change_action"));

		longPress(grid, 2);
		assertEquals(View.VISIBLE, options.findViewById(R.id.album_set_avatar_lay).getVisibility());
		// Making the second photo the avatar moves it to the front of the list.
		options.findViewById(R.id.album_set_avatar_lay).performClick();
		waitFor(() -> changes.size() == 1);
		assertEquals(Arrays.asList("u1b.png", "u1.png"), alice.photos);
		// The broadcast carries the avatar's full URL, not its file name.
		assertEquals(server.url() + "photo/u1b.png", changes.get(0).getStringExtra("extra_avatar"));
		assertEquals(gallery.getString(R.string.alert_setting_success), texts(ShadowToast.getLatestToast().getView()).trim());
		// The avatar label now sits on cell 1 and no longer on cell 2.
		assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.txtAvatar).getVisibility());
		assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.txtAvatar).getVisibility());

		longPress(grid, 2);
		// Cell 2 now holds the old avatar, "u1.png", which is deleted.
		options.findViewById(R.id.album_del_photo_lay).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("u1b.png"), alice.photos);
		assertEquals(gallery.getString(R.string.alert_delete_success), texts(ShadowToast.getLatestToast().getView()).trim());
		waitFor(() -> changes.size() == 2);
		// The second broadcast updates the profile's count.
		assertEquals("1", text(profile, R.id.txtPhotoCount));
	}

	@Test
	public void avatarPickedFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
		login("13800000001");
		Intent intent = new Intent(Wowo.appContext, DialogActivity.class);
		// Dialog type 1 shows the avatar choices; item 1 picks from the gallery.
		intent.putExtra("extra_dialog_type", 1);
		DialogActivity screen = start(DialogActivity.class, intent);
		clickItem(latestDialog(), 1);
		Intent pick = started(screen);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = png(new File(screen.getCacheDir(), "picked.png"), 300);
		// The picked picture is a 300-pixel PNG, large enough to go on to cropping.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = started(screen);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop is simulated by writing a 640-pixel PNG at its output path.
		png(new File(output.getPath()), 640);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(screen.isFinishing());

		User alice = server.store.users.get("u1");
		waitFor(() -> alice.photos.size() == 3);
		// The new avatar is uploaded to the front, pushing the old avatar to index 1.
		assertEquals("u1.png", alice.photos.get(1));

		// A picture smaller than 222 pixels is refused before cropping.
		DialogActivity again = start(DialogActivity.class, intent);
		clickItem(latestDialog(), 1);
		Intent second = started(again);
		File small = png(new File(again.getCacheDir(), "small.png"), 100);
		shadowOf(again).receiveResult(second, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
		// The small picture ends the screen with a toast and starts no crop.
		assertTrue(again.isFinishing());
		assertEquals("您选的图片太小", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	// ---- 4. settings and feedback

	@Test
	public void settingsAreKeptForTheUserAndTheSwitchesInPreferences() {
		login("13800000001");
		SettingActivity settings = start(SettingActivity.class);
		String[] distances = settings.getResources().getStringArray(R.array.max_distance);
		String any = settings.getString(R.string.txt_any);
		waitFor(() -> text(settings, R.id.txtAgeRange).equals(settings.getString(R.string.unit_age_range, any, any)));
		// Before any change the distance shows item 20 of the distance list, and the age range
		// shows "any" at both ends.
		assertEquals(distances[20], text(settings, R.id.txtMaxDistance));

		settings.findViewById(R.id.layoutMaxDistance).performClick();
		Dialog dialog = latestDialog();
		// Item 4 of the distance list is stored on the server as 50.
		clickItem(dialog, 4);
		dialog.findViewById(R.id.right_btn).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals(50, server.store.recommendSettings.get("u1").distanceMin);
		// Only Alice's settings were written; Bob has none.
		assertNull(server.store.recommendSettings.get("u2"));

		((CheckBox) settings.findViewById(R.id.cbSound)).setChecked(false);
		// The sound switch is saved in preferences under this key, not on the server.
		assertFalse(SPTool.getBoolean("key_is_notificaiton_sound", true));

		SettingActivity again = start(SettingActivity.class);
		// A new settings screen shows the distance from the server, the sound switch from
		// preferences, and the mail switch checked as its default.
		waitFor(() -> text(again, R.id.txtMaxDistance).equals(distances[4]));
		assertFalse(((CheckBox) again.findViewById(R.id.cbSound)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.cbMailInbox)).isChecked());
	}

	@Test
	public void ageRangeIsKeptAndARangeTheServerRefusesIsRolledBack() {
		login("13800000001");
		SettingActivity settings = start(SettingActivity.class);
		String any = settings.getString(R.string.txt_any);
		waitFor(() -> text(settings, R.id.txtAgeRange).equals(settings.getString(R.string.unit_age_range, any, any)));

		settings.findViewById(R.id.layoutAgeRange).performClick();
		Dialog ages = latestDialog();
		((WheelView) ages.findViewById(R.id.wheel1)).setCurrentItem(5);
		((WheelView) ages.findViewById(R.id.wheel2)).setCurrentItem(10);
		ages.findViewById(R.id.right_btn).performClick();
		waitFor(() -> server.store.recommendSettings.get("u1").ageMax == 28);
		assertEquals(22, server.store.recommendSettings.get("u1").ageMin);
		assertEquals("22 - 28", text(settings, R.id.txtAgeRange));

		// The same age dialog is shown again; items 13 and 6 put the lower bound above the upper.
		settings.findViewById(R.id.layoutAgeRange).performClick();
		((WheelView) ages.findViewById(R.id.wheel1)).setCurrentItem(13);
		((WheelView) ages.findViewById(R.id.wheel2)).setCurrentItem(6);
		int toasts = ShadowToast.shownToastCount();
		ages.findViewById(R.id.right_btn).performClick();
		waitFor(() -> Messages.AGE_ORDER.equals(ShadowToast.getTextOfLatestToast()));
		// The server's refusal is shown once, and both the text and the server keep 22 - 28.
		assertEquals("shown once", toasts + 1, ShadowToast.shownToastCount());
		assertEquals("22 - 28", text(settings, R.id.txtAgeRange));
		assertEquals(22, server.store.recommendSettings.get("u1").ageMin);
	}

	@Test
	public void feedbackIsSentOnlyWithTextAndLeavingWithTextAsksFirst() {
		login("13800000002");
		FeedbackActivity screen = start(FeedbackActivity.class);
		View commit = screen.findViewById(R.id.imgTitleRight);
		// The commit button is disabled until there is text.
		assertFalse(commit.isEnabled());
		EditText input = find(screen.findViewById(R.id.editFeedBack), EditText.class);
		input.setText("Please add dark mode");
		assertTrue(commit.isEnabled());

		// With text typed, back asks before leaving; the dialog is dismissed to stay.
		back(screen);
		Dialog quit = latestDialog();
		assertFalse(screen.isFinishing());
		quit.dismiss();

		commit.performClick();
		waitFor(screen::isFinishing);
		// One feedback is stored, under Bob's id.
		assertEquals(1, server.store.feedbacks.size());
		assertEquals("u2", server.store.feedbacks.get(0).userId);
		assertEquals("Please add dark mode", server.store.feedbacks.get(0).content);
	}

	// ---- 5. invitations, points and friend codes

	@Test
	public void invitationRecordsPointsAndAFriendsCode() {
		// Bob, phone 13800000002, is u2.
		MainActivity main = login("13800000002");
		KJ_InviteListActivity records = (KJ_InviteListActivity) meRow(main, R.id.layoutInviteRecord);
		// The two invitation rows say what each of their lists holds.
		assertFalse(text(main, R.id.layoutInviteFriend).equals(text(main, R.id.layoutInviteRecord)));
		waitFor(() -> rows(list(records)).contains("Frank"));
		String record = rows(list(records));
		// The record row shows the invited user, their company and their status.
		assertTrue(record, record.contains("Northwind Systems") && record.contains("已通过"));

		KJ_RenyuanUseDetailActivity points = (KJ_RenyuanUseDetailActivity) meRow(main, R.id.layoutRenyuan);
		// The points list shows the company the points were spent on.
		waitFor(() -> rows(list(points)).contains("Green Field Labs"));

		FriendConfirmActivity confirm = (FriendConfirmActivity) meRow(main, R.id.layoutInputInvitationCode);
		// An empty code is refused by the screen itself with a toast.
		confirm.findViewById(R.id.commit).performClick();
		assertEquals(confirm.getString(R.string.text_friend_confirm_error), ShadowToast.getTextOfLatestToast());
		type(confirm, R.id.code, "NOSUCH");
		confirm.findViewById(R.id.commit).performClick();
		// An unknown code gets the server's message.
		waitFor(() -> Messages.INVALID_INVITATION_CODE.equals(ShadowToast.getTextOfLatestToast()));
		type(confirm, R.id.code, "ALICE1");
		confirm.findViewById(R.id.commit).performClick();
		waitFor(confirm::isFinishing);
		assertEquals(String.format(Messages.NOW_FRIENDS, "Alice"), ShadowToast.getTextOfLatestToast());
		// Alice's code makes her Bob's inviter on the server.
		assertEquals("u1", server.store.invitedBy.get("u2"));

		InviteListActivity friends = (InviteListActivity) meRow(main, R.id.layoutInviteFriend);
		ListView list = list(friends);
		waitFor(() -> rows(list).contains("Alice"));
		assertTrue(rows(list).contains("Frank"));
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Rows without a name, such as headers, are skipped.
			if (row.findViewById(R.id.txtName) == null) {
				continue;
			}
			boolean inviter = text(row, R.id.txtName).equals("Alice");
			// Only the inviter's row shows the invite label.
			assertEquals(inviter ? View.VISIBLE : View.GONE, row.findViewById(R.id.txtInvite).getVisibility());
		}
	}

	// ---- 6. companies

	@Test
	public void lockedCompanyIsUnlockedWithAPointAndShowsItsMembers() {
		MainActivity main = login("13800000001");
		UnlockCompanyListActivity companies = (UnlockCompanyListActivity) meRow(main, R.id.layoutUnlockCompany);
		Activity members = company(companies, "Blue Harbor Bank");
		// Alice's own company is not offered for unlocking.
		assertFalse(rows(find(companies.getWindow().getDecorView(), GridView.class)).contains("Northwind Systems"));
		assertTrue(members instanceof CompanyMemberListActivity);
		Dialog confirm = latestDialog();
		// The confirm dialog names the company and how many single men it has.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("Blue Harbor Bank有1名单身男士"));
		confirm.findViewById(R.id.right_btn).performClick();
		// One unlock exists in the stored data before the test, so a second means this one was
		// added; it leaves Alice with one point.
		waitFor(() -> server.store.unlocks.size() == 2);
		assertEquals(Integer.valueOf(1), server.store.points.get("u1"));
		GridView memberGrid = find(members.getWindow().getDecorView(), GridView.class);
		// The unlocked company's members, Bob among them, are listed.
		waitFor(() -> rows(memberGrid).contains("Bob"));

		KJ_RenyuanUseDetailActivity points = (KJ_RenyuanUseDetailActivity) meRow(main, R.id.layoutRenyuan);
		waitFor(() -> rows(list(points)).contains("Blue Harbor Bank"));
	}

	@Test
	public void unlockingWithoutPointsOffersTheShareButtons() {
		// Carol, phone 13800000003, has no points.
		Activity companies = meRow(login("13800000003"), R.id.layoutUnlockCompany);
		CompanyMemberListActivity screen = (CompanyMemberListActivity) company(companies, "Northwind Systems");
		latestDialog().findViewById(R.id.right_btn).performClick();
		// The latest dialog changes from the confirm dialog to the invite dialog; the wait ends
		// when the one with share buttons shows.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtWeixin) != null);
		Dialog invite = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.txt_fix_invitation_code, "CAROL3"), text(invite.getWindow().getDecorView(), R.id.txtFixInvitationCode));
		// No unlock was added.
		assertEquals(1, server.store.unlocks.size());

		invite.findViewById(R.id.txtWeixin).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.getLastShareMedia());
		invite.findViewById(R.id.txtQQ).performClick();
		assertEquals(SHARE_MEDIA.QQ, UMSocialService.getLastShareMedia());
		// The shared text uses Carol's nickname and code.
		assertEquals(screen.getString(R.string.kj_share_content, "Carol", "CAROL3"), UMSocialService.getLastShareContent());
		invite.findViewById(R.id.txtSms).performClick();
		assertEquals(Intent.ACTION_SENDTO, started(screen).getAction());
	}

	// ---- 7. the widget demo

	@Test
	public void widgetDemoShowsBothWidgets() {
		DemoActivity demo = start(DemoActivity.class);
		View match = demo.findViewById(R.id.main_flowover_sanguan);
		View bar = demo.findViewById(R.id.invite_pager_invite_progressbar);
		assertTrue(match instanceof SanGuanMatchView && match.isShown() && match.getWidth() > 0);
		assertTrue(bar instanceof InviteProgressBar && bar.isShown() && bar.getWidth() > 0);
		// The progress bar is square.
		assertEquals(bar.getWidth(), bar.getHeight());
		// Both widgets are drawn into bitmaps so their drawing code runs; a failure there fails
		// the test.
		Bitmap shot = Bitmap.createBitmap(match.getWidth(), match.getHeight(), Bitmap.Config.ARGB_8888);
		match.draw(new Canvas(shot));
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
