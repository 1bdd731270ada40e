/*
 * The API server stand-in's words: the messages of its replies and pushes that the app shows.
 */
package apiserver;

public final class Messages {

	public static final String NOT_REGISTERED = "该手机号码尚未注册";
	public static final String WRONG_PASSWORD = "密码错误";
	public static final String ACCOUNT_DISABLED = "该账号已被停用";
	public static final String LOG_IN_AGAIN = "请重新登录";
	public static final String ALREADY_REGISTERED = "该手机号码已注册";
	public static final String WRONG_CODE = "验证码错误或已过期";
	public static final String ENTER_PHONE = "请输入手机号码";
	public static final String SET_PASSWORD = "请设置密码";
	public static final String ENTER_COMPANY_NAME = "请输入公司名称";
	public static final String ADD_CARD_PHOTO = "请添加工牌或名片照片";
	public static final String NO_PHOTO = "没有收到照片";
	public static final String NO_COMPANY_FOUND = "没有找到相关公司";
	public static final String COMPANY_LISTED = "该公司已收录，请按名称搜索";
	public static final String VERIFY_EMAIL_FIRST = "请先验证公司邮箱";
	public static final String ADD_BADGE_PHOTO = "请添加工牌照片";
	public static final String CHOOSE_COMPANY = "请先选择公司";
	public static final String INVALID_EMAIL = "请输入正确的邮箱地址";
	public static final String EMAIL_TAKEN = "该邮箱已被其他账号使用";
	public static final String INVALID_INVITATION_CODE = "邀请码无效";
	public static final String OWN_INVITATION_CODE = "不能使用自己的邀请码";
	public static final String INVITATION_CODE_GIVEN = "你已经填写过邀请码";
	public static final String INVITATION_CODE_EXPIRED = "该邀请码已失效";
	public static final String SUBMIT_AGAIN = "请重新提交";
	public static final String APPLICATION_WAITING = "该手机号码的申请正在审核中";
	public static final String INVALID_INVITATION = "邀请无效，请重新输入邀请码";
	public static final String VERIFICATION = "认证结果";
	public static final String VERIFICATION_PASSED = "你的认证已通过";
	public static final String VERIFICATION_NOT_PASSED = "你的认证未通过";
	public static final String NO_SUCH_USER = "该用户不存在";
	public static final String CANNOT_LIKE = "不能喜欢该用户";
	public static final String PROFILE_INCOMPLETE = "请先完善个人资料";
	public static final String EMAIL_NOT_VERIFIED = "你的公司邮箱还没有通过验证";
	public static final String CARD_NOT_PASSED = "你的名片还没有通过审核";
	public static final String SYSTEM_NOTICE = "系统通知";
	public static final String MESSAGE_LENGTH = "消息长度为1到1000个字";
	public static final String ONLY_MUTUAL = "只能给互相喜欢的人发消息";
	public static final String NOT_LIKED = "你没有喜欢该用户";
	public static final String LIKE_CANCELLED = "已取消喜欢";
	public static final String REPORTED = "感谢举报，我们会尽快核实";
	public static final String NICKNAME_LENGTH = "昵称长度为1到10个字";
	public static final String POSITION_LENGTH = "职位长度为1到30个字";
	public static final String SIGNATURE_LENGTH = "签名最多60个字";
	public static final String CHOOSE_CITY = "请选择城市";
	public static final String CHOOSE_PHOTO = "请选择照片";
	public static final String NO_SUCH_PHOTO = "照片不存在";
	public static final String INVALID_SETTING = "设置无效";
	public static final String AGE_ORDER = "最小年龄不能大于最大年龄";
	public static final String WRITE_FEEDBACK = "请填写反馈内容";
	public static final String NO_SUCH_COMPANY = "该公司不存在";
	public static final String NOT_ENOUGH_POINTS = "人缘值不足，邀请好友可以获得更多";
	public static final String JUST_NOW = "刚刚";

	/** Formats, for String.format. */
	public static final String MINUTES_AGO = "%d分钟前";
	public static final String HOURS_AGO = "%d小时前";
	public static final String DAYS_AGO = "%d天前";
	public static final String LIKES_YOU_TOO = "%s也喜欢你";
	public static final String ALBUM_FULL = "相册最多只能放%d张照片";
	public static final String NOW_FRIENDS = "你和%s已成为好友";
	public static final String ENTERED_YOUR_CODE = "%s填写了你的邀请码";

	private Messages() {
	}
}
