package com.fentetix.tinder;

// This file is an excerpt of the R class. It holds the resource ID constant groups
// for dimensions, colors, booleans, attributes, arrays and animations.
public final class R {

	/**attr*/
	public static final class attr {
		/**
		 * 主题风格
		 */
		public static final int SwipeFlingStyle = 0x7f010020;
		public static final int actionDistance = 0x7f010017;
		public static final int animAlphaStart = 0x7f010007;
		public static final int animDuration = 0x7f010006;
		public static final int anim_drawable = 0x7f010000;
		public static final int anim_duration = 0x7f010001;
		public static final int arcColor = 0x7f01000c;
		public static final int arcStrokeWidth = 0x7f01000b;
		public static final int collapseDrawable = 0x7f010009;
		public static final int depthColor = 0x7f010018;
		public static final int expandDrawable = 0x7f010008;
		public static final int fadeColor = 0x7f010019;
		public static final int hint = 0x7f01001d;
		public static final int hintColor = 0x7f01001e;
		public static final int hintSize = 0x7f01001f;
		public static final int indicatorColor = 0x7f010004;
		public static final int innerColor = 0x7f010010;
		public static final int max = 0x7f010011;
		public static final int maxCollapsedLines = 0x7f010005;
		public static final int maxRotation = 0x7f010015;
		public static final int max_visible = 0x7f010023;
		public static final int min_adapter_stack = 0x7f010022;
		public static final int pointRadius = 0x7f01001a;
		public static final int progress = 0x7f01000a;
		public static final int progressTextColor = 0x7f01001b;
		public static final int progressTextSize = 0x7f01001c;
		public static final int ptrAdapterViewBackground = 0x7f010034;
		public static final int ptrAnimationStyle = 0x7f010030;
		public static final int ptrDrawable = 0x7f01002a;
		public static final int ptrDrawableBottom = 0x7f010036;
		public static final int ptrDrawableEnd = 0x7f01002c;
		public static final int ptrDrawableStart = 0x7f01002b;
		public static final int ptrDrawableTop = 0x7f010035;
		public static final int ptrHeaderBackground = 0x7f010025;
		public static final int ptrHeaderSubTextColor = 0x7f010027;
		public static final int ptrHeaderTextAppearance = 0x7f01002e;
		public static final int ptrHeaderTextColor = 0x7f010026;
		public static final int ptrListViewExtrasEnabled = 0x7f010032;
		public static final int ptrMode = 0x7f010028;
		public static final int ptrOverScroll = 0x7f01002d;
		public static final int ptrRefreshableViewBackground = 0x7f010024;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010033;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010031;
		public static final int ptrShowIndicator = 0x7f010029;
		public static final int ptrSubHeaderTextAppearance = 0x7f01002f;
		public static final int rotation_degrees = 0x7f010021;
		public static final int scaleDownGravity = 0x7f010016;
		public static final int suffixText = 0x7f01000f;
		public static final int textColor = 0x7f01000e;
		public static final int textColorNormal = 0x7f010003;
		public static final int textColorSelected = 0x7f010002;
		public static final int textSize = 0x7f01000d;
		public static final int unselectedAlpha = 0x7f010012;
		public static final int unselectedSaturation = 0x7f010013;
		public static final int unselectedScale = 0x7f010014;
	}

	/**bool*/
	public static final class bool {
		public static final int report_enable = 0x7f080002;
		public static final int use_double_click_exit = 0x7f080001;
		public static final int use_mipush = 0x7f080000;
	}
	/**arrays*/
	public static final class array {
		public static final int age = 0x7f06000f;
		public static final int cancel_like_or_report_reason = 0x7f060010;
		public static final int carconditions = 0x7f060007;
		public static final int childconditions = 0x7f060008;
		public static final int education = 0x7f060005;
		public static final int height = 0x7f060003;
		public static final int hidden = 0x7f060001;
		/** 缩写 **/
		public static final int hidden_short = 0x7f060002;
		public static final int livingconditions = 0x7f060006;
		public static final int long_click_photo_oper = 0x7f06000b;
		public static final int mail_content_long_click = 0x7f06000c;
		public static final int main_tabs_titles = 0x7f060009;
		public static final int take_photo = 0x7f06000a;
		
		public static final int report_text = 0x7f06000d;
		public static final int report_values = 0x7f06000e;
		public static final int server_list = 0x7f060000;
		public static final int max_distance = 0x7f060011;
		public static final int marriage= 0x7f060004;
	}
	
	/**anim */
	public static final class anim {
		public static final int activity_enter_left = 0x7f040000;
		public static final int activity_enter_up = 0x7f040001;
		public static final int activity_exit_down = 0x7f040002;
		public static final int activity_exit_right = 0x7f040003;
		public static final int activity_persistent = 0x7f040004;
		public static final int base_loading_anim = 0x7f040005;
		public static final int base_loading_anim1 = 0x7f040006;
		public static final int expand_anim = 0x7f040007;
		public static final int horizontal_indicator_tab_widget = 0x7f040008;
		public static final int invite_pager_down_out = 0x7f040009;
		public static final int invite_pager_up_in = 0x7f04000a;
		public static final int kj_popup_window_move_down = 0x7f04000b;
		public static final int kj_popup_window_move_up = 0x7f04000c;
		public static final int loading_anim = 0x7f04000d;
		public static final int main_loading_anim = 0x7f04000e;
		public static final int msp_alpha_out = 0x7f04000f;
		public static final int msp_left_in = 0x7f040010;
		public static final int msp_left_out = 0x7f040011;
		public static final int msp_right_in = 0x7f040012;
		public static final int msp_right_out = 0x7f040013;
		public static final int option_menu_enter = 0x7f040014;
		public static final int option_menu_exit = 0x7f040015;
		public static final int popu_option_menu_enter = 0x7f040016;
		public static final int popu_option_menu_enter1 = 0x7f040017;
		public static final int popu_option_menu_exit = 0x7f040018;
		public static final int popu_option_menu_exit1 = 0x7f040019;
		public static final int popup_menu_enter = 0x7f04001a;
		public static final int popup_menu_exit = 0x7f04001b;
		public static final int progress_anim = 0x7f04001c;
		public static final int pull_to_refresh_slide_in_from_bottom = 0x7f04001d;
		public static final int pull_to_refresh_slide_in_from_top = 0x7f04001e;
		public static final int pull_to_refresh_slide_out_to_bottom = 0x7f04001f;
		public static final int pull_to_refresh_slide_out_to_top = 0x7f040020;
		public static final int push_up_in = 0x7f040021;
		public static final int push_up_out = 0x7f040022;
	}
	      
	    /**color */
		public static final class color {
		//基础界面
		public static final int base_bg_color					=0x7f0b0017;
		public static final int base_btn_color					=0x7f0b0018;
		public static final int base_content_bg_color			=0x7f0b0019;
		public static final int base_text_color					=0x7f0b001a;
		public static final int base_txt_textColor				=0x7f0b0015;
		public static final int base_edit_textColor				=0x7f0b0016;
		//选项下的每条目背景
		public static final int yloption_menu_defaultTextColor	=0x7f0b001b;
		//水平tab标签
		public static final int horizontal_indicator_color		=0x7f0b001c;
		public static final int horizontal_indicator_textColor_sel=0x7f0b001d;
		public static final int horizontal_indicator_textColor_nor=0x7f0b001e;
		public static final int indicator_TextColor				=0x7f0b0013;
		public static final int indicator_SubTextColor			=0x7f0b0014;
		//水平tab底部
		public static final int horizontal_tab_bottomCenterDivider_color=0x7f0b001f;
		public static final int horizontal_tab_bottomSideDivider_color=0x7f0b0020;
		public static final int horizontal_tab_top_Divider_color=0x7f0b0021;
		//tab标签
		public static final int tabBackgroundColor				=0x7f0b0022;
		public static final int welcomeBackgroundColor			=0x7f0b0023;
		//切换按钮
		public static final int tab_toggle_button_textColor_select=0x7f0b0025;
		public static final int tab_toggle_button_textColor_normal=0x7f0b0024;
		//两层title栏目标题居中属性标签
		public static final int title_center_textColor			=0x7f0b0026;
		//对话框底部
		public static final int dialog_bottom_devider			=0x7f0b0027;
		public static final int dialog_btn_txt_bg_normal		=0x7f0b0029;
		public static final int dialog_btn_txt_bg_pressed		=0x7f0b0028;
		//每页条目
		public static final int item_firstTextColor				=0x7f0b002c;
		public static final int item_firstTextColor_vip			=0x7f0b002d;
		public static final int item_secondTextColor			=0x7f0b002e;
		//首页推荐
		public static final int recommend_text_color			=0x7f0b002a;
		public static final int recommend_text_vip_color		=0x7f0b002b;
		//标签广告
		public static final int lable_text_color				=0x7f0b002f;
		//广告条
		public static final int banner_background				=0x7f0b0030;
		public static final int banner_textColor				=0x7f0b0031;
		
		public static final int test_blue						=0x7f0b0034;
		public static final int test_green						=0x7f0b0033;
		public static final int test_red						=0x7f0b0032;
		public static final int titile_txt_color				=0x7f0b0035;
		//通用
		public static final int base_color						=0x7f0b0036;
		public static final int red_color						=0x7f0b0037;
		public static final int black_color						=0x7f0b0038;
		public static final int white_color						=0x7f0b0039;
		public static final int light_black_color				=0x7f0b003a;
		public static final int gray_color						=0x7f0b003b;
		public static final int dark_gray_color					=0x7f0b003c;
		public static final int btn_text_green					=0x7f0b003d;
		//登陆注册
		public static final int login_input_color				=0x7f0b0042;
		public static final int whitesmoke						=0x7f0b0041;
		public static final int edittext_color_re				=0x7f0b0040;
		public static final int edittext_color_re_pre			=0x7f0b003f;
		public static final int edittext_color					=0x7f0b003e;
		public static final int title_right_btn_text			=0x7f0b0043;
		public static final int re_right_btn_text				=0x7f0b0044;
		public static final int re_right_btn_text_2				=0x7f0b0045;
		public static final int tab_toggle_top_button_default_textColor=0x7f0b0046;
		public static final int tab_toggle_top_button_bg_sel	=0x7f0b0047;
		public static final int tab_toggle_top_button_bg_nor	=0x7f0b0048;
		public static final int tab_toggle_top_button_bottom	=0x7f0b0049;
		//通过我的资料
		public static final int profile_content					=0x7f0b004a;
		public static final int crimson_color					=0x7f0b004b;
		public static final int profile_color1					=0x7f0b004c;
		public static final int profile_color2					=0x7f0b004d;
		//右上角的搜索
		public static final int re_search_btn_color				=0x7f0b004e;
		public static final int re_search_btn_color_no_data		=0x7f0b004f;
		public static final int re_search_btn_text_color		=0x7f0b0050;
		public static final int re_search_view_line_color		=0x7f0b0051;
		public static final int avatar_audit_bg					=0x7f0b0052;
		public static final int search_com_text_color			=0x7f0b0053;
		//KJ登陆界面
		public static final int kj_login_txt_color				=0x7f0b0054;
		public static final int kj_login_txt_color_pressed		=0x7f0b0055;
		public static final int kj_login_forget_txt_color		=0x7f0b0056;
		//邀请列表
		public static final int invite_pager_invite_to_me_code_default_color=0x7f0b0057;
		public static final int invite_pager_invite_to_me_code_press_color=0x7f0b0058;
		public static final int invite_pager_translucent=0x7f0b0059;
		//通用颜色
		public static final int color_ffffff=0x7f0b005c;
		public static final int color_000000	=0x7f0b005d;
		public static final int color_b272c9	=0x7f0b005a;
		public static final int color_32163b	=0x7f0b0063;
		public static final int color_84409c	=0x7f0b005f;
		public static final int color_f2f2f2	=0x7f0b0060;
		public static final int color_f7f7f7	=0x7f0b0061;
		public static final int color_666666	=0x7f0b0062;
		public static final int color_999999	=0x7f0b0065;
		public static final int color_e5e5e5	=0x7f0b005e;
		public static final int color_cccccc	=0x7f0b005b;
		public static final int color_E6E6E6	=0x7f0b0066;
		public static final int color_ed8c01	=0x7f0b0064;
		public static final int color_global	=0x7f0b0067;
		public static final int color_purple_b273c7=0x7f0b0008;
		public static final int color_gray_light_cccccc=0x7f0b0009;
		public static final int color_gray_999999=0x7f0b000a;
		public static final int color_black_ligth_666666=0x7f0b000b;
		public static final int color_cut_line_e5e5e5	=0x7f0b000e;
		public static final int hint_text		=0x7f0b0000;
		public static final int text_black	=0x7f0b0001;
		public static final int text_gray	=0x7f0b0002;
		public static final int text_blue	=0x7f0b0003;
		public static final int text_red	=0x7f0b0004;
		public static final int color_white_ffffff	=0x7f0b000d;
		public static final int color_black_000000	=0x7f0b000c;
		public static final int color_yellow_ed8c01	=0x7f0b000f;
		public static final int color_logout		=0x7f0b0010;
		public static final int color_btn_corp_pressed	=0x7f0b0007;
		public static final int color_btn_send_email_normal=0x7f0b0005;
		public static final int color_btn_send_email_pressed=0x7f0b0006;
		
		public static final int btn_txt_bg_normal=0x7f0b0012;
		public static final int btn_txt_bg_pressed=0x7f0b0011;	
	}
	/**
	 * 基类尺寸相关
	 * 
	 */
	public static final class dimen{
		
		public static final int swipe_card_margin					=0x7f090000;
		public static final int swipe_card_prifile_height			=0x7f090001;
		public static final int swipe_card_margin_y_delta			=0x7f090002;
		public static final int swipe_card_margin_x_delta			=0x7f090003;
		public static final int swipe_card_margin_top				=0x7f090004;
		public static final int swipe_card_btn_height				=0x7f090005;
		public static final int swipe_card_name_margin_top			=0x7f090006;
		public static final int swipe_card_name_font_size			=0x7f090007;
		public static final int swipe_card_position_margin_top		=0x7f090008;
		public static final int swipe_card_position_font_size		=0x7f090009;
		//公用的
		public static final int base_title_height					=0x7f09000f;
		public static final int third_profile_layout_content_height_over=0x7f09000d;
		public static final int third_profile_layout_content_height_over_negative=0x7f09000e;
		public static final int base_title_height_over				=0x7f09000a;
		public static final int base_title_height_over_negative		=0x7f09000b;
		public static final int base_title_height_over_total		=0x7f09000c;
		public static final int base_title_padding					=0x7f090010;
		public static final int title_center_textSize				=0x7f090011;
		public static final int base_title_button_width				=0x7f090013;
		public static final int title_button_textSize				=0x7f090012;
		public static final int base_progressdialog_size			=0x7f090014;
		//列表控件
		public static final int widget_list_total_minHeight=0x7f090015;
		public static final int widget_list_minHeight		=0x7f090016;
		//列表控件除底部线条的高度
		public static final int widget_list_margin			=0x7f090018;
		public static final int widget_list_total_margin	=0x7f090017;
		public static final int widget_list_paddingHorizontal=0x7f090019;
		//列表控件 右小角的高度
		public static final int widget_list_right_angle_minHeight=0x7f09001a;
		//公用的但是可调整
		public static final int tab_minHeight				=0x7f090026;
		public static final int tab_top_indicator_height	=0x7f090027;
		public static final int tab_toggle_top_button_bottom_height=0x7f090085;
		//弹出对话框
		public static final int dialog_width				=0x7f090028;
		public static final int dialog_min_margin			=0x7f090029;
		public static final int dialog_item_height			=0x7f09002a;
		public static final int dialog_title_text_height	=0x7f09002b;
		public static final int dialog_bottom_button_height	=0x7f09002c;
		public static final int dialog_title_divider_height	=0x7f09002d;
		public static final int dialog_city_textSize		=0x7f09002e;
		public static final int dialog_city_textHeight		=0x7f09002f;
		public static final int dialog_city_content_height	=0x7f090030;
		public static final int dialog_city_selectLineHeight=0x7f090031;
		public static final int dialog_date_textSize		=0x7f090032;
		public static final int dialog_date_textHeight		=0x7f090033;
		public static final int dialog_date_content_height	=0x7f090034;
		public static final int dialog_date_selectLineHeight=0x7f090035;
		public static final int td_detail_item_padding		=0x7f09001b;
		public static final int td_detail_item_top			=0x7f09001c;
		//列表小ITEM头像边框厚度
		public static final int td_avatar_list_margin		=0x7f09001d;
		public static final int td_avatar_list_radius		=0x7f09001e;
		public static final int me_setting_item_padding		=0x7f09001f;
		public static final int avatar_radius				=0x7f090020;
		public static final int avatar_gallary_space		=0x7f090021;
		public static final int notification_avatar_size	=0x7f090037;
		public static final int horizontal_indicator_tab_height=0x7f090022;
		public static final int horizontal_indicator_height	=0x7f090023;
		public static final int horizontal_tab_button_marginTop=0x7f090024;
		//水平TAB第二级的边框
		public static final int horizontal_indicator_narrow	=0x7f090025;
		//搜索列表ICON
		public static final int search_item_height			=0x7f090038;
		public static final int search_item_photoWidth		=0x7f090039;
		public static final int search_item_photoHeight		=0x7f09003a;
		public static final int list_service_item_minHenght	=0x7f09003b;
		public static final int recommend_vip_icon_padding	=0x7f090036;
		public static final int recommend_photo_frame_marginTop=0x7f09003c;
		public static final int recommend_photo_frame_size	=0x7f09003d;
		public static final int recommend_photo_frame_avatarSize=0x7f09003e;
		public static final int recommend_buttons_marginTop	=0x7f09003f;
		public static final int recommend_buttons_margin	=0x7f090040;
		//发送邮件
		public static final int sayhi_dialog_item_height	=0x7f090041;
		public static final int pqy_textSize_l				=0x7f090043;
		public static final int pqy_textSize_s				=0x7f090044;
		public static final int pqy_btn_height				=0x7f090042;
		public static final int fb_textSize_l				=0x7f090045;
		public static final int fb_padding					=0x7f090046;
		public static final int ww_padding					=0x7f090048;
		public static final int kj_me_item_height			=0x7f09004a;
		public static final int kj_list_item_avatar_size	=0x7f090049;
		public static final int kj_td_avatar_list_margin	=0x7f09004b;
		//头像半径
		public static final int photo_list_radius			=0x7f09004c;
		public static final int pointRadius					=0x7f09004d;
		public static final int arcStrokeWidth				=0x7f09004e;
		public static final int progressSize				=0x7f09004f;
		public static final int hintSize					=0x7f090050;
		public static final int flowover_item_height		=0x7f090051;
		public static final int flowover_item_width			=0x7f090052;
		public static final int flowover_item_margin		=0x7f090053;
		public static final int main_title_invite_menu_height=0x7f090054;
		public static final int main_title_invite_menu_width	=0x7f090055;
		//条目中的边距。
		public static final int main_title_invite_menu_padding_left=0x7f090056;
		//条目中的文本边距,右 对齐处理，估计得凑。
		public static final int main_title_invite_menu_margin_right=0x7f090057;
		public static final int main_flowover_age_size				=0x7f090059;
		public static final int main_flowover_job_size				=0x7f09005a;
		public static final int main_flowover_distance_size			=0x7f09005b;
		public static final int main_flowover_padding				=0x7f09005d;
		public static final int main_flowover_head_icon_size		=0x7f09005c;
		public static final int main_flowover_nomore_margin_right	=0x7f09005e;
		public static final int main_flowover_nomore_margin_bottom	=0x7f09005f;
		public static final int main_flowover_name_size				=0x7f090058;
		
		public static final int dlg_chat_warning_width				=0x7f09006c;
		public static final int dlg_chat_warning_height				=0x7f09006d;
		
		public static final int album_16dp					=0x7f090068;
		public static final int album_35px					=0x7f090069;
		public static final int album_78dp					=0x7f09006a;
		public static final int album_20dp					=0x7f09006b;
		
		public static final int padding_activity			=0x7f09006e;
		public static final int third_profile_photo_item_interval=0x7f09006f;
		public static final int setuserinfo_toast_size		=0x7f090070;
		public static final int item_height					=0x7f090071;
		public static final int min_header_vertical_size	=0x7f090077;
		public static final int min_header_horizontal_size	=0x7f090078;
		public static final int left_btn_distance			=0x7f090079;
		public static final int margins						=0x7f09007a;
		public static final int image_margin_right			=0x7f09007b;
		public static final int vertical_distance			=0x7f09007c;
		public static final int btn_text_size				=0x7f09007d;
		
		
		public static final int header_footer_left_right_padding=0x7f090075;
		
		public static final int header_footer_top_bottom_padding=0x7f090076;
		//通用
		public static final int indicator_right_padding		=0x7f090072;
		public static final int indicator_corner_radius		=0x7f090073;
		public static final int indicator_internal_padding		=0x7f090074;
		//新版编辑个人资料
		public static final int search_vertical_distance		=0x7f09007f;
		public static final int title_center_size				=0x7f09007e;
		public static final int toast_min_width					=0x7f090080;
		public static final int toast_min_height				=0x7f090081;
		public static final int toast_text_size					=0x7f090082;
		public static final int toast_iconLayout_size			=0x7f090083;
		public static final int edit_vertical_distance			=0x7f090084;
		//个人资料，布局调整
		public static final int profile_item_padding			=0x7f090087;
		public static final int profile_item_height				=0x7f090086;
		//左边头像的右边间距
		public static final int profile_image_margin=0x7f090088;
		public static final int personal_profile_vertical_distance=0x7f09008a;
		public static final int cut_line_height=0x7f090089;
		
		//test
		public static final int test_titlebar_height=0x7f090092;
		public static final int test_dimen_61dp=0x7f090093;
		public static final int test_dimen_298dp=0x7f090094;
		public static final int test_dimen_50dp=0x7f090095;
		public static final int test_dimen_10dp=0x7f090096;
		public static final int test_dimen_40dp=0x7f090097;
		public static final int test_dimen_18dp=0x7f090098;
		public static final int test_dimen_16dp=0x7f090099;
		
		
		//字体大小
		public static final int test_dimen_font_19sp=0x7f09008b;
		public static final int test_dimen_font_24sp=0x7f09008c;
		public static final int test_dimen_font_16sp=0x7f09008d;
		public static final int test_dimen_font_14sp=0x7f09008e;
		public static final int test_dimen_font_12sp=0x7f09008f;
		public static final int test_dimen_font_9sp=0x7f090090;
		public static final int test_dimen_font_32sp=0x7f090091;
		
		
		public static final int invite_pager_progressbar_hint_size=0x7f090060;
		public static final int invite_pager_progressbar_point_radius=0x7f090065;
		public static final int invite_pager_progressbar_text_size=0x7f090064;
		
		//toast size
		public static final int invite_pager_progressbar_toast_height=0x7f090063;
		public static final int invite_pager_progressbar_toast_size=0x7f090061;
		public static final int invite_pager_progressbar_toast_width=0x7f090062;
		public static final int invite_pager_height=0x7f090066;
		public static final int invite_progressbar_hint_to_text_distance=0x7f090067;
		
		public static final int me_guide_marginTop		= 0x7f090047;
		
		public static final int me_main_106dp=0x7f0900ae;
		public static final int me_main_235dp=0x7f0900af;
		
		
		public static final int me_main_74dp=0x7f0900ab;
		public static final int me_main_10dp=0x7f09009d;
		public static final int me_main_15dp=0x7f09009e;
		public static final int me_main_16dp=0x7f09009f;
		public static final int me_main_20dp=0x7f0900a1;
		public static final int me_main_23dp=0x7f0900a2;
		public static final int me_main_24dp=0x7f0900a3;
		public static final int me_main_35px=0x7f0900a0;
		public static final int me_main_61dp=0x7f0900a9;
		public static final int me_main_66dp=0x7f0900aa;
		public static final int me_main_76dp=0x7f0900ac;
		public static final int me_main_81dp=0x7f0900ad;
		
		public static final int me_main_headicon_radius=0x7f0900b0;
		public static final int me_main_25dp=0x7f0900a4;
		public static final int me_main_26dp=0x7f0900a5;
		public static final int me_main_32dp=0x7f0900a6;
		public static final int me_main_50dp=0x7f0900a7;
		public static final int me_main_60dp=0x7f0900a8;
		public static final int me_main_16sp=0x7f09009c;
		public static final int me_main_12sp=0x7f09009a;
		public static final int me_main_14sp=0x7f09009b;
		public static final int register_12sp=0x7f0900b1;
		public static final int register_14sp=0x7f0900b2;
		public static final int register_16sp=0x7f0900b3;
		
		public static final int register_1px=0x7f0900b4;
		public static final int register_1dp=0x7f0900b5;
		public static final int register_2dp=0x7f0900b6;
		public static final int register_4dp=0x7f0900b7;
		public static final int register_5dp=0x7f0900b8;
		public static final int register_6dp=0x7f0900b9;
		public static final int register_8dp=0x7f0900ba;
		public static final int register_9dp=0x7f0900bb;
		public static final int register_10dp=0x7f0900bc;
		public static final int register_11dp=0x7f0900bd;
		public static final int register_12dp=0x7f0900be;
		public static final int register_12_5dp=0x7f0900bf;
		public static final int register_13dp=0x7f0900c0;
		public static final int register_15dp=0x7f0900c1;
		public static final int register_16dp=0x7f0900c2;
		public static final int register_18dp=0x7f0900c3;
		public static final int register_20dp=0x7f0900c4;
		public static final int register_24dp=0x7f0900c5;
		public static final int register_25dp=0x7f0900c6;
		public static final int register_30dp=0x7f0900c7;
		public static final int register_36dp=0x7f0900c8;
		public static final int register_34dp=0x7f0900c9;
		public static final int register_40dp=0x7f0900ca;
		public static final int register_44dp=0x7f0900cb;
		public static final int register_50dp=0x7f0900cc;
		public static final int register_57dp=0x7f0900cd;
		public static final int register_59dp=0x7f0900ce;
		public static final int register_60dp=0x7f0900cf;
		public static final int register_100dp=0x7f0900d0;
		public static final int register_110dp=0x7f0900d2;
		public static final int register_115dp=0x7f0900d1;
		public static final int register_111dp=0x7f0900d3;
		public static final int register_130dp=0x7f0900d4;
		public static final int register_175dp=0x7f0900d5;
		public static final int register_200dp=0x7f0900d6;
		public static final int register_209dp=0x7f0900d7;
		public static final int register_250dp=0x7f0900d8;
		public static final int register_290dp=0x7f0900d9;
		public static final int register_300dp=0x7f0900da;
		
	}
}
