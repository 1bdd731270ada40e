/*
 * Searches companies by name through a paged server request and shows the matches in a list. When
 * the user picks a company and confirms, its name, id and logo are passed with the user profile to
 * the next registration screen. init reads the starting text and the origin tag from the intent
 * and sends the first request. onTaskResult fills ruleSets through convertCompanyInfo2ViewRule and
 * advances mCurrentPageIndex, which the search, pull-down and scroll-to-bottom listeners reset or
 * reuse. fromtag decides in backForInfo which screen receives the choice, while the bottom link
 * opens a company request screen instead.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_SearchCompanyBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoMobclickAgent;
import com.fentetix.tinder.utility.WowoTool;
import com.fentetix.tinder.widget.KJ_SearchView;
import com.fentetix.tinder.widget.dialog.CustomDialog;
import com.fentetix.tinder.widget.listview.BaseSimpleAdapter;
import com.fentetix.tinder.widget.listview.ViewRule;
import com.fentetix.tinder.widget.listview.ViewRuleSet;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class KJ_SearchCompanyNextActivity extends InvitationBaseActivity {

	private KJ_SearchView searchView;
	private String searchContent;
	/**
	 * Backing list shared with the adapter. Rows are appended in server order and cleared only
	 * when a page-1 result arrives.
	 */
	private ArrayList<ViewRuleSet> ruleSets;
	private BaseSimpleAdapter adapter;
	private PullToRefreshListView listView;
	private TextView note;
	/**
	 * Compared against FROM_TAG_ and FROM_TAG_USERINFO3. Any other value, including 0 when the
	 * extra is absent, sends the choice to KJ_CreateAccountActivity.
	 */
	private int fromtag;
	/**
	 * Set only when a pull from the top is released, so onRefresh can tell a real pull-down from
	 * other refresh calls.
	 */
	private boolean mIsPullRefresh;
	private RelativeLayout rl_bootom;
	/**
	 * Last submitted search text. Paging, pull-to-refresh and the confirm buttons reuse it rather
	 * than what is currently typed.
	 */
	private String oldSearchContent;
	private TextView tv_bootom;
	private String inviterName;
	private String inviterCompanyId;
	private String inviterCompanyName;
	private UserBean userBean;
	/**
	 * Intent extras kept so the bottom link can forward them, with the profile replaced, to the
	 * request screen. It stays null when the intent had no extras.
	 */
	private Bundle bundle;
	public static final int FROM_TAG_NORMAL = 0;
	public static final int FROM_TAG_ = 1;
	/**
	 * 从userinfo3页面添加公司信息
	 */
	public static final int FROM_TAG_USERINFO3 = 2;

	/** 当期页的索引, 翻页用得到 */
	private int mCurrentPageIndex = 1;
	/** 标示是否是最后一页 */
	private boolean mIsLastPage = false;

	@Override
	void findViews() {
		tv_bootom = (TextView) findViewById(R.id.tv_bootom);
		rl_bootom = (RelativeLayout) findViewById(R.id.rl_bootom);

		searchView = (KJ_SearchView) findViewById(R.id.searchview);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		note = (TextView) findViewById(R.id.textView2);
		// Hidden until a result comes back with no matches.
		note.setVisibility(View.GONE);
	}

	@Override
	void init() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			searchContent = bundle.getString("companyName");
			oldSearchContent = searchContent;
			fromtag = bundle.getInt("FROM_TAG");
			userBean = (UserBean) bundle.getSerializable("userProfile");
			// The first request goes out here for page 1. An empty name sends nothing, so the list
			// stays hidden.
			findData(searchContent);
			inviterName = bundle.getString("inviter_name");
			inviterCompanyId = bundle.getString("inviter_company_id");

			inviterCompanyName = bundle.getString("inviter_company_name");

		}
		// A profile always exists after this, so the later setFromtag and setCompany calls have an
		// object to write to even without extras.
		if (userBean == null) {
			userBean = new UserBean();
		}
		userBean.setFromtag(fromtag);

		if (!StringTool.isEmpty(inviterName)) {
			String inviterContent = StringTool.ComposeString(this,
					R.string.text_inviter_remind, inviterName);
			SpannableStringBuilder builder = new SpannableStringBuilder(
					inviterContent);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					WowoTool.getColor(this, R.color.btn_text_green));

			// Colours the first inviterName.length() characters of the composed remind text green.
			builder.setSpan(foregroundColorSpan, 0, inviterName.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		}
		searchView.setSearchButtonBg(KJ_SearchView.StartType.BTN_TYPE,
				R.drawable.kj_wowo_search_btn_selector);
		searchView.setSearchBtnTextContent(R.string.btn_search);
		searchView.setHeaderImgSrc(R.drawable.kj_wowo_user_company);
		searchView.setBtnTextSize(18);

		setTitleText(getResources().getString(
				R.string.text_title_company_search));

		ruleSets = new ArrayList<ViewRuleSet>();

		adapter = new BaseSimpleAdapter(this,
				R.layout.wowo_search_company_item, ruleSets);

		// Pulling is disabled, so further pages are loaded by the last-item-visible listener.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		listView.setAdapter(adapter);

		// Kept hidden until the first result arrives.
		listView.setVisibility(View.GONE);
	}

	/**
	 * Sends request 1030 for the given text and the current mCurrentPageIndex. Callers set the
	 * index first, and empty text sends nothing, so no result callback follows.
	 */
	private void findData(String strSearch) {

		if (!TextUtils.isEmpty(strSearch)) {
			System.out.println(strSearch);
			requestAsync(1030,
					"company/searchCompany.do", KJ_SearchCompanyBean.class,
					new String[] { "messageKey", strSearch, "pageIndex", "" + mCurrentPageIndex });
		}
	}

	@Override
	public void onTaskResult(int type, BaseBean bean) {
		// Ends any refresh animation and shows the bottom link whatever the outcome.
		listView.onRefreshComplete();
		rl_bootom.setVisibility(View.VISIBLE);
		// A failed result switches the footer to the failed style, then still goes through the
		// status checks below.
		if (bean.isFailed()) {
			adapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Failed, true);
		}

		// Success, empty and end-of-page results all carry a list to show. Any other status leaves
		// the current rows untouched.
		if (bean.isStatusSuccess() || bean.isStatusEmpty()
				|| bean.isStatusEndPage()) {

			// A page-1 result replaces the rows and later pages append, so a new search or
			// pull-down that reset the index to 1 starts from an empty list.
			if (mCurrentPageIndex == 1) {
				ruleSets.clear();
			}
			KJ_SearchCompanyBean companyBean = (KJ_SearchCompanyBean) bean;
			if (companyBean.getData() != null
					&& companyBean.getData() != null) {
				showLayout(oldSearchContent, true);
				// Advances after each accepted page. For example, after page 1 loads it becomes 2,
				// and the next bottom scroll asks for page 2.
				mCurrentPageIndex++;
				convertCompanyInfo2ViewRule(companyBean.getData());
				// An empty page hides the list and shows the note instead.
				if (companyBean.getData().size() > 0) {
					this.noteViewControl(false);
					listView.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.GONE);
					this.noteViewControl(true);
				}
			} else {
				showLayout(oldSearchContent, false);
				listView.setVisibility(View.GONE);
				this.noteViewControl(true);
			}

			// End-of-page sets mIsLastPage to stop further scroll loads and hides the loading
			// footer. Otherwise the footer shows the loading style for the next page.
			if (bean.isStatusEndPage()) {
				mIsLastPage = true;
				adapter.invisibleRefreshItem();
				listView.setFooterDividersEnabled(true);
			} else {
				adapter.visibleRefreshItem();
				adapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Loading, false);
				listView.setFooterDividersEnabled(false);
			}
			adapter.notifyDataSetChanged();
		} else {
			showLayout(oldSearchContent, false);
		}

		// The progress dialog is dismissed for every result, whichever path started the request.
		dismissCustomProgressDialog();
		super.onTaskResult(type, bean);
	}

	// 控制列表的显示
	private void showLayout(String txt, boolean isShowLayout) {

		layoutControl(isShowLayout);
	}

	private void layoutControl(boolean isShow) {
		if (isShow) {
			this.listView.setVisibility(View.VISIBLE);
			System.err.println("show");
		} else {
			this.listView.setVisibility(View.VISIBLE);
		}

	}

	private void noteViewControl(boolean isShow) {
		// Maps the flag to VISIBLE or GONE.
		int visibility = isShow ? View.VISIBLE : View.GONE;

		note.setVisibility(visibility);
	}

	/**
	 * 转换数据结构，用于加载于adapter
	 */
	private ArrayList<ViewRuleSet> convertCompanyInfo2ViewRule(
			List<KJ_SearchCompanyBean.CompanyInfo> posts) {

		// Appends one row per company, keyed by the company id. Ids already in ruleSets are
		// skipped by contains, which uses ViewRuleSet equality, so a company repeated across pages
		// appears once.
		for (int i = 0; i < posts.size(); i++) {
			KJ_SearchCompanyBean.CompanyInfo company = posts.get(i);

			ViewRuleSet ruleSet = ViewRuleSet.buildViewRuleSet("" + company.getCompanyId());
			if (!ruleSets.contains(ruleSet)) {
				ViewRule rule = ViewRule.instance();
				ViewRule rule1 = ViewRule.instance();
				ViewRule rule2 = ViewRule.instance();

				ruleSet.addRule(R.id.companyname_text, rule);
				rule.setText(TextUtils.isEmpty(company.getCompanyName()) ? "" : company.getCompanyName());

				ruleSet.addRule(R.id.companyindustry_text, rule1);
				ruleSet.addRule(R.id.jioncompanynumber_text, rule2);

				rule.setText(TextUtils.isEmpty(company.getCompanyName()) ? ""
						: company.getCompanyName());
				// Industry and member-count rows get fallback text when empty but are set to GONE,
				// so only the company name shows.
				rule1.setText(TextUtils.isEmpty(company.getIndustry()) ? "互联网"
						: company.getIndustry());
				rule2.setText(TextUtils.isEmpty(company.getRegisterNum()) ? "300人加入"
						: company.getRegisterNum());
				rule1.setVisible(View.GONE);
				rule2.setVisible(View.GONE);

				// The company object is kept as the tag so a click can hand its name, id and logo
				// to backForInfo.
				ruleSet.setTag(company);
				ruleSets.add(ruleSet);
			}

		}
		// Returns the same shared list it filled.
		return ruleSets;
	}

	@Override
	void setContentView() {
		setContentView(R.layout.kj_next_search_list_activity);
	}

	@Override
	void setListeners() {

		// Skips the search and opens the company request screen. It forwards the original extras
		// with the updated profile and passes the profile's mobile number.
		tv_bootom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KJ_SearchCompanyNextActivity.this,
						KJ_CompanyRequestActivity.class);

				if (fromtag == FROM_TAG_) {
					userBean.setFromtag(FROM_TAG_);
				}
				WowoMobclickAgent.onEvent("register_03");
				bundle.putSerializable("userProfile", userBean);
				intent.putExtras(bundle);
				intent.putExtra(KJ_CompanyRequestActivity.EXTRA_PHONE, userBean.getMobile());
				gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
			}
		});

		searchView.setListener(new KJ_SearchView.onSearchListener() {

			@Override
			public void onSearch(String str) {
				// An empty query only shows a toast. A non-empty one resets paging to page 1 and
				// remembers the text for later pages.
				if (StringTool.isEmpty(str)) {
					showToast(R.string.error_search_content_empty);
				} else {
					showCustomProgressDialog();
					oldSearchContent = str;
					mCurrentPageIndex = 1;
					mIsLastPage = false;
					findData(str);
				}
			}
		});

		searchView.setTouch(new KJ_SearchView.onTouchListener() {

			@Override
			public void onTouch() {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position - 1 skips the header row the pull-to-refresh list places before the
				// adapter rows, so position 1 maps to ruleSets index 0.
				ViewRuleSet set = ruleSets.get(position - 1);
				KJ_SearchCompanyBean.CompanyInfo company = (KJ_SearchCompanyBean.CompanyInfo) set.getTag();
				backForInfo(company.getCompanyName(),
						company.getCompanyId() + "", company.getCompanyLogo());
			}
		});

		/* 设置下拉刷新事件 */
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 只有真正下拉时才重新加载
				if (mIsPullRefresh) {
					// 初始化页面
					mCurrentPageIndex = 1;
					// 所有标示也初始化
					mIsLastPage = false;
					// 向服务器加载数据
					findData(oldSearchContent);
				}
				// Cleared after every refresh, so a reload needs another release from the top.
				mIsPullRefresh = false;
			}

		});

		/* 监听下拉刷新是否执行 */
		listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					com.fentetix.tinder.widget.listview.library.PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// 如果是下拉刷新，则打开flag，为下拉事件发出网络请求数据
				if (PullToRefreshBase.Mode.PULL_FROM_START == direction
						&& PullToRefreshBase.State.RELEASE_TO_REFRESH == state) {
					mIsPullRefresh = true;
				}
			}
		});

		/* 滚动归底 */
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// 归底之后加载下一页数据
				// 如果不是最后一页
				if (!mIsLastPage) {
					// 加载数据
					findData(oldSearchContent);
					adapter.setLoadItemStyle(BaseSimpleAdapter.LoadItemStyle.Loading, true);
				}
			}
		});
	}

	/**
	 * The confirm buttons submit the last searched text as a company name only, with no id or
	 * logo. Other view ids are ignored.
	 */
	class ConfirmBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (StringTool.isEmpty(oldSearchContent)) {
				showToast(R.string.error_search_content_empty);
			} else {
				switch (v.getId()) {
				case R.id.confim_btn:
				case R.id.confim_btn1:
					backForInfo(oldSearchContent);
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Picks the target screen from fromtag and copies one to three strings as name, id and icon
	 * extras. Only with three strings are they also written into the profile; for example, a row
	 * click passes (name, "42", logo). With at least one string the profile is attached and the
	 * user must confirm in a dialog before navigating.
	 */
	private void backForInfo(String... strings) {
		Intent intent = null;

		if (fromtag == FROM_TAG_) {
			intent = new Intent(KJ_SearchCompanyNextActivity.this,
					KJ_InvitationUserInfo3_Activity.class);
		} else if (fromtag == FROM_TAG_USERINFO3) {
			intent = new Intent(KJ_SearchCompanyNextActivity.this,
					KJ_InvitationUserInfo3_Activity.class);
			// CLEAR_TOP returns to an existing user-info screen instead of stacking a new one on
			// top of it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent = new Intent(KJ_SearchCompanyNextActivity.this,
					KJ_CreateAccountActivity.class);
		}
		if (strings != null) {
			if (strings.length == 1) {
				intent.putExtra("companyName", strings[0]);
			} else if (strings.length == 2) {
				intent.putExtra("companyName", strings[0]);
				intent.putExtra("companyId", strings[1]);
			} else if (strings.length == 3) {
				intent.putExtra("companyName", strings[0]);
				intent.putExtra("companyId", strings[1]);

				intent.putExtra("companyIcon", strings[2]);

				userBean.setCompanyName(strings[0]);
				userBean.setCorporationId(strings[1]);
				userBean.setCompanyIcon(strings[2]);

			}
			userBean.setFromtag(fromtag);

			if (strings.length > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("userProfile", userBean);
				intent.putExtras(bundle);
				userConfirm(intent, strings[0]);
			}
		}

	}

	/**
	 * Shows a dialog that names the chosen company. The left button only closes it; the right one
	 * opens the prepared intent and finishes this screen.
	 */
	private void userConfirm(final Intent intent, String info) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(R.string.re_text_confirm_info_title)
				.setMessage("你正在以" + info + "的身份注册本应用，我们将在稍后步骤要求严格的验证。")
				.setLeftButton(R.string.re_button_confirm_info_content_left,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})
				.setRightButton(R.string.re_button_confirm_info_content_right,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								gotoActivityAndFinish(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
							}
						});
		customBuilder.create().show();
	};
}
