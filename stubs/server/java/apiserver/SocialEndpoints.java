/*
 * The calls of the logged-in screens: the card deck and likes, mail, notices, relations, the "me"
 * page and profile, the gallery, settings, feedback, invitations and companies. Each answers the
 * user of the session cookie; without a session it refuses.
 */
package apiserver;

import apiserver.ApiServer.Call;
import apiserver.Store.Company;
import apiserver.Store.Feedback;
import apiserver.Store.Like;
import apiserver.Store.Look;
import apiserver.Store.Message;
import apiserver.Store.Notice;
import apiserver.Store.RecommendSetting;
import apiserver.Store.Report;
import apiserver.Store.Unlock;
import apiserver.Store.User;
import apiserver.Store.Verification;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.refuse;

class SocialEndpoints extends Endpoints {

	/** BaseBean.STATUS_END_PAGE: the last page of a list, data included. */
	static final int END_PAGE = 2;
	/** Shown as a toast by the screens (BaseTaskActivity shows the msg of -1, -2 and -3). */
	static final int NO_SESSION = -1;
	static final int PAGE_SIZE = 20;
	static final int CARDS = 10;
	static final int MAX_PHOTOS = 8;
	static final long MINUTE = 60000L;
	static final long DAY = 24 * 60 * MINUTE;

	interface UserEndpoint {
		Object handle(Call call, User me);
	}

	SocialEndpoints(ApiServer server) {
		super(server);
	}

	static void register(ApiServer server) {
		SocialEndpoints e = new SocialEndpoints(server);
		e.as("recommend/tin-recommend.do", e::recommend);
		e.as("recommend/save-hadSeen.do", e::saveSeen);
		e.as("recommend/setLastLook.do", e::lastLook);
		e.as("like/likeYes.do", e::likeYes);
		e.as("message/messageList.do", e::messageList);
		e.as("message/messageDialog.do", e::messageDialog);
		e.as("message/sendMessage.do", e::sendMessage);
		e.as("message/notReadCount.do", e::notReadCount);
		e.as("message/clearMessage.do", e::clearMessage);
		e.as("message/sysMessageList.do", e::sysMessageList);
		e.as("message/inviteMessageList.do", e::inviteMessageList);
		e.as("report/disLike.do", e::disLike);
		e.as("report/report.do", e::report);
		e.as("user/getMyCount.do", e::myCount);
		e.as("like/userMutualLike.do", e::mutualLikeList);
		e.as("like/userLike.do", e::likeList);
		e.as("like/userLookList.do", e::lookList);
		e.as("user/thirdUserDetail.do", e::thirdUserDetail);
		e.as("user/moreTab.do", e::moreTab);
		e.as("user/userDetail.do", e::userDetail);
		e.as("user/updateNickName.do", e::updateNickName);
		e.as("user/updatePost.do", e::updatePost);
		e.as("user/updateIntroduce.do", e::updateIntroduce);
		e.as("user/updateWorkCity.do", e::updateWorkCity);
		e.as("album/userPhotoList.do", e::photoList);
		e.as("album/addUserPhoto.do", e::addPhoto);
		e.as("album/deleteUserPhoto.do", e::deletePhoto);
		e.as("album/setUserAvatar.do", e::setAvatar);
		e.as("photo/uploadHead.do", e::uploadHead);
		e.as("setting/getRecommendSet.do", e::getRecommendSet);
		e.as("setting/updateRecommendSet.do", e::updateRecommendSet);
		e.as("feedback/feedback.do", e::feedback);
		e.as("invite/get-invite-record.do", e::inviteRecord);
		e.as("friend/list-friend.do", e::friendList);
		e.as("invite/get-renyuan-record.do", e::pointsRecord);
		e.as("friend/confirm-friend.do", e::confirmFriend);
		e.as("company/get_not_unchain_company.do", e::lockedCompanies);
		e.as("company/companyUsers.do", e::companyUsers);
		e.as("company/unchain_company.do", e::unlockCompany);
	}

	/** A call for a logged-in user: refused without a session; otherwise it marks the user active. */
	void as(String path, UserEndpoint endpoint) {
		on(path, call -> {
			User me = caller(call);
			if (me == null) {
				return refuse(NO_SESSION, Messages.LOG_IN_AGAIN);
			}
			store.lastActive.put(me.id, System.currentTimeMillis());
			return endpoint.handle(call, me);
		});
	}

	// ---- helpers

	static Map<String, Object> okMsg(Object data, String msg) {
		Map<String, Object> reply = ok(data);
		reply.put("msg", msg);
		return reply;
	}

	/** One page of a list; the last page answers END_PAGE. */
	static <T> Map<String, Object> page(List<T> all, int from, Object data) {
		Map<String, Object> reply = ok(data);
		if (from + PAGE_SIZE >= all.size()) {
			reply.put("status", END_PAGE);
		}
		return reply;
	}

	static <T> List<T> slice(List<T> all, int from) {
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
	}

	/** The first item of the page a 1-based page number names. */
	static int first(Call call, String name) {
		return (Math.max(1, number(call.get(name), 1)) - 1) * PAGE_SIZE;
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static String time(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
	}

	static String sinceText(Long time) {
		if (time == null) {
			return "";
		}
		long minutes = (System.currentTimeMillis() - time) / MINUTE;
		if (minutes < 1) {
			return Messages.JUST_NOW;
		}
		if (minutes < 60) {
			return String.format(Messages.MINUTES_AGO, minutes);
		}
		if (minutes < 24 * 60) {
			return String.format(Messages.HOURS_AGO, minutes / 60);
		}
		return String.format(Messages.DAYS_AGO, minutes / (24 * 60));
	}

	static int age(User user) {
		try {
			return Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	String avatar(User user) {
		return user.photos.isEmpty() ? "" : photoUrl(user.photos.get(0));
	}

	String companyName(User user) {
		Company company = store.companies.get(user.companyId);
		return company == null ? "" : company.name;
	}

	/** Kilometres between two users' last positions ({longitude, latitude, cityCode}); null if unknown. */
	Double distance(User a, User b) {
		String[] p = store.positions.get(a.id);
		String[] q = store.positions.get(b.id);
		if (p == null || q == null || p.length < 2 || q.length < 2) {
			return null;
		}
		try {
			double lng1 = Math.toRadians(Double.parseDouble(p[0]));
			double lat1 = Math.toRadians(Double.parseDouble(p[1]));
			double lng2 = Math.toRadians(Double.parseDouble(q[0]));
			double lat2 = Math.toRadians(Double.parseDouble(q[1]));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return 2 * 6371 * Math.asin(Math.sqrt(h));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	String distanceText(User a, User b) {
		Double km = distance(a, b);
		return km == null ? "" : String.format(Locale.US, "%.1fkm", km);
	}

	Like like(String from, String to) {
		for (Like like : store.likes) {
			if (like.from.equals(from) && like.to.equals(to)) {
				return like;
			}
		}
		return null;
	}

	/** 0 neither likes the other, 1 only I like them, 2 only they like me, 3 both. */
	int likeState(User me, User other) {
		return (like(me.id, other.id) != null ? 1 : 0) + (like(other.id, me.id) != null ? 2 : 0);
	}

	/** When two users came to like each other. */
	long mutualTime(User me, User other) {
		return Math.max(like(me.id, other.id).time, like(other.id, me.id).time);
	}

	List<String> seen(User me) {
		List<String> seen = store.seen.get(me.id);
		if (seen == null) {
			seen = new ArrayList<String>();
			store.seen.put(me.id, seen);
		}
		return seen;
	}

	void markSeen(User me, String userId) {
		List<String> seen = seen(me);
		if (!userId.isEmpty() && !seen.contains(userId)) {
			seen.add(userId);
		}
	}

	RecommendSetting setting(User me) {
		RecommendSetting setting = store.recommendSettings.get(me.id);
		if (setting == null) {
			setting = new RecommendSetting();
			store.recommendSettings.put(me.id, setting);
		}
		return setting;
	}

	/** The other user a call names by objUserId; null when there is none, or it is the caller. */
	User other(Call call, User me) {
		User other = store.users.get(call.get("objUserId"));
		return other == me ? null : other;
	}

	Map<String, Object> photo(User user, int index) {
		Map<String, Object> photo = new LinkedHashMap<String, Object>();
		String name = user.photos.get(index);
		photo.put("photoId", name);
		photo.put("photoUrl", photoUrl(name));
		photo.put("userId", user.id);
		photo.put("verified", 1);
		photo.put("avatar", index == 0 ? 1 : 0);
		return photo;
	}

	List<Map<String, Object>> photos(User user) {
		List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < user.photos.size(); i++) {
			photos.add(photo(user, i));
		}
		return photos;
	}

	// ---- the card deck

	Object recommend(Call call, User me) {
		RecommendSetting setting = setting(me);
		List<String> seen = seen(me);
		List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
		boolean more = false;
		for (User other : store.users.values()) {
			if (other == me || other.verify != 1 || other.state == 2 || other.gender == me.gender
					|| seen.contains(other.id) || like(me.id, other.id) != null) {
				continue;
			}
			int age = age(other);
			if (setting.ageMin > 0 && age < setting.ageMin || setting.ageMax > 0 && age > setting.ageMax) {
				continue;
			}
			Double km = distance(me, other);
			if (setting.distanceMin > 0 && km != null && km > setting.distanceMin) {
				continue;
			}
			if (cards.size() == CARDS) {
				more = true;
				break;
			}
			Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("userId", other.id);
			card.put("nickName", other.nickname);
			card.put("gender", other.gender);
			card.put("age", age);
			card.put("company", companyName(other));
			card.put("position", other.post);
			card.put("distance", distanceText(me, other));
			card.put("activeTime", sinceText(store.lastActive.get(other.id)));
			card.put("introduce", other.signature);
			List<String> urls = new ArrayList<String>();
			for (String name : other.photos) {
				urls.add(photoUrl(name));
			}
			card.put("photoes", urls);
			card.put("selectedIndex", 0);
			card.put("liked", like(other.id, me.id) != null ? 2 : 0);
			card.put("avatar", avatar(other));
			card.put("vip", 0);
			cards.add(card);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("enough", more ? 1 : 0);
		data.put("list", cards);
		return ok(data);
	}

	Object saveSeen(Call call, User me) {
		for (String id : call.get("seen").split(",")) {
			markSeen(me, id.trim());
		}
		return ok(null);
	}

	Object lastLook(Call call, User me) {
		markSeen(me, call.get("objUserId"));
		return ok(null);
	}

	/**
	 * Data as LikeBean reads it. A disabled caller gets state 2 (KJ_MainFragment's disabled-account
	 * dialog); a caller who may not like yet is refused with failedType 1-3 (state is left out, as
	 * KJ_MainFragment takes state 2 for a disabled account); a like that makes the two users like
	 * each other carries likeDays and the caller's avatar (LikeWarnDlg's dialog).
	 */
	Object likeYes(Call call, User me) {
		User other = other(call, me);
		if (other == null) {
			return refuse(REFUSED, Messages.NO_SUCH_USER);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userId", me.id);
		data.put("nickName", me.nickname);
		data.put("objUserId", other.id);
		data.put("objNickName", other.nickname);
		data.put("objAvatar", avatar(other));
		if (me.state == 2) {
			data.put("state", 2);
			return okMsg(data, Messages.ACCOUNT_DISABLED);
		}
		int failed = 0;
		String msg = null;
		Verification proof = store.verifications.get(me.id);
		if (me.nickname == null || me.nickname.isEmpty() || me.photos.isEmpty()) {
			failed = 1;
			msg = Messages.PROFILE_INCOMPLETE;
		} else if (me.verify != 1 && proof != null && proof.email != null) {
			failed = 3;
			msg = Messages.EMAIL_NOT_VERIFIED;
		} else if (me.verify != 1) {
			failed = 2;
			msg = Messages.CARD_NOT_PASSED;
		}
		if (failed != 0) {
			data.put("failedType", failed);
			Map<String, Object> reply = refuse(REFUSED, msg);
			reply.put("data", data);
			return reply;
		}
		if (other.state == 2 || other.verify != 1) {
			return refuse(REFUSED, Messages.CANNOT_LIKE);
		}
		markSeen(me, other.id);
		data.put("state", 0);
		data.put("failedType", 0);
		if (like(me.id, other.id) != null) {
			return ok(data);
		}
		Like like = new Like();
		like.from = me.id;
		like.to = other.id;
		like.time = System.currentTimeMillis();
		store.likes.add(like);
		Like theirs = like(other.id, me.id);
		if (theirs != null) {
			data.put("succType", 1);
			data.put("avatar", avatar(me));
			data.put("likeDays", String.valueOf((like.time - theirs.time) / DAY + 1));
			server.push(other.id, 2, me.id, me.nickname, String.format(Messages.LIKES_YOU_TOO, me.nickname), avatar(me));
		}
		return ok(data);
	}

	// ---- mail

	static String chatKey(User me, User other) {
		return me.id + " " + other.id;
	}

	/** The messages between two users that the first has not cleared, oldest first. */
	List<Message> chat(User me, User other) {
		Integer cleared = store.cleared.get(chatKey(me, other));
		List<Message> chat = new ArrayList<Message>();
		for (Message message : store.messages) {
			if ((cleared == null || message.id > cleared)
					&& (message.from.equals(me.id) && message.to.equals(other.id)
							|| message.from.equals(other.id) && message.to.equals(me.id))) {
				chat.add(message);
			}
		}
		return chat;
	}

	int unread(User me, User other) {
		int count = 0;
		for (Message message : chat(me, other)) {
			if (!message.read && message.to.equals(me.id)) {
				count++;
			}
		}
		return count;
	}

	List<Notice> notices(User me, String kind) {
		List<Notice> notices = new ArrayList<Notice>();
		for (Notice notice : store.notices) {
			if (notice.userId.equals(me.id) && notice.kind.equals(kind)) {
				notices.add(notice);
			}
		}
		notices.sort((a, b) -> Long.compare(b.time, a.time));
		return notices;
	}

	static int isDay(long time) {
		long days = (System.currentTimeMillis() - time) / DAY;
		return days == 1 ? 1 : days == 2 ? 2 : days >= 3 ? 4 : 0;
	}

	Map<String, Object> mailItem(User me, Message message) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("messageId", message.id);
		item.put("messageType", message.from.equals(me.id) ? 1 : 2);
		item.put("type", 1);
		item.put("content", message.content);
		item.put("sendTime", time(message.time));
		item.put("state", 0);
		return item;
	}

	/** The mail tab: a system-notice row (type 1) when there are notices, then one row per chat. */
	Object messageList(Call call, User me) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<Notice> system = notices(me, "system");
		if (!system.isEmpty()) {
			int unread = 0;
			for (Notice notice : system) {
				unread += notice.read ? 0 : 1;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("type", 1);
			row.put("nickName", Messages.SYSTEM_NOTICE);
			row.put("content", system.get(0).content);
			row.put("sendTime", time(system.get(0).time));
			row.put("messageCount", unread);
			row.put("notRead", unread > 0);
			rows.add(row);
		}
		final Map<String, Long> latest = new LinkedHashMap<String, Long>();
		for (User other : store.users.values()) {
			if (other == me) {
				continue;
			}
			List<Message> chat = chat(me, other);
			if (!chat.isEmpty()) {
				latest.put(other.id, chat.get(chat.size() - 1).time);
			} else if (likeState(me, other) == 3) {
				latest.put(other.id, mutualTime(me, other));
			}
		}
		List<String> ids = new ArrayList<String>(latest.keySet());
		ids.sort((a, b) -> Long.compare(latest.get(b), latest.get(a)));
		for (String id : ids) {
			User other = store.users.get(id);
			List<Message> chat = chat(me, other);
			int unread = unread(me, other);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("type", 0);
			row.put("objUserId", other.id);
			row.put("nickName", other.nickname);
			row.put("avatar", avatar(other));
			row.put("age", age(other));
			row.put("gender", other.gender);
			row.put("content", chat.isEmpty() ? "" : chat.get(chat.size() - 1).content);
			row.put("sendTime", time(latest.get(id)));
			row.put("messageCount", unread);
			row.put("notRead", unread > 0);
			rows.add(row);
		}
		int from = call.params.containsKey("index") ? Math.max(0, number(call.get("index"), 0)) : first(call, "pageNo");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", slice(rows, from));
		return page(rows, from, data);
	}

	/**
	 * One page of a chat, newest first. Two users who like each other get a type-2 entry (the
	 * time they came to like each other) as the oldest one. Opening the chat reads its messages.
	 */
	Object messageDialog(Call call, User me) {
		User other = other(call, me);
		if (other == null) {
			return refuse(REFUSED, Messages.NO_SUCH_USER);
		}
		List<Message> chat = chat(me, other);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = chat.size() - 1; i >= 0; i--) {
			Message message = chat.get(i);
			if (message.to.equals(me.id)) {
				message.read = true;
			}
			items.add(mailItem(me, message));
		}
		int likeState = likeState(me, other);
		if (likeState == 3) {
			Map<String, Object> both = new LinkedHashMap<String, Object>();
			both.put("type", 2);
			both.put("messageType", 0);
			both.put("content", "");
			both.put("sendTime", time(mutualTime(me, other)));
			items.add(both);
		}
		int from = first(call, "pageNo");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userId", me.id);
		data.put("nickName", me.nickname);
		data.put("avatar", avatar(me));
		data.put("objUserId", other.id);
		data.put("objNickName", other.nickname);
		data.put("objAvatar", avatar(other));
		data.put("gender", other.gender);
		data.put("likeState", likeState);
		data.put("messageList", slice(items, from));
		return page(items, from, data);
	}

	/** Sends only between users who like each other; otherwise state 1 with the reason as msg. */
	Object sendMessage(Call call, User me) {
		User other = other(call, me);
		if (other == null) {
			return refuse(REFUSED, Messages.NO_SUCH_USER);
		}
		String content = call.get("content");
		if (content.isEmpty() || content.length() > 1000) {
			return refuse(REFUSED, Messages.MESSAGE_LENGTH);
		}
		Map<String, Object> refused = new LinkedHashMap<String, Object>();
		if (me.state == 2) {
			refused.put("state", 2);
			return okMsg(refused, Messages.ACCOUNT_DISABLED);
		}
		if (likeState(me, other) != 3) {
			refused.put("state", 1);
			return okMsg(refused, Messages.ONLY_MUTUAL);
		}
		int lastRead = number(call.get("objMessageid"), 0);
		for (Message message : chat(me, other)) {
			if (message.to.equals(me.id) && message.id <= lastRead) {
				message.read = true;
			}
		}
		Message message = new Message();
		message.id = store.nextMessageId++;
		message.from = me.id;
		message.to = other.id;
		message.content = content;
		message.time = System.currentTimeMillis();
		store.messages.add(message);
		server.push(other.id, 1, me.id, me.nickname, content, avatar(me));
		return ok(mailItem(me, message));
	}

	/** Unread chat messages and unread system notices: the mail tab's badge. */
	Object notReadCount(Call call, User me) {
		int count = 0;
		for (User other : store.users.values()) {
			if (other != me) {
				count += unread(me, other);
			}
		}
		for (Notice notice : notices(me, "system")) {
			count += notice.read ? 0 : 1;
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("notReadCount", count);
		return ok(data);
	}

	/** Clears the chat for the caller only; the other user keeps it. */
	Object clearMessage(Call call, User me) {
		User other = other(call, me);
		if (other == null) {
			return refuse(REFUSED, Messages.NO_SUCH_USER);
		}
		List<Message> chat = chat(me, other);
		if (!chat.isEmpty()) {
			for (Message message : chat) {
				if (message.to.equals(me.id)) {
					message.read = true;
				}
			}
			store.cleared.put(chatKey(me, other), chat.get(chat.size() - 1).id);
		}
		return ok(null);
	}

	/** A page of system notices, newest first; listing them reads them. */
	Object sysMessageList(Call call, User me) {
		List<Notice> all = notices(me, "system");
		int from = first(call, "pageNo");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Notice notice : slice(all, from)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("messageId", notice.id);
			item.put("nickName", notice.title);
			item.put("content", notice.content);
			item.put("sendTime", time(notice.time));
			item.put("isDay", isDay(notice.time));
			item.put("notRead", !notice.read);
			list.add(item);
			notice.read = true;
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		return page(all, from, data);
	}

	/** A page of invitation tips (MessageInfo rows of type 2), newest first; listing them reads them. */
	Object inviteMessageList(Call call, User me) {
		List<Notice> all = notices(me, "invite");
		int from = first(call, "pageNo");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Notice notice : slice(all, from)) {
			User sender = notice.fromUserId == null ? null : store.users.get(notice.fromUserId);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("type", 2);
			item.put("objUserId", notice.fromUserId);
			item.put("nickName", notice.title);
			item.put("avatar", sender == null ? "" : avatar(sender));
			item.put("age", sender == null ? 0 : age(sender));
			item.put("gender", sender == null ? 0 : sender.gender);
			item.put("content", notice.content);
			item.put("sendTime", time(notice.time));
			item.put("isDay", isDay(notice.time));
			item.put("messageCount", notice.read ? 0 : 1);
			item.put("notRead", !notice.read);
			list.add(item);
			notice.read = true;
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		return page(all, from, data);
	}

	// ---- reports

	Report newReport(Call call, User me, User other, boolean dislike) {
		Report report = new Report();
		report.from = me.id;
		report.to = other.id;
		report.reportType = number(call.get("reportType"), 0);
		report.dislike = dislike;
		report.time = System.currentTimeMillis();
		store.reports.add(report);
		return report;
	}

	/** Cancels the caller's like, with the reason given. */
	Object disLike(Call call, User me) {
		User other = other(call, me);
		if (other == null) {
			return refuse(REFUSED, Messages.NO_SUCH_USER);
		}
		Like like = like(me.id, other.id);
		if (like == null) {
			return refuse(REFUSED, Messages.NOT_LIKED);
		}
		store.likes.remove(like);
		newReport(call, me, other, true);
		return okMsg(null, Messages.LIKE_CANCELLED);
	}

	Object report(Call call, User me) {
		User other = other(call, me);
		if (other == null) {
			return refuse(REFUSED, Messages.NO_SUCH_USER);
		}
		newReport(call, me, other, false);
		return okMsg(null, Messages.REPORTED);
	}

	// ---- relations

	List<User> mutualUsers(User me) {
		List<User> users = new ArrayList<User>();
		for (Like like : likesFrom(me)) {
			User other = store.users.get(like.to);
			if (other != null && like(other.id, me.id) != null) {
				users.add(other);
			}
		}
		users.sort((a, b) -> Long.compare(mutualTime(me, b), mutualTime(me, a)));
		return users;
	}

	/** The caller's likes, newest first. */
	List<Like> likesFrom(User me) {
		List<Like> likes = new ArrayList<Like>();
		for (Like like : store.likes) {
			if (like.from.equals(me.id)) {
				likes.add(like);
			}
		}
		likes.sort((a, b) -> Long.compare(b.time, a.time));
		return likes;
	}

	/** The users the caller looked at, last look first, each once. */
	List<User> lookedUsers(User me, long since) {
		List<User> users = new ArrayList<User>();
		for (int i = store.looks.size() - 1; i >= 0; i--) {
			Look look = store.looks.get(i);
			User other = store.users.get(look.to);
			if (look.from.equals(me.id) && look.time >= since && other != null && !users.contains(other)) {
				users.add(other);
			}
		}
		return users;
	}

	int reported(User me) {
		List<String> ids = new ArrayList<String>();
		for (Report report : store.reports) {
			if (report.from.equals(me.id) && !report.dislike && !ids.contains(report.to)) {
				ids.add(report.to);
			}
		}
		return ids.size();
	}

	Object myCount(Call call, User me) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("matchNum", mutualUsers(me).size());
		data.put("likeNum", likesFrom(me).size());
		data.put("lookNum", lookedUsers(me, 0).size());
		data.put("blackNum", reported(me));
		return ok(data);
	}

	/**
	 * A page of KJ_RelationListBean rows. Its lookNum counts the looked-at users who like the
	 * caller, and recentLookedNum those looked at in the last seven days.
	 */
	Object relationPage(Call call, User me, List<User> all) {
		int from = first(call, "pageNo");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (User other : slice(all, from)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("userId", other.id);
			item.put("nickName", other.nickname);
			item.put("avatar", avatar(other));
			item.put("gender", other.gender);
			item.put("age", String.valueOf(age(other)));
			item.put("companyShortName", companyName(other));
			item.put("post", other.post);
			item.put("likeState", likeState(me, other));
			list.add(item);
		}
		int lookedAndLiked = 0;
		for (User other : lookedUsers(me, 0)) {
			lookedAndLiked += like(other.id, me.id) != null ? 1 : 0;
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		data.put("likeNum", likesFrom(me).size());
		data.put("lookNum", lookedAndLiked);
		data.put("recentLookedNum", lookedUsers(me, System.currentTimeMillis() - 7 * DAY).size());
		return page(all, from, data);
	}

	Object mutualLikeList(Call call, User me) {
		return relationPage(call, me, mutualUsers(me));
	}

	Object likeList(Call call, User me) {
		List<User> users = new ArrayList<User>();
		for (Like like : likesFrom(me)) {
			User other = store.users.get(like.to);
			if (other != null) {
				users.add(other);
			}
		}
		return relationPage(call, me, users);
	}

	Object lookList(Call call, User me) {
		return relationPage(call, me, lookedUsers(me, 0));
	}

	/** Another user's profile (YL_ThirdProfileBean.Data); looking at it is recorded. */
	Object thirdUserDetail(Call call, User me) {
		String id = call.params.containsKey("objUserId") ? call.get("objUserId") : call.get("userId");
		User other = store.users.get(id);
		if (other == null) {
			return refuse(REFUSED, Messages.NO_SUCH_USER);
		}
		if (other != me) {
			Look look = new Look();
			look.from = me.id;
			look.to = other.id;
			look.time = System.currentTimeMillis();
			store.looks.add(look);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userId", other.id);
		data.put("nickName", other.nickname);
		data.put("gender", other.gender);
		data.put("age", age(other));
		data.put("birthday", other.birthday);
		data.put("avatar", avatar(other));
		data.put("avatarState", 1);
		data.put("frontCover", avatar(other));
		data.put("frontCoverState", 1);
		data.put("companyId", other.companyId);
		data.put("companyShortName", companyName(other));
		data.put("corporationName", companyName(other));
		data.put("corporationState", other.verify);
		data.put("post", other.post);
		data.put("introduce", other.signature);
		data.put("workCity", other.workCity);
		data.put("distance", distanceText(me, other));
		data.put("activityTime", sinceText(store.lastActive.get(other.id)));
		data.put("likeState", like(me.id, other.id) != null ? 1 : 0);
		data.put("match", likeState(me, other) == 3 ? 1 : 0);
		data.put("mobileVerify", 1);
		data.put("photoUrls", photos(other));
		return ok(data);
	}

	// ---- me page and profile

	Object moreTab(Call call, User me) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("avatar", avatar(me));
		data.put("avatarState", 1);
		data.put("nickname", me.nickname);
		data.put("isVip", false);
		return ok(data);
	}

	/** YL_PersonalProfileBean.Data; a field state of 2 would mark a refused change, 1 a kept one. */
	Object userDetail(Call call, User me) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("matchNum", mutualUsers(me).size());
		data.put("nickname", me.nickname);
		data.put("nicknameState", 1);
		data.put("introduce", me.signature);
		data.put("introduceState", 1);
		data.put("post", me.post);
		data.put("postState", 1);
		data.put("corporationName", companyName(me));
		data.put("photoUrls", photos(me));
		return ok(data);
	}

	Object updateNickName(Call call, User me) {
		String nickname = call.get("nickName");
		if (nickname.isEmpty() || nickname.length() > 10) {
			return refuse(REFUSED, Messages.NICKNAME_LENGTH);
		}
		me.nickname = nickname;
		return ok(null);
	}

	Object updatePost(Call call, User me) {
		String post = call.get("post");
		if (post.isEmpty() || post.length() > 30) {
			return refuse(REFUSED, Messages.POSITION_LENGTH);
		}
		me.post = post;
		return ok(null);
	}

	Object updateIntroduce(Call call, User me) {
		String introduce = call.get("introduce");
		if (introduce.length() > 60) {
			return refuse(REFUSED, Messages.SIGNATURE_LENGTH);
		}
		me.signature = introduce;
		return ok(null);
	}

	Object updateWorkCity(Call call, User me) {
		String city = call.get("workCity");
		if (city.isEmpty()) {
			return refuse(REFUSED, Messages.CHOOSE_CITY);
		}
		me.workCity = city;
		return ok(null);
	}

	// ---- gallery: the first photo is the avatar

	Object photoList(Call call, User me) {
		User user = call.get("userId").isEmpty() ? me : store.users.get(call.get("userId"));
		if (user == null) {
			return refuse(REFUSED, Messages.NO_SUCH_USER);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("photoList", photos(user));
		return ok(data);
	}

	Object addPhoto(Call call, User me) {
		if (call.photo == null || call.photo.length == 0) {
			return refuse(REFUSED, Messages.CHOOSE_PHOTO);
		}
		if (me.photos.size() >= MAX_PHOTOS) {
			return refuse(REFUSED, String.format(Messages.ALBUM_FULL, MAX_PHOTOS));
		}
		String name = store.savePhoto(call.photo);
		if ("1".equals(call.get("avatar"))) {
			me.photos.add(0, name);
		} else {
			me.photos.add(name);
		}
		return ok(photo(me, me.photos.indexOf(name)));
	}

	/** A new avatar (DialogActivity's picker, through ImgUploadTool): it goes first in the album. */
	Object uploadHead(Call call, User me) {
		call.params.put("avatar", "1");
		return addPhoto(call, me);
	}

	Object deletePhoto(Call call, User me) {
		if (!me.photos.remove(call.get("photoId"))) {
			return refuse(REFUSED, Messages.NO_SUCH_PHOTO);
		}
		return ok(null);
	}

	Object setAvatar(Call call, User me) {
		String name = call.get("photoId");
		if (!me.photos.remove(name)) {
			return refuse(REFUSED, Messages.NO_SUCH_PHOTO);
		}
		me.photos.add(0, name);
		return ok(null);
	}

	// ---- settings and feedback

	Object getRecommendSet(Call call, User me) {
		RecommendSetting setting = setting(me);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("ageMin", setting.ageMin);
		data.put("ageMax", setting.ageMax);
		data.put("distanceMin", setting.distanceMin);
		return ok(data);
	}

	/** Changes the values sent (ages and km; 0 means any), keeping the others. */
	Object updateRecommendSet(Call call, User me) {
		RecommendSetting setting = setting(me);
		int ageMin = call.params.containsKey("ageMin") ? number(call.get("ageMin"), -1) : setting.ageMin;
		int ageMax = call.params.containsKey("ageMax") ? number(call.get("ageMax"), -1) : setting.ageMax;
		int distance = call.params.containsKey("distanceMin") ? number(call.get("distanceMin"), -1) : setting.distanceMin;
		if (ageMin < 0 || ageMax < 0 || distance < 0) {
			return refuse(REFUSED, Messages.INVALID_SETTING);
		}
		if (ageMin > 0 && ageMax > 0 && ageMin > ageMax) {
			return refuse(REFUSED, Messages.AGE_ORDER);
		}
		setting.ageMin = ageMin;
		setting.ageMax = ageMax;
		setting.distanceMin = distance;
		return ok(null);
	}

	Object feedback(Call call, User me) {
		String content = call.get("content");
		if (content.isEmpty()) {
			return refuse(REFUSED, Messages.WRITE_FEEDBACK);
		}
		Feedback feedback = new Feedback();
		feedback.userId = me.id;
		feedback.content = content;
		feedback.time = System.currentTimeMillis();
		store.feedbacks.add(feedback);
		return ok(null);
	}

	// ---- invitations and points

	/** The users who gave the caller's invitation code, latest first. */
	List<User> invitedUsers(User me) {
		List<User> users = new ArrayList<User>();
		for (Map.Entry<String, String> entry : store.invitedBy.entrySet()) {
			User user = store.users.get(entry.getKey());
			if (user != null && entry.getValue().equals(me.id)) {
				users.add(user);
			}
		}
		users.sort((a, b) -> Long.compare(invitedAt(b), invitedAt(a)));
		return users;
	}

	long invitedAt(User user) {
		Long time = store.invitedAt.get(user.id);
		return time == null ? 0 : time;
	}

	/** Status as the record list shows it: 0 in review, 1 passed, -1 not passed. */
	Object inviteRecord(Call call, User me) {
		List<User> all = invitedUsers(me);
		int from = first(call, "pageNo");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (User user : slice(all, from)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("userId", user.id);
			item.put("nickName", user.nickname);
			item.put("avatar", avatar(user));
			item.put("gender", user.gender);
			item.put("company", companyName(user));
			item.put("registerTime", invitedAt(user) == 0 ? "" : time(invitedAt(user)));
			item.put("status", user.verify == 1 ? 1 : user.verify == 0 ? 0 : -1);
			list.add(item);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		data.put("pageNo", from / PAGE_SIZE + 1);
		return page(all, from, data);
	}

	/** Friends by invitation: those the caller invited (invideType 1) and who invited the caller (2). */
	Object friendList(Call call, User me) {
		List<User> all = invitedUsers(me);
		User inviter = store.users.get(store.invitedBy.get(me.id));
		if (inviter != null) {
			all.add(inviter);
		}
		int from = first(call, "page");
		List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
		for (User user : slice(all, from)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("userId", user.id);
			item.put("userName", user.nickname);
			item.put("avatar", avatar(user));
			item.put("gender", user.gender);
			item.put("companyId", user.companyId);
			item.put("companyName", companyName(user));
			item.put("invideType", user == inviter ? 2 : 1);
			friends.add(item);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("friends", friends);
		return page(all, from, data);
	}

	/** The points the caller spent unlocking companies, latest first. */
	Object pointsRecord(Call call, User me) {
		List<Unlock> all = new ArrayList<Unlock>();
		for (Unlock unlock : store.unlocks) {
			if (unlock.userId.equals(me.id)) {
				all.add(unlock);
			}
		}
		Collections.reverse(all);
		int from = first(call, "pageNo");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Unlock unlock : slice(all, from)) {
			Company company = store.companies.get(unlock.companyId);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("companyName", company == null ? "" : company.name);
			item.put("num", unlock.num);
			item.put("updateTime", time(unlock.time));
			list.add(item);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		data.put("pageNo", from / PAGE_SIZE + 1);
		return page(all, from, data);
	}

	/** The caller gives a friend's invitation code: they become friends and the friend earns a point. */
	Object confirmFriend(Call call, User me) {
		String code = call.get("invitationCode");
		User friend = null;
		for (User user : store.users.values()) {
			if (user.code != null && !code.isEmpty() && user.code.equalsIgnoreCase(code)) {
				friend = user;
			}
		}
		if (friend == null) {
			return refuse(REFUSED, Messages.INVALID_INVITATION_CODE);
		}
		if (friend == me) {
			return refuse(REFUSED, Messages.OWN_INVITATION_CODE);
		}
		if (store.invitedBy.containsKey(me.id)) {
			return refuse(REFUSED, Messages.INVITATION_CODE_GIVEN);
		}
		long now = System.currentTimeMillis();
		store.invitedBy.put(me.id, friend.id);
		store.invitedAt.put(me.id, now);
		Integer points = store.points.get(friend.id);
		store.points.put(friend.id, (points == null ? 0 : points) + 1);
		Notice notice = new Notice();
		notice.id = store.newId("n");
		notice.userId = friend.id;
		notice.kind = "invite";
		notice.fromUserId = me.id;
		notice.title = me.nickname;
		notice.content = String.format(Messages.ENTERED_YOUR_CODE, me.nickname);
		notice.time = now;
		store.notices.add(notice);
		return okMsg(null, String.format(Messages.NOW_FRIENDS, friend.nickname));
	}

	// ---- companies

	/** The verified, active members of a company of the other gender than the caller's. */
	List<User> oppositeMembers(User me, Company company) {
		List<User> members = new ArrayList<User>();
		for (User user : store.users.values()) {
			if (user != me && company.id.equals(user.companyId) && user.gender != me.gender && user.verify == 1
					&& user.state != 2) {
				members.add(user);
			}
		}
		return members;
	}

	boolean unlocked(User me, Company company) {
		for (Unlock unlock : store.unlocks) {
			if (unlock.userId.equals(me.id) && unlock.companyId.equals(company.id)) {
				return true;
			}
		}
		return false;
	}

	/** The companies, other than the caller's own, whose members the caller has not unlocked. */
	Object lockedCompanies(Call call, User me) {
		List<Company> all = new ArrayList<Company>();
		for (Company company : store.companies.values()) {
			if (!company.id.equals(me.companyId) && !unlocked(me, company)) {
				all.add(company);
			}
		}
		int from = first(call, "pageIndex");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Company company : slice(all, from)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("companyId", company.id);
			item.put("companyName", company.name);
			item.put("shortName", company.name);
			item.put("companyLogo", photoUrl(company.icon));
			item.put("oppositeNum", String.valueOf(oppositeMembers(me, company).size()));
			item.put("locked", 1);
			list.add(item);
		}
		return page(all, from, list);
	}

	Object companyUsers(Call call, User me) {
		Company company = store.companies.get(call.get("companyId"));
		if (company == null) {
			return refuse(REFUSED, Messages.NO_SUCH_COMPANY);
		}
		List<User> all = oppositeMembers(me, company);
		int from = first(call, "pageIndex");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (User user : slice(all, from)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("userId", user.id);
			item.put("nickName", user.nickname);
			item.put("age", age(user));
			item.put("post", user.post);
			item.put("avatar", avatar(user));
			list.add(item);
		}
		return page(all, from, list);
	}

	/** Unlocking costs 1 point, 2 for 500 members or more; errcode 10 when the points don't reach. */
	Object unlockCompany(Call call, User me) {
		Company company = store.companies.get(call.get("companyId"));
		if (company == null) {
			return refuse(REFUSED, Messages.NO_SUCH_COMPANY);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("errcode", 0);
		if (unlocked(me, company)) {
			return ok(data);
		}
		int cost = oppositeMembers(me, company).size() >= 500 ? 2 : 1;
		Integer points = store.points.get(me.id);
		if (points == null || points < cost) {
			data.put("errcode", 10);
			return okMsg(data, Messages.NOT_ENOUGH_POINTS);
		}
		store.points.put(me.id, points - cost);
		Unlock unlock = new Unlock();
		unlock.userId = me.id;
		unlock.companyId = company.id;
		unlock.num = cost;
		unlock.time = System.currentTimeMillis();
		store.unlocks.add(unlock);
		return ok(data);
	}
}
