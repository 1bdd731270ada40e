/*
 * Server base addresses and relative endpoint paths held as compile-time String constants, inlined
 * into the classes that use them, so a changed value takes effect there only after recompiling.
 * Each base ends in '/' and nearly every path has no leading slash, so concatenation such as
 * WOWO_SERVER_URL + ACCOUNT_LOGIN gives a complete address. HttpRequestTask takes a url and a
 * TaskKey value as separate arguments; neither interface links a path to a key.
 */
package com.fentetix.tinder.task.base;

/**
 * Many names here, such as ACCOUNT_LOGIN, SYS_VERSION, WW_COM_LIST and VERIFY_COMPANY_EMAIL, are
 * also int fields of TaskKey; a class implementing both interfaces must qualify them, as in
 * TaskKey.ACCOUNT_LOGIN, because an unqualified use is ambiguous and does not compile.
 */
public interface UrlConstants {

    public final static String WOWO_SERVER_URL = "http://api.example/";


    /**
     * Alternative bases on private network addresses, each with an explicit port and the same
     * trailing '/', so every relative path below appends to them exactly as to WOWO_SERVER_URL.
     */
    public final static String WOWO_TEST_SERVER_URL_225 = "http://10.10.11.225:80/";
    public final static String WOWO_TEST_SERVER_URL_48 = "http://10.10.152.48:8010/";
    public final static String WOWO_TEST_SERVER_URL_RJ = "http://10.10.152.213:80/";
    public final static String WOWO_TEST_SERVER_URL_HZM = "http://10.10.152.98:80/";
    
    public final static String WOWO_SET_PWD = "account/registerBySelf.do";

    public final static String WOWO_ASK_CODE = "account/apply.do";

    /**
     * Differs from KJ_REQUEST_PERSONAL_PROFILE (user/userDetail.do) only in hyphenation and case,
     * yet the two are separate endpoints.
     */
    public final static String REQUEST_PERSONAL_PROFILE = "user/user-detail.do";

    public final static String ADD_LIKE = "like/like.do";

    public final static String REQUEST_CHECK_SECURE_PROFILE = "user/applyHidden.do";

    public final static String UPDATE_SECURE_USER_PROFILE = "user/update-user.do";

    public final static String UPLOAD_AVATAR = "photo/uploadHead.do";

    /**
     * The ST_ values are bare identifiers with no slash and no .do suffix, so unlike the rest they
     * are not endpoint paths.
     */
    public final static String ST_CLICKWX = "clickweixinshare";
    public final static String ST_CLICKFRIEND = "clickfriendshare";
    public final static String ST_CLICKDUANXIN = "clickduanxinshare";
    public final static String ST_CLICKLOCKCOMPANY = "clicklockcompany";

    public final static String ST_WX_SUCC = "weixinsharesucc";
    public final static String ST_FRIEND_SUCC = "friendsharesucc";

    public final static String PHONE_VERIFY = "account/mobileAuth.do";


    public final static String RELOGIN_USER_INFO = "account/cookieLogin.do";

    /**
     * WW_COM_LIST and WW_MEMBER_LIST_2 are distinct endpoints, although their paths differ only by
     * the not in get_not_unchain_company.
     */
    public final static String WW_COM_LIST = "company/get_unchain_company.do";
    public final static String WW_MEMBER_LIST = "company/company-user.do";
    public final static String WW_MEMBER_LIST_2 = "company/get_not_unchain_company.do";
    public final static String WW_MEMBER_LIST_3 = "company/companyUsers.do";

    /**
     * The only path here that begins with '/', so appending it to a base ending in '/' leaves two
     * slashes between them.
     */
    public final static String STATISTICS = "/statistics/statistics.do";

    public final static String VERIFY_COMPANY_EMAIL = "check/mail-verify.do";

    public final static String ACCOUNT_PASSWORD_MODIFY = "account/password-modify.do";
    public final static String USER_FEEDBACK = "feedback/feedback.do";
    public final static String ACCOUNT_LOGIN = "account/login.do";
    public final static String ACCOUNT_LOGOUT = "account/logout.do";
    //发送手机验证码
    public final static String KAOJIN_MOBILECODESEND = "account/mobileCodeSend.do";
    //找回密码发送验证码
    public final static String FORGET_MOBILECODESEND = "account/forgetSendCode.do";
    //验证码校验
    public final static String KAOJIN_VERTIFY_CODE = "account/validateCode.do";
    public final static String KAOJIN_RECOMMEND_GET_RECOMMEND = "recommend/tin-recommend.do";
    public final static String KAOJIN_REPORT_HAS_SEEN = "recommend/save-hadSeen.do";
    public final static String KAOJIN_REPORT_LAST_SEEN = "recommend/setLastLook.do";
    public final static String KAOJIN_RIGHT_NOW_UNLOCK = "recommend/unlock.do";
    public final static String KAOJIN_REGISTERINFOBYMOBILE = "account/registerInfoByMobile.do";
    public final static String KAOJIN_REGISTER_BYMOBILE = "account/registerByMobile.do";
    /**
     * Same string as SYSTEM_SETTING_GET_STATE; the two compare equal, but moving the endpoint
     * means editing both constants.
     */
    public final static String KAOJIN_USERSETTING = "setting/getUserSetting.do";
    public final static String KAOJIN_TOPCOMPANY = "company/topCompany.do";
    public final static String KAOJIN_SEARCHCOMPANY = "company/searchCompany.do";
    public final static String KAOJIN_COMPANYREQUEST = "company/companyRequest.do";
    public final static String KAOJIN_VERIFY_COMPANY = "account/validateCompany.do";
    public final static String KAOJIN_WRIRE_REGISTER = "account/writeRegister.do";
    public final static String GET_RELATION_COUNT	= "user/getMyCount.do"; //我的三个选项
    public final static String KAOJIN_UPDATECOMPANY = "user/updateCompany.do";
    public final static String KAOJIN_LIKEYES  = "like/likeYes.do";
    public final static String KAOJIN_LIKENO  = "like/likeNo.do";
    /**
     * TaskKey has SET_RECOMMEND_SETTING_AGE_RANGE (401) and SET_RECOMMEND_SETTING_MAX_DISTANCE
     * (402), but there is only this one update path; when both use it, only the task key tells
     * their results apart.
     */
    public final static String GET_RECOMMEND_SETTING  = "setting/getRecommendSet.do";
    public final static String SET_RECOMMEND_SETTING  = "setting/updateRecommendSet.do";
    /**
     * Sits under report/, not like/, so it will not turn up among the like paths when grouping by
     * prefix.
     */
    public final static String CANCEL_LIKE  = "report/disLike.do";
    public final static String REPORT_USER  = "report/report.do";
    /**
     * Same string as KAOJIN_MY_LIKE further down.
     */
    public final static String MY_LIKE_LIST  = "like/userLike.do";
    public final static String KAOJIN_BOTH_LIKE = "like/userMutualLike.do";
    public final static String CLEAR_UP_MESSAGE = "message/clearMessage.do";
    public final static String COMPANY_VERIFY_STATE = "company/companyCheckStatus.do";


    public final static String USER_LookAndFollowCount = "user/visit-attention-msg.do";
    public final static String USER_PROFILE = "user/profile.do";
    public final static String USER_PROFILE_MODIFY = "user/profile-modify.do";
    public final static String MEMBER_INVITATION_CODE = "account/registerByInvite.do";
    public final static String CHECK_INVITATION_CODE = "account/invitationCode-auth.do";
    public final static String SEARCH_COMPANY = "company/search.do";
    public final static String MODIFY_COMPANY = "company/update-company.do";
    public final static String REQUEST_CODE_CHECK = "account/getUserUnactived.do";
    public final static String REQUEST_ENCRYPT_CODE = "account/rcode.do";
    public final static String MAIL_CHECK = "message/messageVerify.do";
    public final static String SYS_VERSION = "setting/version.do";
    public final static String UPLOAD_LOCATION = "user/updateTude.do";
    /**
     * MESSAGE_LIST and KJ_MESSAGE_LIST, like MESSAGE_CONTEN and KJ_MESSAGE_CONTENT, point to
     * different endpoints under message/.
     */
    public final static String MESSAGE_LIST = "message/showMessageList.do";
    public final static String FB_INFO = "user/complate-status.do";
    public final static String KJ_MESSAGE_LIST = "message/messageList.do";
    public final static String KJ_MESSAGE_CONTENT = "message/messageDialog.do";
    /**
     * Same string as SEND_MESSAGE below, so both constants reach one endpoint.
     */
    public final static String KJ_SEND_MESSAGE = "message/sendMessage.do";
    public final static String KJ_REQUEST_PERSONAL_PROFILE = "user/userDetail.do";
    public final static String MESSAGE_CONTEN = "message/showMessageDialog.do";
    public final static String SEND_MESSAGE = "message/sendMessage.do";
    public final static String NOTIFY_LIST = "message/systemMessageList.do";
    public final static String FRIEND_COMFIRM = "friend/confirm-friend.do";
    public final static String LOOK_COMPANY = "company/look-company.do";
    public final static String MY_VERIFICATION = "user/userVerify.do";
    public final static String INVITE_LIST = "friend/list-friend.do";
    public final static String GETINVITECONTENT = "account/getInviteContent.do";
    public final static String GET_UNREAD = "message/notReadCount.do";
    public final static String UPLOAD_ANOTHER_PHOTO = "user/uploadAnotherPhoto.do";


    /***** visitor  */
    public final static String USER_VISITOR_LIST = "user/visit-me-list.do";
    public final static String USER_VISITOR_DELETE = "user/visitor-delete.do";

    /***** mail v1.2  */
    public final static String NEW_12_EMAIL_UNREAD_COUNT = "email/email-type-count.do";
    public final static String QUESTION_READ = "email/readQuestion.do";

    public final static String CONFIRMHIDDEN = "user/confirmHidden.do";


    /**
     * Contact paths live under contactperson/ and the rest under email/;
     * EMAIL_DELETE_MAIL_BY_EMAILIDS_V12 (delete-by-email-id) and EMAIL_DELETE_INBOX_BY_ID_V12
     * (delete-email-by-id) are different endpoints despite the similar names.
     */
    public final static String MAIL_CONTACT_LIST_V12 = "contactperson/contact-person-list.do";
    public final static String MAIL_INBOX_LIST_V12 = "email/receive-email-list.do";
    public final static String MAIL_DETAIL_LIST_V12 = "email/receive-email-detail.do";
    public final static String EMAIL_SEND_V12 = "email/send-user-email.do";
    public final static String EMAIL_DELETE_MAIL_BY_EMAILIDS_V12 = "email/delete-by-email-id.do";
    public final static String EMAIL_REPLAY_V12 = "email/reply-user-email.do";
    public final static String EMAIL_DELETE_CONTACT_V12 = "contactperson/delete-contact-person.do";
    public final static String EMAIL_DELETE_INBOX_BY_ID_V12 = "email/delete-email-by-id.do";
    public final static String EMAIL_UNREAD_COUNT = "email/unread-count.do";
    public final static String EMAIL_LIST = "email/list.do";
    public final static String PHOTO_DELETE = "album/deleteUserPhoto.do";
    /**
     * Besides this one, UPLOAD_AVATAR under photo/, PHOTO_UPLOAD_WITH_PARAMS under album/ and
     * UPLOAD_ANOTHER_PHOTO under user/ are separate upload endpoints.
     */
    public final static String PHOTO_UPLOAD = "photo/upload.do";
    public final static String PHOTO_LIST = "album/userPhotoList.do";
    public final static String PHOTO_UPLOAD_WITH_PARAMS = "album/addUserPhoto.do";

    public final static String SYSTEM_NOTICE_LIST = "message/sysMessageList.do";

    public final static String KAOJIN_MY_LIKE = "like/userLike.do";

    /**
     * There is one read path and one write path here, against five SYSTEM_SETTING_ keys (220 to
     * 224) in TaskKey, so several keys can share the write path and differ only in key.
     */
    public final static String SYSTEM_SETTING_GET_STATE = "setting/getUserSetting.do";
    public final static String SYSTEM_SETTING_CHANGE_STATE = "setting/replaceUserSetting.do";

    public final static String VERIFY_INVITATION_CODE = "invite/set-invite-code.do";
    public final static String VERIFY_INVITATION_RECORD = "invite/get-invite-record.do";
    public final static String INVITE_FRIEND_DETAIL_INFO = "invite/get-invite-count.do";
    public final static String RENYUAN_USE_DETAIL = "invite/get-renyuan-record.do";

    public final static String IS_VERIFY_FRIEDN_INVITATION = "invite/is-invited.do";

    /**
     * Their TaskKey namesakes are 226, 227 and 228, in the same order.
     */
    public final static String FORGET_PASSWORD_VERIFY_PHONE = "account/recoverPassword.do";
    public final static String FORGET_PASSWORD_VERIFY_CODE = "account/recoverAuth.do";
    public final static String RESET_PASSWORD = "account/modifyPasswordByRecover.do";

    /**
     * These paths keep the _TASK_ID suffix of their TaskKey namesakes (114, 212 and 211) even
     * though they are Strings.
     */
    public final static String UPDATE_POSITION_TASK_ID = "user/updatePost.do";
    public final static String UPDATE_NICKNAME_TASK_ID = "user/updateNickName.do";
    public final static String UPDATE_SIGNATURE_TASK_ID = "user/updateIntroduce.do";
    /**
     * SET_AVARTAR and SET_HEAD_IMAGE hold the same path, while TaskKey has SET_AVARTAR (403) and
     * SET_HEAD_IMAGE_TASK_ID (215), two distinct keys for one endpoint.
     */
    public final static String SET_AVARTAR = "album/setUserAvatar.do";
    public final static String SET_HEAD_IMAGE = "album/setUserAvatar.do";
    public final static String SET_COVER_IMAGE = "album/setUserFrontcover.do";
    public final static String PROFILE_PERCENT = "user/moreTab.do";

    /**
     * Label paths pair by name with TaskKey 300 to 303; set and get for each kind are separate
     * endpoints.
     */
    public final static String SET_PERSONAL_LABELS = "label/set-label.do";
    public final static String GET_PERSONAL_LABELS = "label/get-label.do";
    public final static String GET_INTEREST_LABELS = "label/get-interest.do";
    public final static String SET_INTEREST_LABELS = "label/set-interest.do";

    public final static String UPDATE_WORKCITY_TASK_ID="user/updateWorkCity.do";

    public final static String KAOJIN_THIRDUSERDETAIL = "user/thirdUserDetail.do";



    //卡金修改公司
    public final static String KAOJIN_UNCHAIN_COMPANY = "company/unchain_company.do";

    /**
     * Sits under like/ with the other like paths; its TaskKey namesake is 309.
     */
    public final static String GET_I_LOOKED_LIST = "like/userLookList.do";

    public final static String KAOJIN_MODIFY_COMPANY_BY_EMAIL="user/updateCompanyType.do";

    public final static String GET_SANGUAN_TIPS_LIST = "message/inviteMessageList.do";

    /**
     * The only path under viewpoint/; its TaskKey namesake INVITE_MAKE_TEST is 306.
     */
    public final static String INVITE_MAKE_TEST = "viewpoint/invite.do";

}
