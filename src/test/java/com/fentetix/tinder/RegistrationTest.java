/*
 * Drives the app's sign-up and company-verification screens under Robolectric the way a person
 * would, by typing, tapping and answering dialogs, then checks what reached the test server's
 * store and who ended up logged in. Helpers at the top play both the user (typing, tapping,
 * pressing dialog buttons, turning date wheels) and the system (answering camera and gallery
 * requests with a generated PNG, handing a finished screen's result back to its caller). Tests
 * share the `Location` singleton and the mock location of `TencentLocationManager`, so both are
 * reset before and after each test. Results must be delivered only after the called screen has
 * finished.
 */
package com.fentetix.tinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentetix.tinder.activity.IDAuthActivity;
import com.fentetix.tinder.activity.InvitationCodeActivity;
import com.fentetix.tinder.activity.InvitationCommitActivity;
import com.fentetix.tinder.activity.InvitationPhotoActivity;
import com.fentetix.tinder.activity.KJ_CompanyRequestActivity;
import com.fentetix.tinder.activity.KJ_CompanyRequestSucActivity;
import com.fentetix.tinder.activity.KJ_CompanyVerifyStateActivity;
import com.fentetix.tinder.activity.KJ_CreateAccountActivity;
import com.fentetix.tinder.activity.KJ_GuidePageActivity;
import com.fentetix.tinder.activity.KJ_HtmlActivity;
import com.fentetix.tinder.activity.KJ_InvitationUserInfo3_Activity;
import com.fentetix.tinder.activity.KJ_LoginActivity;
import com.fentetix.tinder.activity.KJ_RegisterActivity;
import com.fentetix.tinder.activity.KJ_RegisterSucceedActivity;
import com.fentetix.tinder.activity.KJ_SearchCompanyActivity;
import com.fentetix.tinder.activity.KJ_SearchCompanyNextActivity;
import com.fentetix.tinder.activity.MainActivity;
import com.fentetix.tinder.activity.SettingLoginPWActivity;
import com.fentetix.tinder.activity.UploadCompanyPhotoActivity;
import com.fentetix.tinder.activity.WelcomeActivity;
import com.fentetix.tinder.location.Location;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.widget.wheel.WheelView;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import apiserver.Messages;
import apiserver.Store.Company;
import apiserver.Store.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from a screen with `start` and follows the flow with `next`. It reads server
 * state through `server.store` and reads the logged-in user from `Wowo.loginAccount`.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTest {

	/** Where the location stand-in puts the phone in these tests, and the code of that city. */
	private static final String[] PEKING = { "116.4", "39.9", "10101001" };

	/**
	 * Clears any position left by an earlier test, so that a later check of `mLatitude` proves
	 * locating ran in this test and did not just see an old value.
	 */
	@Before
	public void noPositionYet() {
		// The locator is one object for the whole process, and a test may have left it running.
		Location.getInstance().mLatitude = 0;
		// Runs the same cleanup as after a test, so locating is stopped and no mock location is
		// set before the test begins.
		forgetLocation();
	}

	/**
	 * Without this, a mock location set by one test would still be read by the next test's
	 * locator.
	 */
	@After
	public void forgetLocation() {
		Location.getInstance().stopLocate();
		TencentLocationManager.clearMockLocation();
	}

	// ---- helpers: what a person and the system do ----

	private static String string(int id) {
		// Looks up a string resource through the application context, so assertions compare
		// against the localized text the app itself shows.
		return Wowo.appContext.getString(id);
	}

	/**
	 * Casts the view to `EditText`. An id that is absent from the screen fails with a
	 * `NullPointerException`, and a view of another type fails with a `ClassCastException`.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Builds an explicit intent for the screen class, for tests that need to pass extras when
	 * starting a screen.
	 */
	private static Intent intent(Class<? extends Activity> screen) {
		return new Intent(Wowo.appContext, screen);
	}

	/** Taps as a finger would (not while the view is unclickable or a dialog covers it) until done. */
	private static void tapUntil(View view, BooleanSupplier done) {
		// Checks `done` before each tap, so no extra tap lands once the condition holds, for
		// example a second "next" press on a step that has already moved on.
		waitFor(() -> {
			if (done.getAsBoolean()) {
				return true;
			}
			// `getLatestDialog` can return null when no dialog has been shown, and a dismissed
			// dialog stays latest but no longer covers the view.
			Dialog top = ShadowDialog.getLatestDialog();
			if (view.isClickable() && (top == null || !top.isShowing())) {
				view.performClick();
			}
			return false;
		});
	}

	/** Waits for the dialog on top to hold the view, and returns it. */
	private static Dialog dialogWith(int id) {
		// Requires the latest dialog to be both showing and to contain the id, so a stale dialog
		// that is still latest is not returned.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the dialog on top to show a button with the label, and returns the dialog. */
	private static Dialog showing(int label) {
		// Matches the visible button whose text equals the resolved label, searched across the
		// dialog's whole decor view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(label)) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the button with the label on the dialog on top, once it shows. */
	private static void press(int label) {
		// Waits through `showing`, so the press happens only once the labelled button is on
		// screen.
		button(showing(label).getWindow().getDecorView(), string(label)).performClick();
	}

	/**
	 * Depth-first search that returns the first matching button in child order. It skips any
	 * subtree that is not `VISIBLE` (GONE or INVISIBLE), and returns null when nothing matches.
	 */
	private static Button button(View view, String label) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Uses `contentEquals` because `getText` returns a `CharSequence`, which may be a span
		// rather than a `String`.
		if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Turns the wheels of the date dialog that shows (month from 0, as Calendar) and confirms. */
	private static void pickDate(int year, int month, int day) {
		// Waits for the dialog that holds the year wheel, so this works for any screen that opens
		// the same date dialog.
		Dialog dialog = dialogWith(R.id.wheelYear);
		// The year wheel starts 100 years before the current year, so the index is the year minus
		// that start. The month index is used as given from 0, and the day index is the day minus
		// 1. For example, month 2 and day 14 give indexes 2 and 13, which the dialog shows as
		// "-03-14".
		int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 100;
		((WheelView) dialog.findViewById(R.id.wheelYear)).setCurrentItem(year - firstYear);
		((WheelView) dialog.findViewById(R.id.wheelMonth)).setCurrentItem(month);
		((WheelView) dialog.findViewById(R.id.wheelDay)).setCurrentItem(day - 1);
		press(R.string.btn_verify);
	}

	/** The option list of the photo popup (camera, gallery, cancel) that shows. */
	private static View popup() {
		// Uses the latest popup window known to the application shadow, which is the photo-source
		// menu opened just before.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static Intent nextIntent(Activity screen) {
		// A one-element array holds the result because a lambda cannot assign a local.
		// `getNextStartedActivity` consumes each started intent, so repeated calls return the
		// intents in the order they were started.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Answers the camera or gallery the screen asked for, as the system does, with a small PNG. */
	private static void answerPhoto(Activity screen) {
		// Takes the camera or gallery request the screen just started. Any intent started before
		// it must already have been consumed.
		Intent request = nextIntent(screen);
		try {
			File png = File.createTempFile("photo", ".png");
			// A blank 240x200 RGB image, written to a temp file as a real PNG so the app's image
			// decoding succeeds.
			ImageIO.write(new BufferedImage(240, 200, BufferedImage.TYPE_INT_RGB), "png", png);
			// A camera request names its output file in `EXTRA_OUTPUT` and gets no data back,
			// while a gallery pick returns the chosen image's Uri as the result data.
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
				File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
				// Creates the output folder first, because the path the app picks may not exist
				// yet and the copy would then fail.
				out.getParentFile().mkdirs();
				Files.copy(png.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
			} else {
				shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			}
		} catch (IOException e) {
			// Turns an I/O failure into a test failure, so callers need not declare `IOException`.
			throw new AssertionError(e);
		}
	}

	/** Starts the screen a caller waits on, lets the action run and hands its result back. */
	private static Activity returnTo(Activity caller, Intent request, Consumer<Activity> action) {
		// The called screen is started directly, so it learns its caller only through
		// `setCallingActivity`.
		Activity called = startIntent(request);
		shadowOf(called).setCallingActivity(caller.getComponentName());
		action.accept(called);
		// Reads the result only after the screen is finishing, because `setResult` may run just
		// before `finish` and an earlier read would hand back the default code.
		waitFor(called::isFinishing);
		shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
		return called;
	}

	/** OK on the crop screen that the screen opened. */
	private static void crop(Activity screen) {
		// The crop screen's request is the next intent the screen starts after the photo result,
		// so `crop` must follow `answerPhoto`.
		returnTo(screen, nextIntent(screen), crop -> crop.findViewById(R.id.imgOk).performClick());
	}

	/** Taps the recommended company with that name on the company choice screen, and confirms. */
	private static void chooseTopCompany(Activity screen, String name) {
		// Recommended companies are added to `mayBeLikeLayout` as the server answers, so the rows
		// are waited for before the search.
		LinearLayout top = (LinearLayout) screen.findViewById(R.id.mayBeLikeLayout);
		waitFor(() -> top.getChildCount() > 0);
		for (int i = 0; i < top.getChildCount(); i++) {
			// Taps every row whose texts contain the name, then confirms in the dialog that the
			// tap opens.
			if (texts(top.getChildAt(i)).contains(name)) {
				top.getChildAt(i).performClick();
			}
		}
		press(R.string.re_button_confirm_info_content_right);
	}

	/** Logs in through the login screen and returns the screen it opens. */
	private static Activity login(String mobile) {
		// Uses the same password that `newAccountWithSession` stores for new accounts.
		KJ_LoginActivity login = start(KJ_LoginActivity.class);
		type(login, R.id.edtAccount, mobile);
		type(login, R.id.edtPassword, "abc123");
		login.findViewById(R.id.btnLogin).performClick();
		return next(login);
	}

	/** The session a new account leaves on the client (saved, and on the shared HTTP client). */
	private User newAccountWithSession(String mobile) {
		// Creates the user directly in the store with `state` 1 and `verify` -3, the values a
		// freshly registered account shows in the registration test.
		User user = new User();
		user.id = server.store.newId("u");
		user.mobile = mobile;
		user.password = "abc123";
		user.nickname = "";
		user.state = 1;
		user.verify = -3;
		server.store.users.put(user.id, user);
		HashMap<String, String> cookies = new HashMap<String, String>();
		// `newSession` gives a session id. It is saved through `AccountManager`, as a login would
		// persist it, and is also set on the shared HTTP client so the next request carries it.
		cookies.put("sid", server.store.newSession(user));
		AccountManager.getInatance().saveCookie(cookies);
		Wowo.httpClient.setCookie(cookies);
		return user;
	}

	// ---- job 1: three-step registration ----

	@Test
	public void registrationInThreeStepsOpensCompanyVerificationLoggedIn() throws IOException {
		// The mock location is set before the guide screen opens, because locating starts on the
		// way to registration.
		TencentLocationManager.setMockLocation(39.9, 116.4, "北京市");
		KJ_GuidePageActivity guide = start(KJ_GuidePageActivity.class);
		guide.findViewById(R.id.guide_register_btn).performClick();
		KJ_RegisterActivity screen = (KJ_RegisterActivity) next(guide);
		View next = screen.findViewById(R.id.register_next_step_btn);

		type(screen, R.id.register_phone_number_txt, "13900000009");
		screen.findViewById(R.id.register_msg_code_btn).performClick();
		// The typed code is taken from the store once the server has issued it, so the test does
		// not depend on how codes are made.
		waitFor(() -> server.store.codes.containsKey("13900000009"));
		type(screen, R.id.register_msm_code_txt, server.store.codes.get("13900000009"));
		type(screen, R.id.register_pwd_txt, "secret1");
		// The steps share one activity: step two exists once its nickname field is found on the
		// same screen.
		tapUntil(next, () -> screen.findViewById(R.id.register_nickname) != null);

		type(screen, R.id.register_nickname, "Gina");
		((RadioGroup) screen.findViewById(R.id.register_mail_radiogroup)).check(R.id.register_female_radiobutton);
		screen.findViewById(R.id.register_birthday_seletor).performClick();
		// Month 2 from 0 is March, so the birthday field reads "1995-03-14".
		pickDate(1995, 2, 14);
		assertEquals("1995-03-14", text(screen, R.id.register_birthday_txt));
		tapUntil(next, () -> screen.findViewById(R.id.register_add_photo_card_lay) != null);

		TextView agreement = (TextView) screen.findViewById(R.id.register_upload_card_enter_user_protocol);
		((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
		Activity page = next(screen);
		assertTrue(page instanceof KJ_HtmlActivity);
		assertEquals("file:///android_asset/using_item.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// Opening the asset makes the test fail if the page the WebView loads is missing from the
		// assets.
		page.getAssets().open("using_item.html").close();

		// Picks from the gallery, then crops, before the last step's "next" is allowed to finish
		// the screen.
		screen.findViewById(R.id.register_add_photo_card_lay).performClick();
		popup().findViewById(R.id.album_add_select_from_gallery_lay).performClick();
		answerPhoto(screen);
		crop(screen);
		tapUntil(next, screen::isFinishing);
		assertTrue(next(screen) instanceof IDAuthActivity);

		User gina = server.store.byMobile("13900000009");
		assertEquals("secret1", gina.password);
		assertEquals("Gina", gina.nickname);
		// Gender 2 is what the female radio button sends.
		assertEquals(2, gina.gender);
		assertEquals("1995-03-14", gina.birthday);
		// After registration the account waits for company proof, so `verify` stays -3 and the app
		// opens `IDAuthActivity`.
		assertEquals(-3, gina.verify);
		assertEquals(1, server.store.verifications.get(gina.id).photos.size());
		assertEquals(gina.id, Wowo.loginAccount.getUserId());
		// Once logged in, the position found by the locator reaches the server.
		waitFor(() -> Arrays.equals(PEKING, server.store.positions.get(gina.id)));
	}

	@Test
	public void registrationStepOneChecksThePhoneAndTheSmsCode() {
		// Checks each input rule before any request is made, then checks the server's two
		// refusals.
		KJ_RegisterActivity screen = start(KJ_RegisterActivity.class);
		View codeButton = screen.findViewById(R.id.register_msg_code_btn);
		// With an empty phone number, the code button only shows the first hint.
		codeButton.performClick();
		assertEquals(string(R.string.register_phone_error_hint1), text(screen, R.id.register_step_one_hint1));
		// Seven digits are too short, which yields a different hint in the same field.
		type(screen, R.id.register_phone_number_txt, "1390000");
		codeButton.performClick();
		assertEquals(string(R.string.register_phone_error_hint3), text(screen, R.id.register_step_one_hint1));
		// Password rules are checked as the user types, with no tap needed, and the hint goes to
		// the second hint field.
		type(screen, R.id.register_pwd_txt, "abc#123");
		assertEquals(string(R.string.register_pwd_error_hint3), text(screen, R.id.register_step_one_hint2));
		// None of the bad inputs above reached the server.
		assertTrue(server.store.codes.isEmpty());

		// A registered phone gets the server's refusal, and no code.
		type(screen, R.id.register_phone_number_txt, "13800000001");
		codeButton.performClick();
		// The server's message is shown as it comes, not mapped to a local string.
		waitFor(() -> text(screen, R.id.register_step_one_hint1).equals(Messages.ALREADY_REGISTERED));

		// A wrong code keeps the user on the first step.
		type(screen, R.id.register_phone_number_txt, "13900000010");
		type(screen, R.id.register_pwd_txt, "secret1");
		screen.findViewById(R.id.register_msg_code_btn).performClick();
		waitFor(() -> server.store.codes.containsKey("13900000010"));
		// Editing the phone during the countdown asks for no second code, which would replace the first.
		type(screen, R.id.register_phone_number_txt, "13900000010");
		// During the countdown the code button stays unclickable, even after the phone field
		// changes.
		assertFalse(screen.findViewById(R.id.register_msg_code_btn).isClickable());
		type(screen, R.id.register_msm_code_txt, "123456");
		type(screen, R.id.register_msm_code_txt, "");
		// Clearing the code makes "next" unclickable again, so the button follows the field's
		// content.
		assertFalse(screen.findViewById(R.id.register_next_step_btn).isClickable());
		type(screen, R.id.register_msm_code_txt, "000000");
		screen.findViewById(R.id.register_next_step_btn).performClick();
		waitFor(() -> text(screen, R.id.register_step_one_hint1).equals(string(R.string.register_msm__error_hint1)));
		// The nickname view of step two was never added, so the screen stayed on step one.
		assertNull(screen.findViewById(R.id.register_nickname));
	}

	// ---- job 2: company verification ----

	@Test
	public void companyVerificationWaitsForTheReviewerAndTheNextStartOpensTheApp() {
		// Setting `verify` to -3 before login makes the login open company verification instead of
		// the main screen.
		User bob = server.store.users.get("u2");
		bob.verify = -3;
		Activity auth = login("13800000002");
		assertTrue(auth instanceof IDAuthActivity);

		type(auth, R.id.company_name, "Acme Robotics");
		auth.findViewById(R.id.add_layout).performClick();
		// Taking a picture goes through the camera branch of `answerPhoto`, which writes to the
		// file the app named.
		popup().findViewById(R.id.album_add_take_picture_lay).performClick();
		answerPhoto(auth);
		crop(auth);
		// A second photo whose crop is cancelled leaves the first one to send.
		auth.findViewById(R.id.add_layout).performClick();
		popup().findViewById(R.id.album_add_take_picture_lay).performClick();
		answerPhoto(auth);
		// The cancelled result answers the crop request, and the screen still sends the one photo
		// that was cropped.
		shadowOf(auth).receiveResult(nextIntent(auth), Activity.RESULT_CANCELED, null);
		View send = auth.findViewById(R.id.register_next_step_btn);
		assertTrue(send.isClickable());
		send.performClick();
		Activity state = next(auth);
		assertEquals(string(R.string.verify_wait), text(state, R.id.verify_state_txt));
		assertEquals(View.GONE, state.findViewById(R.id.verify_re_upload_btn).getVisibility());
		// `verify` 0 means the proof is waiting for review, and the waiting screen hides the
		// re-upload button.
		assertEquals(0, bob.verify);
		assertEquals("Acme Robotics", server.store.verifications.get("u2").companyName);

		// Another work photo goes to the reviewer while the verification waits.
		state.findViewById(R.id.verify_upload_photo_btn).performClick();
		UploadCompanyPhotoActivity more = (UploadCompanyPhotoActivity) next(state);
		more.findViewById(R.id.button).performClick();
		answerPhoto(more);
		crop(more);
		waitFor(more::isFinishing);
		assertEquals(0, bob.verify);
		// The extra photo joins the same verification record, and `verify` stays at 0.
		assertEquals(2, server.store.verifications.get("u2").photos.size());

		// A refusal shows on the next start, with the way to send proof again.
		server.store.review("u2", -1);
		Activity refused = next(start(WelcomeActivity.class));
		assertEquals(string(R.string.verify_no_pass), text(refused, R.id.verify_state_txt));
		refused.findViewById(R.id.verify_re_upload_btn).performClick();
		assertTrue(next(refused) instanceof IDAuthActivity);

		// Approval with 1 makes the welcome screen open the app itself.
		server.store.review("u2", 1);
		assertTrue(next(start(WelcomeActivity.class)) instanceof MainActivity);
	}

	@Test
	public void aBadgePhotoForAnotherCompanyIsSentForReviewAndReturned() {
		User alice = server.store.users.get("u1");
		// The session is set only on the HTTP client, which is enough for the requests this screen
		// makes.
		HashMap<String, String> cookies = new HashMap<String, String>();
		cookies.put("sid", server.store.newSession(alice));
		Wowo.httpClient.setCookie(cookies);
		Intent open = intent(InvitationPhotoActivity.class).putExtra("companyName", "Blue Harbor Bank").putExtra("companyId", "c2");
		InvitationPhotoActivity screen = start(InvitationPhotoActivity.class, open);
		screen.findViewById(R.id.photo).performClick();
		answerPhoto(screen);
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Blue Harbor Bank", shadowOf(screen).getResultIntent().getStringExtra("companyName"));
		// The default of -9 makes a missing extra fail the test instead of passing as 0.
		assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("companyStatus", -9));
		assertEquals(0, alice.verify);
		// Sending the badge photo moves the user to the chosen company and back to waiting for
		// review.
		assertEquals("c2", alice.companyId);
	}

	// ---- job 3: choosing a company ----

	@Test
	public void choosingACompanyBySearchOrReportingOneThatIsNotListed() {
		// The invitee's mobile travels in the `userProfile` extra and is later sent with the
		// report of an unlisted company.
		UserBean invitee = new UserBean();
		invitee.setMobile("13900000021");
		KJ_SearchCompanyActivity entry = start(KJ_SearchCompanyActivity.class,
				intent(KJ_SearchCompanyActivity.class).putExtra("userProfile", invitee));
		LinearLayout top = (LinearLayout) entry.findViewById(R.id.mayBeLikeLayout);
		// Three recommended companies are expected for the entry screen.
		waitFor(() -> top.getChildCount() == 3);
		assertTrue(texts(top).contains("Green Field Labs"));
		entry.findViewById(R.id.rl_top).performClick();
		Activity search = next(entry);
		assertTrue(search instanceof KJ_SearchCompanyNextActivity);

		search.findViewById(R.id.search_btn).performClick();
		// An empty query shows a toast and does not search.
		assertEquals(string(R.string.error_search_content_empty), ShadowToast.getTextOfLatestToast());
		type(search, R.id.search_content, "Zeppelin");
		search.findViewById(R.id.search_btn).performClick();
		// `textView2` becoming visible marks the empty result for this query. The later search
		// waits for it to be GONE instead.
		waitFor(() -> search.findViewById(R.id.textView2).getVisibility() == View.VISIBLE);

		search.findViewById(R.id.tv_bootom).performClick();
		Activity request = next(search);
		assertTrue(request instanceof KJ_CompanyRequestActivity);
		// The request's finish button stays unclickable until a name is typed.
		assertFalse(request.findViewById(R.id.more_company_finish).isClickable());
		type(request, R.id.more_company_request__txt, "Zeppelin Air");
		request.findViewById(R.id.more_company_finish).performClick();
		press(R.string.more_company_no_find_know);
		assertTrue(request.isFinishing());
		// The report stores the typed name with the invitee's mobile.
		assertArrayEquals(new String[] { "Zeppelin Air", "13900000021" }, server.store.companyRequests.get(0));
		// The success screen is started directly with the same profile, and its right title button
		// returns to the guide.
		Activity done = start(KJ_CompanyRequestSucActivity.class,
				intent(KJ_CompanyRequestSucActivity.class).putExtra("userProfile", invitee));
		done.findViewById(R.id.btnTitleRight).performClick();
		assertTrue(next(done) instanceof KJ_GuidePageActivity);

		type(search, R.id.search_content, "bank");
		search.findViewById(R.id.search_btn).performClick();
		// `find` digs the `ListView` out of the `list` container.
		ListView list = find(search.findViewById(R.id.list), ListView.class);
		waitFor(() -> search.findViewById(R.id.textView2).getVisibility() == View.GONE);
		// Row 0 is the pull-to-refresh header.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		press(R.string.re_button_confirm_info_content_right);
		Activity account = next(search);
		assertTrue(account instanceof KJ_CreateAccountActivity);
		assertTrue(text(account, R.id.company_wecome).contains("Blue Harbor Bank"));

		// A long result list loads its next page at the end: the refresh header, 20 rows and
		// the loading row, then all 25 rows.
		for (int i = 10; i < 35; i++) {
			Company company = new Company();
			company.id = "c" + i;
			company.name = "Zenith Works " + i;
			server.store.companies.put(company.id, company);
		}
		type(search, R.id.search_content, "Zenith");
		search.findViewById(R.id.search_btn).performClick();
		waitFor(() -> list.getCount() == 22);
		// Selecting the last row and flinging reaches the end of the list, which makes the list
		// ask for the next page.
		list.setSelection(list.getCount() - 1);
		list.fling(10000);
		waitFor(() -> list.getCount() == 26);
	}

	// ---- job 4: an account for the chosen company, then the profile ----

	@Test
	public void anAccountForTheChosenCompanyThenTheProfileInThreeSteps() {
		// Started with no profile extra, so the company comes only from the recommended row that
		// is tapped.
		KJ_SearchCompanyActivity entry = start(KJ_SearchCompanyActivity.class);
		chooseTopCompany(entry, "Northwind Systems");
		Activity account = next(entry);
		type(account, R.id.mobile, "13900000031");
		type(account, R.id.password, "abc123");
		type(account, R.id.password_again, "abc123");
		account.findViewById(R.id.next_step).performClick();
		((EditText) dialogWith(R.id.message).findViewById(R.id.message)).setText(server.store.codes.get("13900000031"));
		press(R.string.text_confirm_info_right_button);
		// The tip_6 dialog appears once the account is created.
		press(R.string.kj_create_account_tip_6);

		Activity info1 = next(account);
		((RadioGroup) info1.findViewById(R.id.sexy_group)).check(R.id.famale_btn);
		type(info1, R.id.user_name, "Hana");
		info1.findViewById(R.id.user_birthday).performClick();
		// Month 6 from 0 is July, so the stored birthday is "1993-07-01".
		pickDate(1993, 6, 1);
		type(info1, R.id.user_job, "Engineer");
		info1.findViewById(R.id.user_work_place).performClick();
		((WheelView) dialogWith(R.id.wheel1).findViewById(R.id.wheel1)).setCurrentItem(0);
		press(R.string.btn_verify);
		info1.findViewById(R.id.btnNextButton).performClick();
		press(R.string.btn_ok);

		Activity info2 = next(info1);
		info2.findViewById(R.id.rl_avatar).performClick();
		// The avatar is chosen on its own screen, whose result goes back to the second profile
		// step.
		returnTo(info2, nextIntent(info2), avatar -> {
			avatar.findViewById(R.id.local_img).performClick();
			answerPhoto(avatar);
			crop(avatar);
		});
		info2.findViewById(R.id.btnNextButton).performClick();

		Activity info3 = next(info2);
		assertTrue(texts(info3).contains("Northwind Systems"));
		info3.findViewById(R.id.photograph).performClick();
		Activity workPhoto = next(info3);
		workPhoto.findViewById(R.id.photograph).performClick();
		answerPhoto(workPhoto);
		crop(workPhoto);
		Activity done = next(workPhoto);
		assertTrue(done instanceof KJ_RegisterSucceedActivity);

		User hana = server.store.byMobile("13900000031");
		assertEquals("c1", hana.companyId);
		assertEquals(2, hana.gender);
		assertEquals("Hana", hana.nickname);
		assertEquals("1993-07-01", hana.birthday);
		assertEquals("Engineer", hana.post);
		assertEquals("10101001", hana.workCity);
		assertEquals(0, hana.verify);
		// The user holds one photo, the avatar, and the verification holds one, the work photo.
		assertEquals(1, hana.photos.size());
		assertEquals(1, server.store.verifications.get(hana.id).photos.size());
		assertEquals(hana.id, Wowo.loginAccount.getUserId());

		// Entering an existing user's invitation code records that user as the inviter.
		type(done, R.id.edtInvitationCode, "ALICE1");
		done.findViewById(R.id.btnVerify).performClick();
		assertTrue(next(done) instanceof MainActivity);
		assertEquals("u1", server.store.invitedBy.get(hana.id));
	}

	@Test
	public void createAccountChecksTheInputAndTheSmsCode() {
		UserBean chosen = new UserBean();
		chosen.setCompanyName("Northwind Systems");
		chosen.setCorporationId("1");
		KJ_CreateAccountActivity screen = start(KJ_CreateAccountActivity.class,
				intent(KJ_CreateAccountActivity.class).putExtra("userProfile", chosen));
		View next = screen.findViewById(R.id.next_step);
		// Pressing next with every field empty shows the first tip.
		next.performClick();
		assertEquals(string(R.string.kj_create_account_tip), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.mobile, "1390000");
		type(screen, R.id.password, "abc123");
		type(screen, R.id.password_again, "abc123");
		next.performClick();
		// A seven-digit mobile number gives tip_1.
		assertEquals(string(R.string.kj_create_account_tip_1), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.mobile, "13900000032");
		type(screen, R.id.password, "abc");
		next.performClick();
		// A three-character password gives tip_2, and a differing repeat gives tip_3.
		assertEquals(string(R.string.kj_create_account_tip_2), ShadowToast.getTextOfLatestToast());
		type(screen, R.id.password, "abc124");
		next.performClick();
		assertEquals(string(R.string.kj_create_account_tip_3), ShadowToast.getTextOfLatestToast());
		// Input errors are caught before any code is requested.
		assertTrue(server.store.codes.isEmpty());

		type(screen, R.id.password, "abc123");
		next.performClick();
		Dialog codeDialog = dialogWith(R.id.message);
		// Confirming with an empty code field shows tip_9 and keeps the dialog open.
		press(R.string.text_confirm_info_right_button);
		assertEquals(string(R.string.kj_create_account_tip_9), ShadowToast.getTextOfLatestToast());
		((EditText) codeDialog.findViewById(R.id.message)).setText("000000");
		press(R.string.text_confirm_info_right_button);
		waitFor(() -> Messages.WRONG_CODE.equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong code the same dialog stays on top, so the user can type again without
		// starting over.
		assertSame(codeDialog, ShadowDialog.getLatestDialog());
		assertNull(server.store.byMobile("13900000032"));

		((EditText) codeDialog.findViewById(R.id.message)).setText(server.store.codes.get("13900000032"));
		press(R.string.text_confirm_info_right_button);
		showing(R.string.kj_create_account_tip_6);
		// Corporation id "1" from the profile is stored as company "c1".
		assertEquals("c1", server.store.byMobile("13900000032").companyId);
	}

	@Test
	public void aCompanyEmailCanStandInForTheWorkPhoto() {
		// The account and its session exist before the profile step opens, because this step sends
		// data for a user who is logged in.
		User ivy = newAccountWithSession("13900000041");
		UserBean profile = new UserBean();
		profile.setCompanyName("Green Field Labs");
		profile.setCorporationId("3");
		profile.setNickname("Ivy");
		profile.setGender(2);
		profile.setBirthday("1990-01-02");
		profile.setPost("Chemist");
		profile.setCityCode("10101001");
		Activity info3 = start(KJ_InvitationUserInfo3_Activity.class,
				intent(KJ_InvitationUserInfo3_Activity.class).putExtra("userProfile", profile));
		info3.findViewById(R.id.tv_plater).performClick();
		Activity mail = next(info3);
		// An address that ends at "@" is refused on the client with a toast.
		type(mail, R.id.edtEmail, "ivy@");
		mail.findViewById(R.id.btnVerifyEmail).performClick();
		assertEquals(string(R.string.toast_error_email_type), ShadowToast.getTextOfLatestToast());
		type(mail, R.id.edtEmail, "ivy@greenfield.example");
		mail.findViewById(R.id.btnVerifyEmail).performClick();
		press(R.string.btn_fine);
		Activity done = next(mail);
		assertTrue(done instanceof KJ_RegisterSucceedActivity);
		assertTrue(texts(done).contains("ivy@greenfield.example"));

		// The email is stored on the verification record, and the account waits for review as it
		// would with a photo.
		assertEquals("ivy@greenfield.example", server.store.verifications.get(ivy.id).email);
		assertEquals("c3", ivy.companyId);
		assertEquals("Ivy", ivy.nickname);
		assertEquals(0, ivy.verify);
		assertEquals(ivy.id, Wowo.loginAccount.getUserId());
	}

	@Test
	public void changingCompanyByWorkPhotoOrEmailClosesTheProfileStep() {
		assertTrue(login("13800000001") instanceof MainActivity);
		User alice = server.store.users.get("u1");
		UserBean change = new UserBean();
		// With `fromtag` 1 this step changes the company of a logged-in user instead of finishing
		// a sign-up.
		change.setFromtag(1);
		change.setCorporationId("2");
		change.setCompanyName("Blue Harbor Bank");
		Intent open = intent(KJ_InvitationUserInfo3_Activity.class).putExtra("userProfile", change);

		// Each screen gets its own copy of the intent, so the two flows do not share extras.
		Activity byPhoto = start(KJ_InvitationUserInfo3_Activity.class, new Intent(open));
		byPhoto.findViewById(R.id.photograph).performClick();
		returnTo(byPhoto, nextIntent(byPhoto), work -> {
			work.findViewById(R.id.photograph).performClick();
			answerPhoto(work);
			crop(work);
		});
		// Once the work photo screen hands back its result, the profile step finishes.
		assertTrue(byPhoto.isFinishing());
		assertEquals("c2", alice.companyId);
		assertEquals(0, alice.verify);
		assertEquals(1, server.store.verifications.get("u1").photos.size());

		Activity byMail = start(KJ_InvitationUserInfo3_Activity.class, new Intent(open));
		byMail.findViewById(R.id.tv_plater).performClick();
		Activity mail = returnTo(byMail, nextIntent(byMail), screen -> {
			type(screen, R.id.edtEmail, "alice@blueharbor.example");
			screen.findViewById(R.id.btnVerifyEmail).performClick();
			press(R.string.btn_fine);
		});
		assertTrue(byMail.isFinishing());
		// In the change-company flow the mail screen then opens the verification state screen.
		assertTrue(next(mail) instanceof KJ_CompanyVerifyStateActivity);
		assertEquals("alice@blueharbor.example", server.store.verifications.get("u1").email);
	}

	// ---- job 5: sign-up with an invitation code ----

	/** Fills the invitation profile form, the company chosen on the company screen, and confirms. */
	private static void fillInvitationProfile(Activity info) {
		((RadioGroup) info.findViewById(R.id.sexy_group)).check(R.id.male_btn);
		type(info, R.id.user_name, "Jack");
		info.findViewById(R.id.user_birthday).performClick();
		// Month 0 is January.
		pickDate(1991, 0, 20);
		type(info, R.id.user_dep, "Lab");
		type(info, R.id.user_job, "Chemist");
		info.findViewById(R.id.next_step).performClick();
		// Pressing next before a company is chosen only shows a toast.
		assertEquals(string(R.string.text_please_select_company), ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.user_company).performClick();
		// The company list opens for a result, and the chosen name is then shown in the
		// `user_company` field.
		returnTo(info, nextIntent(info), companies -> chooseTopCompany(companies, "Green Field Labs"));
		assertEquals("Green Field Labs", text(info, R.id.user_company));
		info.findViewById(R.id.next_step).performClick();
		press(R.string.btn_ok);
	}

	@Test
	public void aColleaguesInvitationCodeRegistersWithTheBadgePhoto() {
		InvitationCodeActivity code = start(InvitationCodeActivity.class,
				intent(InvitationCodeActivity.class).putExtra("invitationCode", "NOSUCH"));
		code.findViewById(R.id.next_step).performClick();
		waitFor(() -> Messages.INVALID_INVITATION_CODE.equals(ShadowToast.getTextOfLatestToast()));
		type(code, R.id.invitation_code, "CAROL3");
		code.findViewById(R.id.next_step).performClick();
		Activity account = next(code);
		type(account, R.id.account_name, "13900000061");
		type(account, R.id.account_pw, "abc123");
		account.findViewById(R.id.next_step).performClick();
		Activity info = next(account);
		fillInvitationProfile(info);
		Activity photo = next(info);
		photo.findViewById(R.id.photo).performClick();
		answerPhoto(photo);
		// Sending the badge photo is the last step, and it leads straight to the main screen.
		assertTrue(next(photo) instanceof MainActivity);

		User jack = server.store.byMobile("13900000061");
		assertEquals("c3", jack.companyId);
		// Registering with a colleague's code makes the account verified at once, with `verify` 1,
		// and records that colleague as the inviter.
		assertEquals(1, jack.verify);
		assertEquals("u3", server.store.invitedBy.get(jack.id));
		assertEquals(jack.id, Wowo.loginAccount.getUserId());
	}

	@Test
	public void applyingForACodeThenSettingThePasswordOfTheApprovedAccount() {
		InvitationCodeActivity ask = start(InvitationCodeActivity.class);
		ask.findViewById(R.id.ask_for_code).performClick();
		Activity info = next(ask);
		fillInvitationProfile(info);
		Activity photo = next(info);
		// With no badge and no mail, the user proves work with a photo on the `noCard` screen.
		photo.findViewById(R.id.noCard).performClick();
		Activity mail = next(photo);
		mail.findViewById(R.id.nomailtxt).performClick();
		Activity noCard = next(mail);
		noCard.findViewById(R.id.button).performClick();
		answerPhoto(noCard);
		Activity commit = next(noCard);
		assertTrue(commit instanceof InvitationCommitActivity);
		type(commit, R.id.phonenum, "13900000051");
		commit.findViewById(R.id.commit_btn).performClick();
		press(R.string.text_dialog_comfire);
		assertTrue(next(commit) instanceof KJ_GuidePageActivity);

		// The application is the only one in the store for this test, so the first value is taken.
		User applicant = server.store.applications.values().iterator().next();
		assertEquals("13900000051", applicant.mobile);
		assertEquals("Jack", applicant.nickname);
		assertEquals("c3", server.store.verifications.get(applicant.id).companyId);
		assertEquals(1, server.store.verifications.get(applicant.id).photos.size());

		// Approving the application returns the invitation code that lets the applicant set a
		// password.
		String invitation = server.store.review(applicant.id, 1);
		InvitationCodeActivity code = start(InvitationCodeActivity.class,
				intent(InvitationCodeActivity.class).putExtra("invitationCode", invitation));
		code.findViewById(R.id.next_step).performClick();
		Activity password = next(code);
		assertTrue(password instanceof SettingLoginPWActivity);
		type(password, R.id.password, "newpass1");
		password.findViewById(R.id.commit).performClick();
		assertTrue(next(password) instanceof MainActivity);
		assertEquals("newpass1", server.store.byMobile("13900000051").password);
		assertEquals(applicant.id, Wowo.loginAccount.getUserId());
	}

	// ---- job 6: the position ----

	@Test
	public void thePositionIsSentOnlyOnceTheUserIsLoggedIn() {
		TencentLocationManager.setMockLocation(39.9, 116.4, "北京市");
		KJ_GuidePageActivity guide = start(KJ_GuidePageActivity.class);
		// Keeps the seeded entry for u2, so it can be checked that nothing replaces it before
		// login.
		String[] seeded = server.store.positions.get("u2");
		guide.findViewById(R.id.guide_register_btn).performClick();
		assertTrue(next(guide) instanceof KJ_RegisterActivity);
		// Locating did run, since the latitude comes from the mock location.
		assertEquals(39.9, Location.getInstance().mLatitude, 0);
		// No user is logged in, so the found position was not sent and u2's entry is still the
		// same object.
		assertSame(seeded, server.store.positions.get("u2"));

		assertTrue(login("13800000002") instanceof MainActivity);
		// After login, the same guide button starts locating again, and this time the position
		// reaches the server for the logged-in user.
		guide.findViewById(R.id.guide_register_btn).performClick();
		waitFor(() -> Arrays.equals(PEKING, server.store.positions.get("u2")));
	}
}
