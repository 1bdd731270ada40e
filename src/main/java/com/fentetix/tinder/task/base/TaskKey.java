/*
 * Integer keys that label asynchronous tasks. BaseTask keeps the key it is built with, writes it
 * into the returned BaseBean and compares it with each key broadcast by TaskObserver.cancelTask.
 * The value therefore both identifies a result and decides which running tasks a cancel stops.
 * Values are grouped loosely by range and declared out of order. Every value is distinct except
 * 71, and none equals the -1 that BaseTask starts from.
 */
package com.fentetix.tinder.task.base;

public interface TaskKey {
    /**
     * Declared first but belongs with 400 to 406, which it completes; PHOTO_SET_AVATAR (45) and
     * SET_HEAD_IMAGE_TASK_ID (215) are separate keys, so a cancel broadcast for any one of the
     * three leaves tasks under the other two running.
     */
    final static int SET_AVARTAR = 403;
    /**
     * Interface fields are implicitly public static final, so each value is a compile-time
     * constant inlined into the classes that use it; after changing one, every such class must be
     * recompiled or it keeps the old number.
     */
    final static int SYS_DATA_DICTIONARY_VERSION = 1;

    final static int QQ_LOGIN = 3;
    final static int QQ_SAVE_ACCOUNT_INFO = 4;
    final static int GET_USER_LOGIN_INFO = 7;
    final static int ACCOUNT_AGENT_REGISTER = 8;
    final static int ACCOUNT_PASSWORD_MODIFY_BY_MOBILE = 6;
    final static int ACCOUNT_PASSWORD_MODIFY = 18;
    final static int USER_FEEDBACK = 17;
    /**
     * ACCOUNT_LOGIN_TASK_ID (101) and ACCOUNT_LOGIN (105) are different keys despite the similar
     * names, and the same holds for SYS_VERSION (19) and SYS_VERSION_TASK_ID (124).
     */
    final static int ACCOUNT_LOGIN_TASK_ID = 101;
    final static int ACCOUNT_LOGIN = 105;
    final static int SYS_VERSION = 19;
    final static int USER_LookAndFollowCount = 20;
    final static int LBS_ADD_LOCATION_INFO = 9;
    final static int RECOMMEND_INDEX = 10;
    final static int SEARCH_GET_SETTING = 11;
    final static int SEARCH_SEARCH = 12;
    final static int SEARCH_SEARCH_BY_IDENTITY = 13;
    /**
     * The company-search keys step by two, 1030, 1032, 1034 and then 1038, with MY_LIKE_BOTH_LIST
     * at 1036 and the registration keys 1024 to 1028 just below, so a new key in this range must
     * avoid both runs.
     */
    final static int SEARCH_COMPANY_4_ID = 1030;
    final static int SEARCH_COMPANY_5_ID = 1032;
    final static int SEARCH_COMPANY_6_ID = 1034;
    /**
     * Continues the series above, after MY_LIKE_BOTH_LIST (1036).
     */
    final static int SEARCH_COMPANY_7_ID = 1038;
    /**
     * The 101 to 131 block leaves 113, 118, 119 and 121 unused.
     */
    final static int INVITATION_CODE_CHECK_TASK_ID = 102;
    final static int INVITATION_COMMIT_TASK_ID = 103;
    final static int INVITATION_PASSWORD_TASK_ID = 104;
    final static int SEARCH_COMPANY_TASK_ID = 106;
    final static int USER_DETAIL_TASK_ID = 107;
    final static int USER_HEAD_IMAGE_TASK_ID = 108;
    final static int REQUEST_CHECK_SECURE_PROFILE_TASK_ID = 109;
    final static int REQUEST_LIKE_TASK_ID = 110;
    final static int PROFILE_EDIT_TASK_ID = 111;
    final static int UPDATE_SECURE_PROFILE_TASK_ID = 112;
    final static int UPDATE_POSITION_TASK_ID = 114;
    final static int UPDATE_DEP_TASK_ID = 115;
    final static int REQUEST_ALBUM_PHOTOS_VIEW_TASK_ID = 116;
    final static int REQUEST_ALBUM_PHOTOS_TASK_ID = 117;
    final static int MODIFY_PASSWORD_TASK_ID = 120;
    final static int PHONE_VERIFY_TASK_ID = 122;
    final static int COOKIE_GET_USER_INFO_TASK_ID = 123;
    final static int SYS_VERSION_TASK_ID = 124;
    final static int MAIL_CHECK_TASK_ID = 125;
    final static int REQUEST_CODE_CHECK_TASK_ID = 126;
    final static int REQUEST_ENCRYPT_CODE_TASK_ID = 127;
    final static int FRIEND_CONFIRM_TASK_ID = 128;
    final static int UPLOAD_LOCATION_TASK_ID = 129;
    final static int LOGOUT_TASK_ID = 130;
    final static int UPLOAD_MAIL_TASK_ID = 131;

    /**
     * Keys 74 to 84 are declared in descending order and skip 81; declaration order has no effect,
     * only the value is compared.
     */
    final static int CONFIRMHIDDEN = 82;
    final static int GETINVITECONTENT = 83;
    final static int GET_UNREAD = 84;
    final static int INVITE_LIST = 80;
    final static int LOOK_COMPANY = 79;
    final static int MY_LIKE_LIST = 78;
    final static int WW_MEMBER_LIST = 77;
    final static int NOTIFY_LIST = 76;
    final static int SEND_MESSAGE = 75;
    final static int MESSAGE_CONTEN = 74;
    final static int PROFILE_SEND_VERIFY_CODE = 59;
    final static int PROFILE_VERIFY_MOBILE = 60;
    final static int MESSAGE_LIST = 73;
    /**
     * Shares 71 with WW_COM_LIST, so TaskObserver.cancelTask(71) cancels every running task
     * started under either name, and both kinds of result carry the same key.
     */
    final static int FB_INFO = 71;
    final static int PROFILE_GET_VERIFY_INFO = 58;
    final static int USER_ATTENTION_ADD = 23;
    final static int USER_ATTENTION_DELETE = 24;
    final static int USER_ATTENTION_LIST = 25;
    final static int USER_ATTENTION_ME = 26;
    final static int USER_VISITOR_LIST = 27;
    final static int USER_VISITOR_DELETE = 28;
    /**
     * The mail keys from 30 to 40 are contiguous; 29 and 41 are unused.
     */
    final static int MAIL_CONTACT_LIST_V12 = 30;
    final static int MAIL_INBOX_LIST_V12 = 31;
    final static int EMAIL_LIST = 32;
    final static int EMAIL_EMAIL_TEMPLATE = 33;
    final static int MAIL_DETAIL_LIST_V12 = 34;
    final static int EMAIL_SEND_V12 = 35;
    final static int EMAIL_DELETE_MAIL_BY_EMAILIDS_V12 = 36;
    final static int EMAIL_REPLAY_V12 = 37;
    final static int EMAIL_DELETE_CONTACT_V12 = 38;
    final static int EMAIL_DELETE_INBOX_BY_ID_V12 = 39;
    final static int EMAIL_UNREAD_COUNT = 40;
    final static int EVERY_DAY_REC = 42;
    final static int NEW_RECT = 43;
    final static int PHOTO_DELETE = 44;
    final static int PHOTO_SET_AVATAR = 45;
    final static int PHOTO_UPLOAD = 46;

    /**
     * Service and payment keys run from 47 to 57 without a gap; 64 and 65 below fill the space
     * between SYS_RECOMMEND (63) and EMAIL_QUESTION (66).
     */
    final static int SERVICE_LIST = 47;
    final static int SERVICE_YUANDIAN_LIST = 48;
    final static int SERVICE_VIP_LIST = 49;
    final static int SERVICE_DIAMOND_LIST = 50;
    final static int PAYMENT_MOBILE_CARD_PAYMENT = 51;
    final static int PAYMENT_ALIPAY_GENERATE_ORDER = 52;
    final static int PAYMENT_WAP_URL = 53;
    final static int SERVICE_REPLY_LIST = 54;
    final static int PAYMENT_SUBSCRIBE_SERVICE = 55;
    final static int PAYMENT_TEMPLATE_PRODUCT_REPLY = 56;
    final static int USER_REPORT = 57;
    final static int EMAIL_SAYHI_TEMPLATE_LIST = 61;
    final static int EMAIL_RECEIVE_SAYHI_DETAIL = 62;
    final static int EMAIL_QUESTION = 66;
    final static int QUESTION_LIST = 67;
    final static int EMAIL_QUESTION_REPLY = 68;
    final static int EMAIL_CANCEL_AUTO_SAYHI = 69;
    final static int EMAIL_PUSH_SQY_HI_QUEUE = 70;
    final static int PAYMENT_MINIMAL_ALIPAY_GENERATE_ORDE = 64;
    final static int SYS_PROTERTY = 65;

    //用户资料
    final static int USER_PROFILE = 15;
    //修改个人信息
    final static int USER_PROFILE_MODIFY = 21;
    //伴侣条件信息
    final static int USER_MATE_MODIFY = 22;
    final static int SYS_RECOMMEND = 63;

    /***** 新版本任务 */
    //用来进行用户是否完善资料检测
    final static int PROFILE_PERCENT = 209;
    //签名提交
    final static int UPDATE_SIGNATURE_TASK_ID = 211;
    //昵称提交
    final static int UPDATE_NICKNAME_TASK_ID = 212;
    //我的验证
    final static int MY_VERIFICATION = 213;
    //企业邮验证状态请求
    final static int COMPANY_VERIFY_STATE = 214;
    //换头像
    final static int SET_HEAD_IMAGE_TASK_ID = 215;
    //设置封面
    final static int SET_COVER_IMAGE_TASK_ID = 216;
    //删除照片
    final static int DELETE_PHOTO_TASK_ID = 217;
    //用户相册列表
    final static int PHOTO_LIST = 218;
    //意见反馈
    final static int FEEDBACK_TASK_ID = 219;
    /**
     * 系统设置初始状态
     */
    final static int SYSTEM_SETTING_GET_STATE = 220;
    /**
     * 系统设置收件箱
     */
    final static int SYSTEM_SETTING_MAIL_INBOX = 221;
    /**
     * 系统设置上传照片
     */
    final static int SYSTEM_SETTING_UPLOAD_PHOTO = 222;
    /**
     * Keeps the system-setting keys 220 to 224 contiguous between the upload-photo and sound
     * entries.
     */
    final static int SYSTEM_SETTING_NEW_INT = 223;
    /**
     * 系统设置声音
     */
    final static int SYSTEM_SETTING_SOUND = 224;
    //朋友邀请码验证
    final static int IS_VERIFY_FRIEDN_INVITATION = 225;

    /**
     * 忘记密码验证手机号
     */
    final static int FORGET_PASSWORD_VERIFY_PHONE = 226;
    /**
     * 忘记密码手机号验证码验证
     */
    final static int FORGET_PASSWORD_VERIFY_CODE = 227;
    /**
     * 找回面重置密码
     */
    final static int RESET_PASSWORD = 228;
    /**
     * 获取推荐用户
     */
    final static int GET_RECOMMEND_PRESONS = 229;
    /**
     * 点击注册 更新注册
     * 用户数据
     */
    final static int UPDATE_USERINOF_REGISTER = 230;
    /***
     * 企业号列表 和 现团队成员
     */
    final static int WW_COM_LIST = 71;

    /**
     * The UrlConstants field of the same name is a separate String; HttpRequestTask takes the key
     * and the url as separate arguments, so the pairing is made by whoever builds the task.
     */
    final static int VERIFY_COMPANY_EMAIL = 206;

    //系统通告 ID
    final static int SYSTEM_NOTICE_LIST = 205;

    //获取酬金使用详情
    final static int RENYUAN_USE_DETAIL = 203;

    //好友邀请
    final static int INVITE_FRIEND_DETAIL_INFO = 202;
    //认证邀请码
    final static int VERIFY_INVITATION_CODE = 200;
    //通过邀请码获取邀请码的认证记录
    final static int VERIFY_INVITATION_RECORD = 201;

    //卡金列表
    final static int KJ_MESSAGE_LIST = 204;
    //卡金详情
    final static int KJ_MESSAGE_CONTENT = 207;
    //卡金邮件聊天
    final static int KJ_SEND_MESSAGE = 208;
    //个人资料
    final static int KJ_REQUEST_PERSONAL_PROFILE = 210;
    //邀请测试
    final static int INVITE_MAKE_TEST = 306;
    //KJ共同匹配好友
    final static int KAOJIN_BOTH_LIKE = 307;
    //获取推荐
    final static int RECOMMEND_GET_RECOMMEND = 312;

    //设置个人标签
    final static int SET_PERSONAL_LABELS = 301;
    //用户标签
    final static int GET_PERSONAL_LABELS = 300;
    //设置兴趣标签
    final static int SET_INTEREST_LABELS = 303;
    //获取兴趣标签
    final static int GET_INTEREST_LABELS = 302;
    //修改工作城市
    final static int UPDATE_WORKCITY_TASK_ID = 304;
    //kaojin三观标签
    final static int KAOJIN_THIRDUSERDETAIL = 305;
    //我看过的列表
    final static int GET_I_LOOKED_LIST = 309;
    //邮箱修改公司
    final static int MODIFY_COMPANY_BY_EMAIL = 310;
    //共同三观标签
    final static int GET_SANGUAN_TIPS_LIST = 311;
    //是否已读
    final static int REPORT_HAS_SEEN = 315;
    final static int REPORT_LAST_SEEN = 316;
    final static int RIGHT_NOW_UNLUCK = 317;


    /**
     * At 1036 it fills the gap in the company-search run, making 1040 the next free even value
     * there.
     */
    final static int 	MY_LIKE_BOTH_LIST 	= 1036; //我的喜欢列表相互喜欢

    /**
     * Within 300 to 320, only 313 and 314 are unused.
     */
    final static int GET_RELATION_COUNT = 308;
    /**
     * Together with SET_AVARTAR at the top, 400 to 406 are all taken.
     */
    final static int GET_RECOMMEND_SETTING = 400;
    final static int SET_RECOMMEND_SETTING_AGE_RANGE = 401;
    final static int SET_RECOMMEND_SETTING_MAX_DISTANCE  =402;

    final static int REPORT_USER = 405;
    final static int CANCEL_LIKE = 404;
    final static int CLEAR_UP_MESSAGE = 406;

    /**
     * The registration keys skip 1027; REGISTER_ACCOUNT_1_ID_2 is its own key at 1025, not another
     * spelling of 1024.
     */
    final static int REGISTER_ACCOUNT_1_ID = 1024;
    final static int REGISTER_ACCOUNT_1_ID_2 = 1025;
    final static int REGISTER_ACCOUNT_2_ID = 1026;
    final static int REGISTER_ACCOUNT_3_ID = 1028;

    /**
     * 318 to 320 continue the 300 block, although they are declared after the 1000-range keys.
     */
    final static  int WRITE_REGISTER = 318;

    final static int VERTIRY_MSG_CODE = 319;

    final static int FORGET_MOBILECODESEND = 320;

}
