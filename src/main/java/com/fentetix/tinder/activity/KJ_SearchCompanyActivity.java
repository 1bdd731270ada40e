/*
 * Lets a user pick a company during sign-up. The screen reads a UserBean from the userProfile
 * extra, or makes an empty one, sets up the search bar and requests the top companies with code
 * 106. A tap, touch or search submit on the search bar opens KJ_SearchCompanyNextActivity with the
 * same user bean. Returned companies fill a row of recommendation views. Choosing one writes the
 * company's name, id and logo into both the user bean and an intent, then asks for confirmation
 * before returning the result or opening KJ_CreateAccountActivity.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_SearchCompanyBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.utility.WowoMobclickAgent;
import com.fentetix.tinder.widget.KJ_SearchView;
import com.fentetix.tinder.widget.dialog.CustomDialog;

import java.util.ArrayList;

public class KJ_SearchCompanyActivity extends InvitationBaseActivity {
	/**
	 * Profile carried through the sign-up flow. It is non-null once init has run, and confirm
	 * changes it in place.
	 */
	private UserBean userBean;
	private KJ_SearchView searchView;
	private LinearLayout mLlMayBeLike;
	private LinearLayout mLlMayBeLikeLayoutRoot;

	@Override
	void setContentView() {
		setContentView(R.layout.kj_wowo_search_list_activity);
	}

	@Override
	void findViews() {
		searchView = (KJ_SearchView) this.findViewById(R.id.searchview);
		mLlMayBeLike = (LinearLayout) this.findViewById(R.id.mayBeLikeLayout);
		mLlMayBeLikeLayoutRoot = (LinearLayout) this.findViewById(R.id.llMabeLikeLayoutRoot);
	}
	
	@Override
	void init() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			userBean = (UserBean) bundle
					.getSerializable("userProfile");
		}
		
		// This fallback lets the listeners and confirm call setters on userBean without a null
		// check.
		if (userBean == null) {
			userBean = new UserBean();
		}
		
		searchView.setSearchButtonBg(KJ_SearchView.StartType.BTN_TYPE, R.drawable.kj_wowo_search_btn_selector);
		searchView.setSearchBtnTextContent(R.string.btn_search);
		searchView.setHeaderImgSrc(R.drawable.kj_wowo_user_company);
		searchView.setBtnTextSize(18);
		setTitleText(getResources().getString(R.string.text_title_company_search));
		
		// The recommendation request is sent once, at the end of init, after the search view is
		// configured.
		findData();
		
	}

	@Override
	void setListeners() {
		
		//监听点击编辑框事件
		searchView.setEidtTextOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KJ_SearchCompanyActivity.this, KJ_SearchCompanyNextActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userProfile", userBean);
				intent.putExtras(bundle);
				KJ_SearchCompanyActivity.this.gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			}
		});
		
		//监听点击EditTextfocus获取
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KJ_SearchCompanyActivity.this, KJ_SearchCompanyNextActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userProfile", userBean);
				intent.putExtras(bundle);
				KJ_SearchCompanyActivity.this.gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			}
		});
		
		// A submitted search opens the same next screen as the click and touch handlers, carrying
		// only the user bean.
		searchView.setListener(new KJ_SearchView.onSearchListener() {
			@Override
			public void onSearch(String message) {
				Intent intent = new Intent(KJ_SearchCompanyActivity.this, KJ_SearchCompanyNextActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userProfile", userBean);
				intent.putExtras(bundle);
				KJ_SearchCompanyActivity.this.gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			}
		});
		
		//监听EditText Touch事件
		searchView.setTouch(new KJ_SearchView.onTouchListener() {
			@Override
			public void onTouch() {
				Intent intent = new Intent(KJ_SearchCompanyActivity.this, KJ_SearchCompanyNextActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userProfile", userBean);
				intent.putExtras(bundle);
				KJ_SearchCompanyActivity.this.gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			}
		});
	}

	private void findData() {
		requestAsync(106, "company/topCompany.do", KJ_SearchCompanyBean.class);
	}

	@Override
	public void onTaskResult(int requestCode, BaseBean resultBean) {
		
		// Success, empty and end-page results are all accepted. The cast does not check
		// requestCode because code 106 is the only request this class sends.
		if (resultBean.isStatusSuccess()|| resultBean.isStatusEmpty() || resultBean.isStatusEndPage()) {
			
			KJ_SearchCompanyBean bean = (KJ_SearchCompanyBean) resultBean;
			
			// When the data list is null, the recommendation area is left as it was.
			if( bean.getData() != null &&  bean.getData() != null){
				ArrayList<KJ_SearchCompanyBean.CompanyInfo> list = bean.getData();
				showMayYouLikeView(list);
			}
		}
		
		// The progress dialog is dismissed for every result, before the base class handles it.
		dismissCustomProgressDialog();
		super.onTaskResult(requestCode, resultBean);
	}

	private void showMayYouLikeView(ArrayList<KJ_SearchCompanyBean.CompanyInfo> list) {
		
		// An empty list hides the whole section, and the clear below still removes entries from
		// any earlier result.
		if (list == null || list.size() < 1) {
			mLlMayBeLikeLayoutRoot.setVisibility(View.GONE);
		} else {
			mLlMayBeLikeLayoutRoot.setVisibility(View.VISIBLE);
		}
		
		// Clearing first keeps a repeated result from adding duplicate company rows.
		mLlMayBeLike.removeAllViews();
		for (final KJ_SearchCompanyBean.CompanyInfo companyInfo : list) {
			addRecommedCompanyView(companyInfo);
		}
	}
	
	private void addRecommedCompanyView(final KJ_SearchCompanyBean.CompanyInfo companyInfo){
		
		View layout = LayoutInflater.from(this).inflate(
				R.layout.join_company_list_item, null);
		TextView txtCompanyName = (TextView) layout.findViewById(R.id.companyName);
		TextView txtNumber = (TextView) layout.findViewById(R.id.number);
		ImageView imgCompanyIcon = (ImageView) layout.findViewById(R.id.companyIcon);
		
		txtCompanyName.setText(companyInfo.getCompanyShortName());
		// The registered count is followed by the text suffix, so 35 is shown as "35 人".
		txtNumber.setText(companyInfo.getRegisterNum() + " 人");
		
		DisplayImageOptions options = getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND);
		getImageLolder().displayImage(
				UrlTool.transformUrl(companyInfo.getCompanyLogo(),
						Wowo.photoCompanyIconType), 
				imgCompanyIcon, 
				options);
					
		mLlMayBeLike.addView(layout);
		
		// A tap logs the register_01 event and then starts confirmation for this company.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				WowoMobclickAgent.onEvent("register_01");
				
				// The full company name is passed here, while the row itself shows the short name.
				confirm(userBean, companyInfo.getCompanyName(),companyInfo.getCompanyId(), companyInfo.getCompanyLogo());
			}
		});
	}

	/**
	 * The name goes under both companyName and searchContent. The id is turned into a string, so
	 * 42 becomes "42", both as an extra and as the corporation id. The userBean passed in is the
	 * activity's field, so these setters change the shared profile before the user confirms.
	 */
	private void confirm(UserBean userBean, String value, int companyId, String companyIcon) {
		Intent intent = new Intent(KJ_SearchCompanyActivity.this,
				KJ_CreateAccountActivity.class);
		intent.putExtra("companyName", value);
		intent.putExtra("searchContent", value);
		intent.putExtra("companyId", "" + companyId);
		intent.putExtra("companyIcon", companyIcon);

		Bundle bundle = new Bundle();
		userBean.setCompanyName(value);
		userBean.setCorporationId("" + companyId);
		userBean.setCompanyIcon(companyIcon);
		bundle.putSerializable("userProfile", userBean);
		intent.putExtras(bundle);
		
		userConfirm(intent, value);
	}
	
	// 二次确认
	private void userConfirm(final Intent intent, String companyName) {

		// The left button only closes the dialog. The right button returns the company to a caller
		// waiting for a result, or else opens account creation; either way this screen finishes.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// The message is built by putting the chosen full company name into the text.
		builder.setTitle(R.string.re_text_confirm_info_title)
				.setMessage("你正在以" + companyName + "的身份注册本应用，我们将在稍后步骤要求严格的验证。")
				.setLeftButton(R.string.re_button_confirm_info_content_left,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling only closes the dialog. The company values already
								// written into userBean by confirm stay in place.
								dialog.cancel();
							}
						}).setRightButton(
						R.string.re_button_confirm_info_content_right,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// getCallingActivity is non-null only when this screen was started
								// for a result, and then the caller gets the prepared intent, with
								// its extras and user bean, as result data.
								if (getCallingActivity() != null) {
									setResult(RESULT_OK, intent);
									finish();
								} else {
									gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
								}
							}
						});
		builder.create().show();
	}
}
