package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_RelationListBean;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.RefreshAndLoadMoreListView;

import java.util.ArrayList;

/**
 * 配对列表、我喜欢列表、我看过的人列表通用页面
 * 
 */
public class KJ_RelationListActivity extends BaseTaskActivity implements View.OnClickListener{
	/** 对应互相喜欢界面，标识码 */
	public static final int ACTIVITY_TYPE_BOTH_LIKE_LIST = 1;
	/** 对应我喜欢列表界面，标识码 */
	public static final int ACTIVITY_TYPE_MY_LIKE_LIST = 2;
	/** 对应我看过的人列表界面，标识码 */
	public static final int ACTIVITY_TYPE_I_LOOKED_LIST = 3;

	/** 页面类型，对应以上三个ACTIVITY_TYPE_*常量 */
	private int type;

	/**
	 * The list tracks paging itself: it passes the page to fetch through onFindData, and
	 * onTaskResult updates its first-page, last-page and page-number state.
	 */
	private RefreshAndLoadMoreListView listView;

	private LinearLayout layoutEmpty;
	private LinearLayout layoutHeader;
	private TextView txtEmptyTips;
	private TextView txtLookedAndLikeCount;
	private TextView txtRecentLookedCount;
	private Button btnGotoHomePage;

	/**
	 * Backing data for the adapter; the first page replaces its contents and each later page is
	 * appended.
	 */
	private ArrayList<KJ_RelationListBean.ItemInfo> items = new ArrayList<KJ_RelationListBean.ItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_relation_list_activity);
		// init must run before setTitleBar, findViews and the later loading, because they all
		// branch on type.
		init();
		setTitleBar();
		findViews();
		setListAttribute();
		setListener();

		// Runs last, so the adapter and the page listener are already attached to the list.
		listView.startRefresh();
	}

	private void init() {
		Intent intent = getIntent();
		// The default 0 matches no ACTIVITY_TYPE_* constant, so a missing extra takes the error
		// branch.
		type = intent.getIntExtra("FROM_TAG", 0);
		if (type != ACTIVITY_TYPE_BOTH_LIKE_LIST && type != ACTIVITY_TYPE_MY_LIKE_LIST && type != ACTIVITY_TYPE_I_LOOKED_LIST) {
			showToast(getString(R.string.alert_error_param));
			// finish does not return from onCreate, so the remaining setup still runs; with an
			// invalid type every switch falls through, and findData sends no request.
			finish(ActivityAnim.EXIT_RIGHT);
		}
	}

	private void setTitleBar() {
		visibleTitleBar();
		setLeftBackButton(true);
		switch (type) {
		case ACTIVITY_TYPE_BOTH_LIKE_LIST:
			setTitleText(getString(R.string.txt_both_like));
			break;
		case ACTIVITY_TYPE_MY_LIKE_LIST:
			setTitleText(getString(R.string.txt_my_like));
			break;
		case ACTIVITY_TYPE_I_LOOKED_LIST:
			setTitleText(getString(R.string.txt_people_i_looked));
			break;
		default:
			break;
		}
	}

	private void findViews() {
		listView = (RefreshAndLoadMoreListView) findViewById(R.id.list);
		layoutEmpty = (LinearLayout) findViewById(R.id.layoutEmpty);
		txtEmptyTips = (TextView) findViewById(R.id.txtEmptyTips);
		btnGotoHomePage = (Button) findViewById(R.id.btnGotoHomePage);

		layoutHeader = (LinearLayout) findViewById(R.id.layoutHeader);
		// The header stays hidden until a viewed-list result arrives. The two count views are
		// looked up only for that type, so they stay null for other types, and only that type's
		// branch in onTaskResult uses them.
		layoutHeader.setVisibility(View.GONE);
		if (type == ACTIVITY_TYPE_I_LOOKED_LIST) {
			txtLookedAndLikeCount = (TextView) findViewById(R.id.txtLookedAndLikeCount);
			txtRecentLookedCount = (TextView) findViewById(R.id.txtRecentLookedCount);
		}
	}

	private void setListAttribute() {
		listView.setAdapter(adapter);
		listView.setOnRefreshAndLoadMoreListener(new RefreshAndLoadMoreListView.OnRefreshAndLoadMoreListener() {
			@Override
			public void onFindData(int pageNo) {
				findData(pageNo);
			}
		});
	}

	private void setListener() {
		btnGotoHomePage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGotoHomePage:
			// CLEAR_TOP makes an existing MainActivity instance in the task come forward with the
			// activities above it removed. This page then finishes with its exit animation.
			Intent intent = new Intent(KJ_RelationListActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_is_not_push_type_back_main_activity", true);
			intent.putExtra("extra_back_main_activity_tab_id", 2);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			finish(ActivityAnim.EXIT_RIGHT);
			break;
		}
	}

	private void findData(int pageNo) {
		switch (type) {
		case ACTIVITY_TYPE_BOTH_LIKE_LIST:
			// Each type has its own request code and endpoint, and onTaskResult matches the same
			// codes (307, 78, 309); the page number is sent as a string parameter.
			requestAsync(307, "like/userMutualLike.do", KJ_RelationListBean.class, new String[]{"pageNo", String.valueOf(pageNo)});
			break;
		case ACTIVITY_TYPE_MY_LIKE_LIST:
			requestAsync(78, "like/userLike.do", KJ_RelationListBean.class, new String[]{"pageNo", String.valueOf(pageNo)});
			break;
		case ACTIVITY_TYPE_I_LOOKED_LIST:
			requestAsync(309, "like/userLookList.do", KJ_RelationListBean.class, new String[]{"pageNo", String.valueOf(pageNo)});
			break;
		}
	}

	@Override
	public void onTaskResult(int requestCode, BaseBean result) {
		super.onTaskResult(requestCode, result);
		// Runs for every result, including failures and unrelated request codes, so the refresh
		// indicator always stops.
		listView.onRefreshComplete();
		switch (requestCode) {
		case 307:
		case 78:
		case 309:
			// A failed status leaves items, paging and visibility as they were.
			if (result.isStatusSuccess() || result.isStatusEndPage()) {
				KJ_RelationListBean bean = (KJ_RelationListBean) result;
				// An end-page status still carries data to show, and it also marks the list as
				// being on its last page.
				listView.setLastPage(result.isStatusEndPage());
				// Checked before addOnePageNo, so a refresh of the first page replaces items
				// instead of appending to them.
				if (listView.isFirstPage()) {
					items.clear();
				}
				if (bean.getData() != null 
						&& bean.getData().getList() != null) {
					items.addAll(bean.getData().getList());
					// The page counter moves forward only when a list came back; with a null list
					// the next load asks for the same page again.
					listView.addOnePageNo();
					
					if (type == ACTIVITY_TYPE_I_LOOKED_LIST) {
						layoutHeader.setVisibility(View.VISIBLE);
						String lookAndLikeCount = String.valueOf(bean.getData().getLookNum());
						String lookAndLikeTips = getString(R.string.unit_i_looked_list_header_tips, lookAndLikeCount);
						// 设置Textview中部分文字变色的方法
						SpannableStringBuilder style = new SpannableStringBuilder(lookAndLikeTips);
						int color = getResources().getColor(R.color.color_b272c9);
						// The colour span starts at index 4 and covers the digits of lookNum. For
						// example, lookNum 12 colours indexes 4 and 5 (span end 6, exclusive), so
						// this depends on the string resource putting the number at index 4.
						final int offset = 4;
						style.setSpan(new ForegroundColorSpan(color), offset, offset + lookAndLikeCount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						txtLookedAndLikeCount.setText(style);
						
						txtRecentLookedCount.setText(getString(R.string.unit_i_looked_list_header_tips_2, bean.getData().getRecentLookedNum()));
					}
				}
				adapter.notifyDataSetChanged();
				// Checked after the merge, so a first page that comes back with no list shows the
				// empty state, with tips that depend on type.
				if (items.size() <= 0) {
					listView.setVisibility(View.GONE);
					layoutEmpty.setVisibility(View.VISIBLE);
					
					switch (type) {
					case ACTIVITY_TYPE_BOTH_LIKE_LIST:
						txtEmptyTips.setText(getString(R.string.txt_both_like_list_enpty_tips));
						break;
					case ACTIVITY_TYPE_MY_LIKE_LIST:
						txtEmptyTips.setText(getString(R.string.txt_my_like_list_enpty_tips));
						break;
					case ACTIVITY_TYPE_I_LOOKED_LIST:
						txtEmptyTips.setText(getString(R.string.txt_i_looked_list_enpty_tips));
						break;
					default:
						break;
					}
				} else {
					// The visibility checks only change a view when it is not already in the
					// wanted state.
					if (listView.getVisibility() != View.VISIBLE) {
						listView.setVisibility(View.VISIBLE);
					}
					if (layoutEmpty.getVisibility() != View.GONE) {
						layoutEmpty.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
	}

	/**
	 * Binds each row from items by position: avatar, nickname, gender and age tag, company and
	 * post line, mail button, divider, and a click that opens the user's profile.
	 */
	BaseAdapter adapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.kj_relation_list_item, null);
				holder = new ViewHolder();

				holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
				holder.imgMailIcon = (ImageView) convertView.findViewById(R.id.imgMailIcon);
				holder.txtNickname = (TextView) convertView.findViewById(R.id.txtNickname);
				holder.txtGenderAndAge = (TextView) convertView.findViewById(R.id.txtGenderAndAge);
				holder.txtCompanyAndPosition = (TextView) convertView.findViewById(R.id.txtCompanyAndPosition);
				holder.viewCutLine = (View) convertView.findViewById(R.id.viewCutLine);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final KJ_RelationListBean.ItemInfo item = items.get(position);
			// 当前页面对应在配对列表中时，强行把喜欢状态赋值为约会列表状态3
			if (type == ACTIVITY_TYPE_BOTH_LIKE_LIST) {
				// This changes the stored item itself, so on the mutual-like page every row gets
				// state 3 and its mail button is enabled below.
				item.setLikeState(3);
			}
			
			// When there is no avatar the image is cleared, so a recycled row does not keep the
			// previous user's avatar.
			if (!StringTool.isEmpty(item.getAvatar())) 
			getImageLolder().displayImage(UrlTool.transformUrl(item.getAvatar(), Wowo.listItemAvatarType), holder.imgAvatar, getImageOptions(ImageOptionsManager.ImageOptionsStyle.RIGHT_LIST_ITEM_AVATAR));
			else
			holder.imgAvatar.setImageDrawable(null);

			holder.txtNickname.setText(item.getNickName());

			// Any gender that StringTool.isMale rejects, including empty, gets the female styling.
			if (StringTool.isMale(item.getGender())) {
				holder.txtGenderAndAge.setBackgroundResource(R.drawable.agetag_male);
				holder.txtGenderAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_age_male, 0, 0, 0);
			} else {
				holder.txtGenderAndAge.setBackgroundResource(R.drawable.agetag_female);
				holder.txtGenderAndAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_age_female, 0, 0, 0);
			}
			holder.txtGenderAndAge.setText(String.valueOf(item.getAge()));

			// Both parts present gives "Company·Post", one part gives just that part, and neither
			// gives an empty string.
			if (StringTool.isEmpty(item.getCompanyShortName())) {
				if (!StringTool.isEmpty(item.getPost())) {
					holder.txtCompanyAndPosition.setText(item.getPost());
				} else {
					holder.txtCompanyAndPosition.setText("");
				}
			} else {
				if (!StringTool.isEmpty(item.getPost())) {
					holder.txtCompanyAndPosition.setText(item.getCompanyShortName() + "\u00b7" + item.getPost());
				} else {
					holder.txtCompanyAndPosition.setText(item.getCompanyShortName());
				}
			}

			// The listener is replaced on every bind, so it always uses this row's item rather
			// than the item from the row's earlier use.
			holder.imgMailIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoMailActivity(item.getUserId(), item.getNickName());
				}
			});
			// Mail is enabled only for like state 3; the listener stays attached, but a disabled
			// view does not receive clicks.
			if (item.getLikeState() == 3) {
				holder.imgMailIcon.setEnabled(true);
			} else {
				holder.imgMailIcon.setEnabled(false);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoThirdProfileActivity(item.getUserId());
				}
			});

			// The last row hides its divider; INVISIBLE keeps the space it takes in the layout.
			if (position == items.size() - 1) {
				holder.viewCutLine.setVisibility(View.INVISIBLE);
			} else {
				holder.viewCutLine.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the position; items has no stable ids.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}
	};

	/**
	 * Kept in the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		ImageView imgAvatar;
		ImageView imgMailIcon;
		TextView txtNickname;
		TextView txtGenderAndAge;
		TextView txtCompanyAndPosition;

		View viewCutLine;
	}

	private void gotoMailActivity(String objUserId, String nickName) {
		// An empty user id does nothing, so no mail page opens without a target.
		if (!StringTool.isEmpty(objUserId)) {
			Intent intent = new Intent(this, KJ_MailContentActivity.class);

			intent.putExtra("objUserId", objUserId);
			intent.putExtra("nickName", nickName);

			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		}
	}

	/**
	 * An empty user id does nothing, so no profile page opens.
	 */
	private void gotoThirdProfileActivity(String userId) {
		if (!StringTool.isEmpty(userId)) {
			Intent intent = new Intent(this, YL_ThirdProfileActivity.class);
			intent.putExtra("userId", userId);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		}
	}
}
