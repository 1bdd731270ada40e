/*
 * Shares an invite text built from the logged-in account's nickname and invite code. The
 * constructor reads the title, turns off the social SDK's own SIM check and toasts, and builds the
 * content once; unitShareContent can be called again to rebuild it from the current account. The
 * WeChat, WeChat Moments and QQ methods each register a fresh platform handler, attach the
 * launcher icon and post through the shared UMSocialService, reporting to mShareListener. msmShare
 * instead hands the same content to the system SMS composer.
 */
package com.fentetix.tinder.utility;

import android.content.Intent;
import android.net.Uri;

import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.system.Wowo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 邀请分享：微信、微信朋友圈、QQ（友盟社会化组件）和短信。分享内容由 unitShareContent 按当前账号的
 * 昵称和邀请码生成。
 */
public class ShareController {

	private static final String TAG = "ShareController";

	private BaseActivity activity;

	/**
	 * The one service all share methods post through, so the content and image set on it apply to
	 * whichever platform posts next.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("myshare");

	private String title;

	private String content;

	public ShareController(BaseActivity activity) {
		this.activity = activity;
		title = activity.getString(R.string.kj_share_title);
		// 关闭组件自带的提示，结果由 mShareListener 提示
		mController.getConfig().enableSIMCheck(false);
		mController.getConfig().closeToast();
		// Needs Wowo.loginAccount to be set already; a null account makes the constructor throw.
		unitShareContent();
	}

	/**
	 * 按当前账号的昵称和邀请码生成分享内容
	 */
	public void unitShareContent() {
		// The nickname and then the invite code fill the string resource's two format arguments,
		// in that order.
		content = activity.getString(R.string.kj_share_content, Wowo.loginAccount.getNickname(),
				Wowo.loginAccount.getCode());
		mController.setShareContent(content);
	}

	public void wxShare() {
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		wxHandler.setTargetUrl("");
		wxHandler.setTitle(title);
		// A new handler is registered on every call, so each share takes the title as it is at
		// that moment.
		wxHandler.addToSocialSDK();
		mController.setShareMedia(new UMImage(activity, R.drawable.ic_launcher));
		mController.postShare(activity, SHARE_MEDIA.WEIXIN, mShareListener);
	}

	public void wxFriendShare() {
		UMWXHandler circleHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		// The same handler type, switched to post to WeChat Moments instead of a chat.
		circleHandler.setToCircle(true);
		circleHandler.setTargetUrl("");
		circleHandler.setTitle(title);
		circleHandler.addToSocialSDK();
		mController.setShareMedia(new UMImage(activity, R.drawable.ic_launcher));
		mController.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
	}

	public void qqShare() {
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.setTitle(title);
		qqSsoHandler.setTargetUrl("");
		qqSsoHandler.addToSocialSDK();
		mController.setShareMedia(new UMImage(activity, R.drawable.ic_launcher));
		mController.directShare(activity, SHARE_MEDIA.QQ, mShareListener);
	}

	/**
	 * 打开系统短信编辑界面，正文为分享内容
	 */
	public void msmShare() {
		// The smsto: Uri with no number opens the composer without a recipient; startActivity
		// throws if no app handles it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", content);
		activity.startActivity(intent);
	}

	private SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			Print.i(TAG, "share onStart");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			Print.i(TAG, "share onComplete eCode=" + eCode);
			// 200 表示分享成功
			if (eCode == 200) {
				// Only code 200 shows the success toast; any other code is only logged, and only
				// in debug builds.
				activity.showToast("分享成功");
			}
		}
	};
}
