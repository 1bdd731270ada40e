/*
 * Profile screen that shows and edits the logged-in user's photos, nickname, signature, position
 * and company. onCreate wires the views and requests user/userDetail.do, and the response in
 * onTaskResult becomes profileData, which every refresh method renders. Text edits open
 * KJ_ModifyInfoActivity and come back through onActivityResult, which updates profileData locally
 * and marks the field as state 1. Photo changes arrive as a local broadcast, and nickname or
 * position changes are broadcast once on destroy.
 */
package com.fentetix.tinder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.adapter.CoverPhotoAdapter;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.PhotoInfo;
import com.fentetix.tinder.task.bean.YL_PersonalProfileBean;
import com.fentetix.tinder.utility.CommonTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.SquareViewPager;

import java.util.ArrayList;

public class YL_ProfileEditActivity extends BaseTaskActivity implements View.OnClickListener{

	private TextView txtBothLikeCount, txtPhotoCount, txtNickname, txtSignature, txtPosition, txtCompany;
	private RelativeLayout layoutNickname, layoutSignature, layoutPosition;
    private LinearLayout layoutPagerNo;
    private SquareViewPager viewPager;

    private LocalBroadcastManager localBroadcastManager;

    private CoverPhotoAdapter adapter;

    //viewPager当前点标记的位置
    private int lastPosition = 0;
    //当前未获取到焦点的宽度
    private int dotWidth = 0;
    //未获取焦点的点的外边距
    private int dotMargin = 0;
    //记录圆点View
    private ArrayList<View> viewsPagerNo;

    private Handler handler;
    /**
     * Set only when the nickname or position changes; onDestroy sends intentRefreshMe only if this
     * is true.
     */
    private boolean isRefreshMeFragment;
    /**
     * Collects the changed nickName and position extras; a later edit of the same field overwrites
     * the earlier extra.
     */
    private Intent intentRefreshMe;

    /**
     * Null until the first successful detail request, so the click handlers check it before
     * opening an editor.
     */
    private YL_PersonalProfileBean.Data profileData;
    
    /**
     * Warning icon drawn left of a field whose state is 2; the refresh methods clear it for any
     * other state.
     */
    private Drawable drawableUnpass;
    
  //从相册返回结果整理
    private BroadcastReceiver mPhotoListChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A full photo list replaces the current photos; without one, the update flag alone
            // triggers a fresh detail request.
            if (intent != null) {
                ArrayList<PhotoInfo> list = (ArrayList<PhotoInfo>) intent.getSerializableExtra("extra_photo_list");
                if (list != null) {
                    int len = list.size();
                    // Photos with verified 2 are removed in place, and stepping i and len back
                    // re-checks the element that shifted into the freed slot: for [A(2), B(2), C],
                    // B moves to index 0 and is removed, then C is kept.
                    for (int i = 0; i < len; i++) {
                        if (list.get(i).getVerified() == 2) {        //未通过审核状态
                            list.remove(i);
                            i--;
                            len--;
                        }
                    }
                    profileData.setPhotoUrls(list);
                    refreshPhotoList();
                }
                else {
                	boolean isUpdate = intent.getBooleanExtra("extra_is_update_photo_list", false);
                	if(isUpdate){
                		findData();
                	}
                }
            }
        }
    };

    /**
     * Adds one dot per photo, each dotWidth square with dotMargin on both sides; the first is
     * highlighted to match lastPosition 0.
     */
    private void buildDotView(int size) {
        View view;
        for (int i = 0; i < size; i++) {
            view = new View(this);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.register_depth_point);
            }
            else {
                view.setBackgroundResource(R.drawable.photo_view_pager_white_dot);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotWidth);        //计算圆点间距
            params.setMargins(dotMargin, 0, dotMargin, 0);
            layoutPagerNo.addView(view, params);
            viewsPagerNo.add(view);
        }
    }
    
    /**
     * The dialog shown here is dismissed when result 210 reaches onTaskResult.
     */
    private void findData(){
    	showCustomProgressDialog();
    	requestAsync(210, "user/userDetail.do", YL_PersonalProfileBean.class);
    }

    private void findView(){
		txtBothLikeCount = (TextView) findViewById(R.id.txtBothLikeCount);
		txtPhotoCount = (TextView) findViewById(R.id.txtPhotoCount);
		txtNickname = (TextView) findViewById(R.id.txtNickname);
		txtSignature = (TextView) findViewById(R.id.txtSignature);
		layoutNickname = (RelativeLayout) findViewById(R.id.layoutNickname);
		layoutSignature = (RelativeLayout) findViewById(R.id.layoutSignature);
		layoutPagerNo = (LinearLayout) findViewById(R.id.layoutPagerNo);
		viewPager = (SquareViewPager) findViewById(R.id.viewPagerPhoto);
		txtPosition = (TextView) findViewById(R.id.txtPosition);
		layoutPosition = (RelativeLayout) findViewById(R.id.layoutPosition);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
    }

    /**
     * Creates what the refresh methods and the receiver rely on: the dot list, the warning
     * drawable, the handler passed to the adapter, and dot sizes of 7dp and 2.5dp converted to
     * pixels.
     */
    private void initData(){
    	drawableUnpass = getResources().getDrawable(R.drawable.icon_all_warn_focus);
    	isRefreshMeFragment = false;
    	intentRefreshMe = new Intent();
    	
    	dotWidth = CommonTool.dip2px(this, 7);
        dotMargin = CommonTool.dip2px(this, 2.5f);
        viewsPagerNo = new ArrayList<View>();
        
        handler = new Handler();
    }
    
    private void refreshBothLikeCount(){
    	String likeNum = String.valueOf(profileData.getMatchNum());
    	String str = getString(R.string.unit_profile_edit_both_like, likeNum);
    	
    	SpannableStringBuilder ssb = new SpannableStringBuilder(str);
    	ForegroundColorSpan fcs = new ForegroundColorSpan(0xfff88a86);
    	// The colour span starts at index 3 and covers as many characters as the count has digits,
    	// so a count of 12 colours characters 3 and 4.
    	ssb.setSpan(fcs, 3, 3+likeNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    	txtBothLikeCount.setText(ssb);
    }
   
    private void refreshCompany(){
    	txtCompany.setText(profileData.getCorporationName());
    }
    
    private void refreshNickname(){
    	// State 2 shows the warning icon; an empty nickname shows the hint and the default title,
    	// otherwise the nickname also becomes the screen title.
    	if(profileData.getNicknameState() == 2){
    		txtNickname.setCompoundDrawablesWithIntrinsicBounds(drawableUnpass, null, null, null);
    	}else {
    		txtNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	}
    	
    	if(StringTool.isEmpty(profileData.getNickname())){
    		txtNickname.setText(null);
    		txtNickname.setHint(getString(R.string.hint_set_nickname));
    		setTitleText(getString(R.string.title_person_info));
    	}else {
    		txtNickname.setHint(null);
    		txtNickname.setText(profileData.getNickname());
    		setTitleText(profileData.getNickname());
    	}
    }
    
    /**
     * Dots are rebuilt from scratch so their count always matches the current photo list.
     */
    private void refreshPhotoList(){
    	layoutPagerNo.removeAllViews();
    	viewsPagerNo.clear();
    	
    	// With no photos the pager shows the default avatar background and its adapter is
    	// detached.
    	if(profileData.getPhotoUrls() == null || profileData.getPhotoUrls().size() == 0){
    		viewPager.setBackgroundResource(R.drawable.icon_default_square_avatar_m);
    		viewPager.setAdapter(null);
    		txtPhotoCount.setText("0");
    	}else {
    		viewPager.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    		
    		adapter = new CoverPhotoAdapter(this, profileData.getPhotoUrls(), handler);
        	viewPager.setAdapter(adapter);
        	// Reset together with the new adapter, which starts on page 0.
        	lastPosition = 0;
        	
        	int len = profileData.getPhotoUrls().size();
    		// Dots appear only for two or more photos; a single photo gets no indicator.
    		if(len > 1) buildDotView(len);
    		
    		txtPhotoCount.setText(String.valueOf(len));
    	}
    }
    
    private void refreshPosition(){
    	if(profileData.getPostState() == 2){
    		txtPosition.setCompoundDrawablesWithIntrinsicBounds(drawableUnpass, null, null, null);
    	}else {
    		txtPosition.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	}
    	if(StringTool.isEmpty(profileData.getPost())){
    		txtPosition.setText(null);
    		txtPosition.setHint(getString(R.string.hint_set_position));
    	}else {
    		txtPosition.setHint(null);
    		txtPosition.setText(profileData.getPost());
    	}
    }
    
    private void refreshSignature(){
    	if(profileData.getIntroduceState() == 2){
    		txtSignature.setCompoundDrawablesWithIntrinsicBounds(drawableUnpass, null, null, null);
    	}else {
    		txtSignature.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    	}
    	
    	txtSignature.setText(profileData.getIntroduce());
    }
    
    /**
     * The app-local broadcast manager delivers only broadcasts sent inside this process; onDestroy
     * unregisters the receiver.
     */
    private void registerReceiver(){
    	localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("photo_list_change_action");
        localBroadcastManager.registerReceiver(mPhotoListChangeReceiver, intentFilter);
    }
    
    private void setListener(){
		txtPhotoCount.setOnClickListener(this);
    	layoutNickname.setOnClickListener(this);
    	layoutSignature.setOnClickListener(this);
    	layoutPosition.setOnClickListener(this);
    	
    	 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         	
 			@Override
 			public void onPageScrollStateChanged(int state) {
 				
 			}

 			@Override
 			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
 				
 			} 

 			// Highlights the dot for the new page, resets the previous one and records the new
 			// page as lastPosition.
 			@Override
 			public void onPageSelected(int position) {
 				viewsPagerNo.get(position).setBackgroundResource(R.drawable.register_depth_point);
 				if(lastPosition != position){
 					viewsPagerNo.get(lastPosition).setBackgroundResource(R.drawable.photo_view_pager_white_dot);
 					lastPosition = position;
 				}
 			}
 			
         }); 
    }
    
    private void setTitleBar(){
    	visibleTitleBar();
    	setLeftBackButton(true);
    	
    	setTitleText(getString(R.string.title_person_info));
    }
    
    /**
     * Runs only after profileData is loaded, since each refresh method reads it.
     */
    private void setView(){
    	refreshPhotoList();
    	refreshBothLikeCount();
    	refreshNickname();
    	refreshSignature();
    	refreshCompany();
    	refreshPosition();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Codes 20, 17 and 11 match the ones onClick uses for nickname, signature and position;
		// each case ignores a cancelled result, missing data, a null extra or an unchanged value.
		switch (requestCode) {
		case 20:
			if(RESULT_OK != resultCode || null == data){
				return;
			}		
			String nickName = data.getStringExtra("nickName");
			if(nickName == null){
				return;
			}
			if(nickName.equals(profileData.getNickname())){
				return;
			}else {
				// The changed value is stored locally with state 1, without a new request.
				profileData.setNickname(nickName);
				profileData.setNicknameState(1);
				refreshNickname();
				intentRefreshMe.putExtra("nickName", nickName);
				isRefreshMeFragment = true;
			}
			
			break;
		case 17:
			if(RESULT_OK != resultCode || null == data){
				return;
			}	
			String introduce = data.getStringExtra("introduce");
			if(introduce == null){ 
				return;
			}
			if(introduce.equals(profileData.getIntroduce())){
				return;
			}else {
				// Signature changes update only this screen and are not added to intentRefreshMe.
				profileData.setIntroduce(introduce);
				profileData.setIntroduceState(1);
				refreshSignature();
			}
			
			break;
		case 11:
			if(RESULT_OK != resultCode || null == data){
				return;
			}	
			String position = data.getStringExtra("position");
			if(position == null){ 
				return;
			}
			if(position.equals(profileData.getPost())){
				return;
			}else {
				profileData.setPost(position);
				profileData.setPostState(1);
				refreshPosition();
				
				intentRefreshMe.putExtra("position", position);
				
				isRefreshMeFragment = true;
			}
			
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtPhotoCount:
			// Nothing opens until the profile has loaded.
			if(null != profileData){
				//查看全部照片
				Intent intentPhotoGallary = new Intent(YL_ProfileEditActivity.this, PhotoGallaryActivity.class);
				gotoActivityForResult(intentPhotoGallary, 22, ActivityAnim.ENTER_LEFT);
			}
			
			break;
		case R.id.layoutNickname:
			if(profileData != null){
				Intent intent = new Intent(this, KJ_ModifyInfoActivity.class);	
				intent.putExtra("modify_data", profileData.getNickname());
				intent.putExtra("modify_data_state", profileData.getNicknameState());
				// modify_type tells the editor which field it edits: 1 here, 4 for signature and 2
				// for position, each paired with its own request code.
				intent.putExtra("modify_type", 1);
				gotoActivityForResult(intent, 20, ActivityAnim.ENTER_LEFT);
			}
			break;
		case R.id.layoutSignature:
			if(profileData != null){
				Intent intent = new Intent(this, KJ_ModifyInfoActivity.class);	
				intent.putExtra("modify_data", profileData.getIntroduce());
				intent.putExtra("modify_data_state", profileData.getIntroduceState());
				intent.putExtra("modify_type", 4);
				gotoActivityForResult(intent, 17, ActivityAnim.ENTER_LEFT);
			}
			break;
		case R.id.layoutPosition:
			if(profileData != null){
				Intent intent = new Intent(this, KJ_ModifyInfoActivity.class);	
				intent.putExtra("modify_data", profileData.getPost());
				intent.putExtra("modify_data_state", profileData.getPostState());
				intent.putExtra("modify_type", 2);
				gotoActivityForResult(intent, 11, ActivityAnim.ENTER_LEFT);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView precedes findView, setListener needs the views from findView, and
		// initData must run before findData so the response can be rendered.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_profile_edit_activity);
		setTitleBar();
		initData();
		registerReceiver();
		findView();
		setListener();
		
		findData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the adapter and drops references before clearing the image loader's memory
		// cache.
		if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        adapter = null;
        getImageLolder().clearMemoryCache();
		// Pending nickname or position changes go out as profile.modify.action before the receiver
		// is unregistered.
		if(isRefreshMeFragment){
			intentRefreshMe.setAction("profile.modify.action");
			localBroadcastManager.sendBroadcast(intentRefreshMe);
		}
		
		localBroadcastManager.unregisterReceiver(mPhotoListChangeReceiver);
	}

	@Override
	public void onTaskResult(int taskId, BaseBean bean) {
		super.onTaskResult(taskId, bean);
		switch (taskId) {
		case 210: {
			// The dialog is dismissed whether or not the request succeeded; only a success with
			// data replaces profileData and redraws the screen.
			dismissCustomProgressDialog();
			if(bean.isStatusSuccess()) {
				YL_PersonalProfileBean data = (YL_PersonalProfileBean)bean;
					
				if(data != null && data.getData() != null){
					profileData = data.getData();
					setView();
				}
				
			}
		}break;
		default:
			break;
		}
		
	}

}
