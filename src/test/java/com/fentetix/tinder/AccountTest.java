package com.fentetix.tinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetix.tinder.activity.FindPasswordActivity;
import com.fentetix.tinder.activity.KJ_CompanyVerifyStateActivity;
import com.fentetix.tinder.activity.KJ_GuidePageActivity;
import com.fentetix.tinder.activity.KJ_LoginActivity;
import com.fentetix.tinder.activity.KJ_PasswordReconverActivity;
import com.fentetix.tinder.activity.KJ_SetNewPasswordActivity;
import com.fentetix.tinder.activity.MainActivity;
import com.fentetix.tinder.activity.SettingActivity;
import com.fentetix.tinder.activity.WelcomeActivity;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.SPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import apiserver.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/**
	 * Replaces the whole text of the EditText with that id; a view of another type fails the cast.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Opens a fresh login screen, fills both fields and taps login; it returns without waiting, so
	 * each caller waits for the error text or the next activity itself.
	 */
	private KJ_LoginActivity login(String phone, String password) {
		KJ_LoginActivity screen = start(KJ_LoginActivity.class);
		type(screen, R.id.edtAccount, phone);
		type(screen, R.id.edtPassword, password);
		screen.findViewById(R.id.btnLogin).performClick();
		return screen;
	}

	/** A session saved as the app saves it at login, in a process that starts anew (no one logged in). */
	private void saveSession(String sid) {
		// With no account in memory, the splash can only go by the saved cookie.
		Wowo.loginAccount = null;
		saveSessionCookie(sid);
	}

	@Test
	public void launcherOnAFreshInstallReachesTheGuidePage() {
		// The intent the manifest's launcher entry resolves to, so the test starts where a tap on
		// the app icon would.
		Intent launch = Wowo.appContext.getPackageManager().getLaunchIntentForPackage(Wowo.appContext.getPackageName());
		Activity guide = next(startIntent(launch));
		// No session cookie is saved after the reset, so the splash leads to the guide page, which
		// offers login.
		assertTrue(guide instanceof KJ_GuidePageActivity);
		assertTrue(texts(guide).contains(guide.getString(R.string.btn_login)));
	}

	@Test
	public void splashLogsInAgainWithTheSavedSessionAndRoutesByVerifyState() {
		// u1's session leads to the main screen and u4's to the verify-state screen; an unknown
		// sid fails the re-login and falls back to the guide page.
		saveSession(server.store.newSession(server.store.users.get("u1")));
		assertTrue(next(start(WelcomeActivity.class)) instanceof MainActivity);
		assertEquals("u1", Wowo.loginAccount.getUserId());

		saveSession(server.store.newSession(server.store.users.get("u4")));
		assertTrue(next(start(WelcomeActivity.class)) instanceof KJ_CompanyVerifyStateActivity);

		saveSession("no-such-session");
		assertTrue(next(start(WelcomeActivity.class)) instanceof KJ_GuidePageActivity);
	}

	@Test
	public void eightQuickTapsOpenTheServerSelectorWhichSavesTheTypedServer() {
		KJ_GuidePageActivity guide = start(KJ_GuidePageActivity.class);
		// Eight taps with no pause between them.
		for (int i = 0; i < 8; i++) {
			guide.findViewById(R.id.click_view).performClick();
		}
		Dialog presets = ShadowDialog.getLatestDialog();
		assertTrue(presets.isShowing());
		// The last row is the manual entry of ip and port.
		clickItem(presets, find(presets.getWindow().getDecorView(), android.widget.ListView.class).getAdapter().getCount() - 1);
		// Picking the manual row opens a second dialog, now the latest one.
		Dialog manual = ShadowDialog.getLatestDialog();
		String port = server.url().replaceAll(".*:(\\d+)/$", "$1");
		((EditText) manual.findViewById(R.id.editIp)).setText("127.0.0.1");
		((EditText) manual.findViewById(R.id.editPort)).setText(port);
		manual.findViewById(R.id.positiveButton).performClick();
		// The typed host and port become the live server address and are saved under
		// test_server_url, so a later start reads the same setting.
		assertEquals("http://127.0.0.1:" + port + "/", Wowo.serverUrl);
		assertEquals(Wowo.serverUrl, SPTool.getString("test_server_url", null));
	}

	@Test
	public void loginChecksTheInputBeforeSending() {
		// Each case breaks one rule while the other field is valid: an empty phone, a 7-digit
		// phone, an empty password, a password with a '#', and a three-character password. The
		// error is read at once with no wait, so it is set before any reply could arrive.
		assertEquals(text(login("", "abc123"), R.id.txtErrorTips), Wowo.appContext.getString(R.string.error_phone_num_empty));
		assertEquals(text(login("1380000", "abc123"), R.id.txtErrorTips), Wowo.appContext.getString(R.string.register_phone_error_hint3));
		assertEquals(text(login("13800000001", ""), R.id.txtErrorTips), Wowo.appContext.getString(R.string.error_pw_empty));
		assertEquals(text(login("13800000001", "abc#12"), R.id.txtErrorTips), Wowo.appContext.getString(R.string.register_pwd_error_hint3));
		assertEquals(text(login("13800000001", "abc"), R.id.txtErrorTips), Wowo.appContext.getString(R.string.text_pw_rule));
	}

	@Test
	public void loginWithAWrongPasswordShowsTheServersMessage() {
		KJ_LoginActivity screen = login("13800000001", "wrong1");
		// The text comes from the server's reply, so the test waits for the request; no account is
		// kept in memory afterwards.
		waitFor(() -> text(screen, R.id.txtErrorTips).equals(Messages.WRONG_PASSWORD));
		assertNull(Wowo.loginAccount);
	}

	@Test
	public void loginToADisabledAccountShowsTheDialog() {
		// The right password for a seeded account that the server refuses; the refusal appears as
		// a dialog's content text.
		login("13800000005", "abc123");
		String disabled = Wowo.appContext.getString(R.string.dialog_account_disable_tips_content);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(disabled));
		assertNull(Wowo.loginAccount);
	}

	@Test
	public void loginRoutesByVerifyStateAndRemembersThePassword() {
		KJ_LoginActivity screen = start(KJ_LoginActivity.class);
		((CheckBox) screen.findViewById(R.id.cbRememberPassword)).setChecked(true);
		// With remember checked before the tap, a second login screen comes up with both the phone
		// and the password filled in.
		type(screen, R.id.edtAccount, "13800000001");
		type(screen, R.id.edtPassword, "abc123");
		screen.findViewById(R.id.btnLogin).performClick();
		assertTrue(next(screen) instanceof MainActivity);
		KJ_LoginActivity again = start(KJ_LoginActivity.class);
		assertEquals("13800000001", text(again, R.id.edtAccount));
		assertEquals("abc123", text(again, R.id.edtPassword));

		// Another seeded account with the same password lands on the verify-state screen instead
		// of the main screen.
		assertTrue(next(login("13800000004", "abc123")) instanceof KJ_CompanyVerifyStateActivity);
	}

	@Test
	public void forgottenPasswordIsReplacedWithTheSmsCode() throws InterruptedException {
		FindPasswordActivity screen = start(FindPasswordActivity.class);
		type(screen, R.id.register_phone_number_txt, "13800000002");
		screen.findViewById(R.id.register_msg_code_btn).performClick();
		waitFor(() -> server.store.codes.containsKey("13800000002"));
		// A wrong code first, to see the refusal before the correct one is entered.
		type(screen, R.id.register_msm_code_txt, "000000");
		EditText password = (EditText) screen.findViewById(R.id.register_pwd_txt);
		// The input type before any typing, compared after the clear button.
		int hidden = password.getInputType();
		type(screen, R.id.register_pwd_txt, "shown?");
		screen.findViewById(R.id.register_pwd_clear).performClick();
		// Clearing the field leaves the password hidden.
		assertEquals(hidden, password.getInputType());
		type(screen, R.id.register_pwd_txt, "newpass1");
		Button done = (Button) screen.findViewById(R.id.btnTitleRight);
		done.performClick();
		// A wrong code leaves the screen open and puts the refusal in the step-one hint.
		waitFor(() -> text(screen, R.id.register_step_one_hint1).equals(screen.getString(R.string.register_msm__error_hint1)));

		// A person takes a while to type the right code; the button ignores taps in quick succession.
		Thread.sleep(1100);
		// The real code from the store; success finishes the screen, the server's record holds the
		// new password, and that password then logs in.
		type(screen, R.id.register_msm_code_txt, server.store.codes.get("13800000002"));
		done.performClick();
		waitFor(screen::isFinishing);
		assertEquals("newpass1", server.store.byMobile("13800000002").password);
		assertTrue(next(login("13800000002", "newpass1")) instanceof MainActivity);
	}

	@Test
	public void passwordRecoveryInTwoSteps() {
		KJ_PasswordReconverActivity first = start(KJ_PasswordReconverActivity.class);
		// An unknown phone gets the server's refusal as a toast before a known one is tried.
		type(first, R.id.editAccountId, "13800000099");
		first.findViewById(R.id.btnVerifyMobile).performClick();
		waitFor(() -> Messages.NOT_REGISTERED.equals(ShadowToast.getTextOfLatestToast()));
		type(first, R.id.editAccountId, "13800000003");
		first.findViewById(R.id.btnVerifyMobile).performClick();
		// A known phone opens the code dialog; the test waits until the dialog with the code field
		// is the latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edtCode) != null);
		Dialog codeDialog = ShadowDialog.getLatestDialog();
		((EditText) codeDialog.findViewById(R.id.edtCode)).setText(server.store.codes.get("13800000003"));
		codeDialog.findViewById(R.id.right_btn).performClick();
		// Confirming the right code opens the second step, where both fields take the new
		// password.
		Activity second = next(first);
		assertTrue(second instanceof KJ_SetNewPasswordActivity);
		type(second, R.id.edtNewPw, "other22");
		type(second, R.id.edtVerifyPw, "other22");
		// The title bar's right image submits; the screen finishes once the server accepts.
		second.findViewById(R.id.imgTitleRight).performClick();
		waitFor(second::isFinishing);
		assertEquals("other22", server.store.byMobile("13800000003").password);
	}

	@Test
	public void logoutForgetsTheSessionAndTheNextStartShowsTheGuidePage() {
		assertTrue(next(login("13800000001", "abc123")) instanceof MainActivity);
		// The sid saved at login, kept to check afterwards that the server no longer holds it.
		String sid = AccountManager.getInatance().getLocalCookie().get("sid");
		SettingActivity settings = start(SettingActivity.class);
		settings.findViewById(R.id.txtLogout).performClick();
		// The left button of the confirm dialog is the one that logs out here.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
		waitFor(() -> Wowo.loginAccount == null);
		// Logout ends the session on the server and empties the local cookies, so the next splash
		// has nothing to resume and shows the guide page.
		assertFalse(server.store.sessions.containsKey(sid));
		assertEquals(Collections.emptyMap(), AccountManager.getInatance().getLocalCookie());
		assertTrue(next(start(WelcomeActivity.class)) instanceof KJ_GuidePageActivity);
	}
}
