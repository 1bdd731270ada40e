/*
 * Fragment base that shares text by SMS, QQ, WeChat or WeChat Moments through the Umeng social
 * SDK. One UMSocialService named "myshare" is used by every share method. onCreate configures it,
 * and setController sets the text that later share calls send. Each platform method registers a
 * new handler, attaches the launcher icon as the image and starts the share. mShareListener
 * reports the outcome with a toast.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.fentetix.tinder.R;
import com.fentetix.tinder.fragment.BaseTaskFragment;

public class BaseShareActivity extends BaseTaskFragment {
	
	enum ShareMode{
		strut,answer
	}
	
	private UMSocialService mController = UMServiceFactory.getUMSocialService("myshare");
	/**
	 * Set by subclasses. It only matters in the failure branch of mShareListener, where answer
	 * mode shows a toast.
	 */
	protected ShareMode currentMode;
	private String title;
	
	/**
	 * Opens the system SMS composer prefilled with the text. It does not go through the Umeng
	 * controller.
	 */
	protected void msmShare(String text){
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,smsToUri);
		intent.putExtra("sms_body", text);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}
	
	
	/**
	 * Turns off the SIM check and the SDK's own toasts, so results appear only through
	 * mShareListener. The title read here is used by qqShare and wxShare.
	 */
	private void initSocialSDK() {
		mController.openUserCenter(getBaseActivity(),16);
		title=getResources().getString(R.string.kj_share_title);
		
		mController.getConfig().enableSIMCheck(false); 
		mController.getConfig().closeToast();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSocialSDK();
	}
	
	/**
	 * Builds and registers a new QQ handler on each call, then shares through directShare.
	 */
	protected void qqShare(){
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getBaseActivity(), "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.setTitle(title);
		qqSsoHandler.setTargetUrl("");
		qqSsoHandler.addToSocialSDK();
		mController.setShareMedia(new UMImage(getBaseActivity(),
				R.drawable.ic_launcher));
		mController.directShare(getBaseActivity(), SHARE_MEDIA.QQ,
				mShareListener);
	}
	
	/**
	 * The title parameter shadows the field, so the caller's title is used here. setToCircle
	 * targets Moments.
	 */
	protected void wxFriendShare(String title){
		UMWXHandler circleHandler = new UMWXHandler(getBaseActivity(), "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		circleHandler.setToCircle(true);
		circleHandler.setTargetUrl("");
		circleHandler.setTitle(title);
		circleHandler.addToSocialSDK();
		mController.setShareMedia(new UMImage(getBaseActivity(),
				R.drawable.ic_launcher));
		mController.postShare(getBaseActivity(),
				SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
	}
	
	protected void wxShare(){
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getBaseActivity(), "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxHandler.setTargetUrl("");
		wxHandler.setTitle(title);
		wxHandler.addToSocialSDK();
		mController.setShareMedia(new UMImage(getBaseActivity(),
				R.drawable.ic_launcher));
		mController.postShare(getBaseActivity(),
				SHARE_MEDIA.WEIXIN, mShareListener);
	}
	
	
	/**
	 * Must be called before a share method, since each share sends whatever content the controller
	 * holds at that point.
	 */
	protected void setController(String text){
		mController.setShareContent(text);
	}
	
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			Log.i("test", "mShareListener   onStart");

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			Log.i("test", "mShareListener   onComplete");
			// Only code 200 counts as success.
			if (eCode == 200) {
				getBaseActivity().showToast("分享成功");
			} else if (currentMode == ShareMode.answer) {
				getBaseActivity().showToast("");
			}
		}
	};
}
