/*
 * Queues mutual-like notices and shows them one at a time in a single reusable dialog. Callers
 * first register swiped cards with addToLiked. When a like response for one of those users
 * arrives, addToBothLike turns it into a LikeWarn and queues it. showLikeWarnDlg then takes the
 * head of the queue into the dialog, which is built on the first show; its cancel and dismiss
 * listeners call showLikeWarnDlg again, so the queue drains one notice per dismissal.
 */
package com.fentetix.tinder.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.activity.KJ_MailContentActivity;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.LikeBean;
import com.fentetix.tinder.task.bean.SwipeCardBeans;
import com.fentetix.tinder.utility.CommonTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class LikeWarnDlg {

	private BaseActivity context;
	private Dialog dlg;

	/**
	 * Cards swiped on but not yet matched, keyed by userId; an entry is removed by the first
	 * addToBothLike call for that user.
	 */
	private Map<String, SwipeCardBeans.SwipeCardBean> likedUsers;
	/**
	 * Pending notices in arrival order; showLikeWarnDlg removes the head each time it opens the
	 * dialog.
	 */
	private Queue<LikeWarn> hasLikedUsers;
	private TextView likeDays;
	private ImageView meHeadIcon, otherHeadIcon;

	/**
	 * The notice currently on screen; the start-chat button reads its user id, so it is set before
	 * the dialog is shown.
	 */
	private LikeWarn bean;

	public LikeWarnDlg(BaseActivity mContext) {
		context = mContext;
		likedUsers = new HashMap<String, SwipeCardBeans.SwipeCardBean>();
		hasLikedUsers = new LinkedList<LikeWarnDlg.LikeWarn>();
	}

	/**
	 * Called only from showLikeWarnDlg while dlg is still null, so the view fields stay bound to
	 * this one dialog.
	 */
	private void initDlg() {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_both_like_tips, null);

		likeDays = (TextView) view.findViewById(R.id.txtLikeDay);
		meHeadIcon = (ImageView) view.findViewById(R.id.imgMyAvatar);
		otherHeadIcon = (ImageView) view.findViewById(R.id.imgObjAvatar);

		view.findViewById(R.id.imgClose).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideLikeWarnDlg();
					}
				});

		view.findViewById(R.id.btnBeginTalking).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideLikeWarnDlg();
						Intent intent = new Intent(context,
								KJ_MailContentActivity.class);
						intent.putExtra("objUserId", bean.bean.userId);
						context.gotoActivity(intent,
								BaseActivity.ActivityAnim.ENTER_LEFT);
					}
				});

		dlg = new Dialog(context, R.style.popup_dlg_style);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(view);

		Window window = dlg.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Fixed window of 295 by 340 dp, converted to pixels for the device density.
		wlp.width = CommonTool.dip2px(context, 295);
		wlp.height = CommonTool.dip2px(context, 340);
		window.setAttributes(wlp);

		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Posting defers the next show until the dismissal has finished, so isShowing is
				// false when showLikeWarnDlg checks it. A cancel also fires the dismiss listener,
				// giving two posts; the second finds the next notice already showing, or an empty
				// queue, and does nothing.
				likeDays.post(new Runnable() {

					@Override
					public void run() {
						showLikeWarnDlg();
					}
				});
			}
		});
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				likeDays.post(new Runnable() {

					@Override
					public void run() {
						showLikeWarnDlg();
					}
				});
			}
		});

	}

	/**
	 * Responses for users not added through addToLiked are ignored.
	 */
	public void addToBothLike(LikeBean.Data likeb) {

		SwipeCardBeans.SwipeCardBean cardBean = likedUsers.get(likeb
				.getObjUserId());

		LikeWarn likeWarn;
		if (cardBean != null) {
			// A notice is queued only when both the like-days text and the avatar URL are
			// non-empty.
			if (!TextUtils.isEmpty(likeb.getLikeDays())
					&& !TextUtils.isEmpty(likeb.getAvatar())) {
				likeWarn = new LikeWarn();
				likeWarn.bean = cardBean;
				likeWarn.likedDays = likeb.getLikeDays();
				likeWarn.meHeadIconUrl = likeb.getAvatar();
				hasLikedUsers.add(likeWarn);
			}

			// The entry is dropped even when no notice was queued, so a second response for the
			// same user has no effect.
			likedUsers.remove(likeb.getObjUserId());
		}
	}

	public void addToLiked(SwipeCardBeans.SwipeCardBean cardBean) {
		if (cardBean != null) {
			// Cards whose liked value is 1 or 3 are never tracked, so they never produce a notice;
			// a repeated userId overwrites the earlier card.
			if ((cardBean.liked != 1) && (cardBean.liked != 3)) {
				likedUsers.put(cardBean.userId, cardBean);
			}
		}
	}

	public void hideLikeWarnDlg() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	public void showLikeWarnDlg() {
		// Does nothing while a notice is visible or the queue is empty.
		if (dlg == null || !dlg.isShowing()) {
			if (hasLikedUsers.size() > 0) {
				bean = hasLikedUsers.remove();
				if (dlg == null) {
					initDlg();
				}

				ImageLoader.getInstance().displayImage(
						UrlTool.transformUrl(bean.meHeadIconUrl,
								Wowo.myAvatarType), meHeadIcon,
						context.getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR));
				ImageLoader.getInstance().displayImage(
						UrlTool.transformUrl(bean.bean.avatar,
								Wowo.myAvatarType), otherHeadIcon,
						context.getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR));

				// The pronoun follows the logged-in account's gender: txt_he for a non-male
				// account, txt_she for a male one.
				if (!StringTool.isMale(Wowo.loginAccount.getGender())) {
					likeDays.setText(context.getString(
							R.string.unit_dialog_tips_both_like_day,
							context.getString(R.string.txt_he), bean.likedDays));
				} else {
					likeDays.setText(context.getString(
							R.string.unit_dialog_tips_both_like_day,
							context.getString(R.string.txt_she), bean.likedDays));
				}

				dlg.show();
			}
		}
	}

	public static class LikeWarn {
		public SwipeCardBeans.SwipeCardBean bean;
		public String meHeadIconUrl;
		public String likedDays;
	}
}
