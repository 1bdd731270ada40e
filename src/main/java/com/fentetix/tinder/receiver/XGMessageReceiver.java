/*
 * Receives Tencent XG push text messages, parses each JSON payload into a PushItemBean and drops
 * items whose type is unknown. Each accepted item is first announced by a "com.push.action"
 * broadcast carrying its msg_type. Then, unless the item belongs to the open chat or the setting
 * for its type is off, DaemonService is started with the bean attached to show a notification. The
 * registration, tag and notification callbacks do nothing.
 */
package com.fentetix.tinder.receiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.fentetix.tinder.service.DaemonService;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.SPTool;

/**
 * Tpush
 */
public class XGMessageReceiver extends XGPushBaseReceiver implements PushType {

	public static final String LogTag = "TPushReceiver";
	private Context context;

	/**
	 * Returns null for a null message or empty content. Otherwise Gson maps the JSON keys onto the
	 * bean's fields, and a payload without a msgType key leaves msgType at 0.
	 */
	private PushItemBean analysisMsg(XGPushTextMessage message) {
		PushItemBean messageShow = null;
		if (message != null) {
			String content = message.getContent();
			if (content != null && content.length() != 0) {
				Gson gn = new Gson();
				messageShow = gn.fromJson(content, PushItemBean.class);
			}
		}
		return messageShow;
	}

	/**
	 * True only when msgType equals one of the fifteen PushType codes: the negated chain of
	 * inequalities is an "equals any" test, so 0 or 14 returns false.
	 */
	private boolean isAvailableMessage(PushItemBean message){
		return !(message.getMsgType() != TYPE_AUTH_NO_PASS
				&& message.getMsgType() != TYPE_AUTH_PASS
				&& message.getMsgType() != TYPE_BOTH_LIKE
				&& message.getMsgType() != TYPE_INVITATION_SUC
				&& message.getMsgType() != TYPE_LIKER_UPLOAD_PHOTO
				&& message.getMsgType() != TYPE_NAME_ILLEGAL
				&& message.getMsgType() != TYPE_NEW_COMER
				&& message.getMsgType() != TYPE_NEW_MSG
				&& message.getMsgType() != TYPE_PHOTO_ILLEGAL
				&& message.getMsgType() != TYPE_POSITION_ILLEGAL
				&& message.getMsgType() != TYPE_SIGNATURE_ILLEGAL
				&& message.getMsgType() != TYPE_INVITE_TEST
				&& message.getMsgType() != TYPE_INVITEE_FINISH_TESTING
				&& message.getMsgType() != TYPE_COMPANY_PROFILE_ILLEGAL
				&& message.getMsgType() != TYPE_PERSON_PROFILE_ILLEGAL);
	}

	/**
	 * True when the item's objUserId equals the chat user id that Wowo reports as current; a null
	 * on either side yields false.
	 */
	private boolean isInCurrentChat(PushItemBean message) {
		return message.getObjUserId() != null
				&& Wowo.getInstance(context).getCurrentChatUserId() != null
				&& Wowo.getInstance(context).getCurrentChatUserId().equals(message.getObjUserId());
	}

	/**
	 * Reads a user setting through SPTool for each type, defaulting to true when it is unset.
	 * Chat, match, content-violation and test types follow key_mail_inbox, and account-check and
	 * invitation results always notify. Liker uploads and newcomers each have their own key, and
	 * any other type returns false.
	 */
	private boolean isShowNotification(PushItemBean message) {
		switch (message.getMsgType()) {
			case TYPE_NEW_MSG:
			case TYPE_BOTH_LIKE:
			case TYPE_NAME_ILLEGAL:
			case TYPE_POSITION_ILLEGAL:
			case TYPE_SIGNATURE_ILLEGAL:
			case TYPE_PHOTO_ILLEGAL:
			case TYPE_INVITE_TEST:
			case TYPE_INVITEE_FINISH_TESTING:
				return SPTool.getBoolean("key_mail_inbox", true);

			case TYPE_INVITATION_SUC:
			case TYPE_AUTH_PASS:
			case TYPE_AUTH_NO_PASS:
			case TYPE_PERSON_PROFILE_ILLEGAL:
			case TYPE_COMPANY_PROFILE_ILLEGAL:
				return true;

			case TYPE_LIKER_UPLOAD_PHOTO:
				return SPTool.getBoolean("key_my_like_upload_photo", true);

			case TYPE_NEW_COMER:
				return SPTool.getBoolean("key_unlock_company_new_in", true);


			default:
				return false;
		}
	}

	private void sendNotification(PushItemBean message, Context context) {
		// empty push content yields no bean
		if (message == null) {
			return;
		}
		if (!isAvailableMessage(message)) {
			return;
		}
		if (context == null) {
			return;
		}

		// This broadcast goes out for every accepted item, including one that gets no notification
		// below.
		Intent broadCastIntent = new Intent("com.push.action");
		broadCastIntent.putExtra("msg_type", message.getMsgType());
		context.sendBroadcast(broadCastIntent);

		// Returning here suppresses only the notification, so an item from the chat that is open
		// still triggers the broadcast above.
		if (isInCurrentChat(message) || !isShowNotification(message)) {
			return;
		}

		Intent backgroundDaemonService = new Intent(context, DaemonService.class);
		backgroundDaemonService.putExtra("extra_action", "action_show_notification");
		backgroundDaemonService.putExtra("extra_push_data", message);
		context.startService(backgroundDaemonService);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult reg) {}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {}

	/**
	 * Prints the raw content to standard output, then parses it and hands the bean to
	 * sendNotification with this callback's context.
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.getContent();
		System.out.println(text);
		PushItemBean messageShow = analysisMsg(message);
		sendNotification(messageShow, context);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {}

	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
