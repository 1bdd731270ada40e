/*
 * The API server stand-in's data: companies, users, sessions, SMS codes and photos, held in memory
 * and seeded from stubs/server/data/seed.json (photos from stubs/server/data/photos/).
 */
package apiserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static class Company {
		public String id;
		public String name;
		public String icon;
	}

	public static class User {
		public String id;
		public String mobile;
		public String password;
		public String nickname;
		public int gender;
		public String birthday;
		public String companyId;
		public String post;
		/** 1 verified, 0 waiting for review, -1 refused, -3 to be redone. */
		public int verify;
		/** 2 = account disabled. */
		public int state;
		public String workCity;
		public String signature;
		public String code;
		public List<String> photos = new ArrayList<String>();
	}

	static class Seed {
		List<Company> companies;
		List<User> users;
	}

	public static final File DATA = new File(System.getProperty("apiserver.data", "stubs/server/data"));

	public final Map<String, Company> companies = new LinkedHashMap<String, Company>();
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Session id (the cookie "sid") to user id. */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** The last SMS code made per phone number; tests read it here. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Phones whose recovery code was checked, so that a new password may be set without it. */
	public final Map<String, Boolean> recoverAuthorized = new HashMap<String, Boolean>();
	/** Photo name to image bytes, served at photo/NAME. */
	public final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	// registration and verification data
	/** What a user sent to prove where they work; the company's reviewers decide on it. */
	public static class Verification {
		/** Null while the named company is not listed; it is created when the user is approved. */
		public String companyId;
		public String companyName;
		public String email;
		public List<String> photos = new ArrayList<String>();
	}

	/** User id (or application id) to the proof waiting for review. */
	public final Map<String, Verification> verifications = new HashMap<String, Verification>();
	/** Applications for an invitation code (account/apply.do), by application id. */
	public final Map<String, User> applications = new LinkedHashMap<String, User>();
	/** Accounts made for someone who still has to set a password (invite code type 1), by user id. */
	public final Map<String, User> prepared = new LinkedHashMap<String, User>();
	/** Invitation code of a prepared account to its user id. */
	public final Map<String, String> preparedCodes = new HashMap<String, String>();
	/** Temporary id handed out for a colleague's invitation code to the inviting user's id. */
	public final Map<String, String> invites = new HashMap<String, String>();
	/** User id to the id of the user whose invitation code they gave. */
	public final Map<String, String> invitedBy = new HashMap<String, String>();
	/** The cookie "rsid" handed out by account/rcode.do to its one-use code. */
	public final Map<String, String> rcodes = new HashMap<String, String>();
	/** "Company not listed" requests: each is {company name, phone}. */
	public final List<String[]> companyRequests = new ArrayList<String[]>();
	/** User id to department, as sent when registering by invitation. */
	public final Map<String, String> departments = new HashMap<String, String>();
	/** User id to the last position sent: {longitude, latitude, cityCode}. */
	public final Map<String, String[]> positions = new HashMap<String, String[]>();

	/** A fresh invitation code of six capitals and digits. */
	public String newInviteCode() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			code.append(letters.charAt(random.nextInt(letters.length())));
		}
		return code.toString();
	}

	/**
	 * A reviewer's decision (1 approved; -1, -2, 2 refused; -3 to be redone) on a user's company
	 * verification or on an application for an invitation code. An approved application becomes a
	 * prepared account, and its invitation code is returned. Returns "" for other decisions and
	 * null when there is no such user or application.
	 */
	public String review(String id, int verify) {
		User user = applications.remove(id);
		boolean application = user != null;
		if (!application) {
			user = users.get(id);
		}
		if (user == null) {
			return null;
		}
		Verification proof = verifications.remove(id);
		if (verify == 1 && proof != null) {
			if (proof.companyId == null && !proof.companyName.isEmpty()) {
				Company company = new Company();
				company.id = newId("c");
				company.name = proof.companyName;
				company.icon = "";
				companies.put(company.id, company);
				proof.companyId = company.id;
			}
			if (proof.companyId != null) {
				user.companyId = proof.companyId;
			}
		}
		user.verify = verify;
		if (!application || verify != 1) {
			return "";
		}
		prepared.put(id, user);
		String code = newInviteCode();
		preparedCodes.put(code, id);
		ApiServer.log("invitation code for application " + id + ": " + code);
		return code;
	}

	// cards, likes, mail, profile and settings data
	/** One user's like of another. "ago" (minutes before the start) dates it in the seed. */
	public static class Like {
		public String from;
		public String to;
		public long time;
		public int ago;
	}

	/** A chat message from one user to another. */
	public static class Message {
		public int id;
		public String from;
		public String to;
		public String content;
		public long time;
		public boolean read;
		public int ago;
	}

	/** A notice for one user: kind "system" (system notices) or "invite" (invitation tips). */
	public static class Notice {
		public String id;
		public String userId;
		public String kind;
		/** The user an invitation tip comes from; null for system notices. */
		public String fromUserId;
		public String title;
		public String content;
		public long time;
		public boolean read;
		public int ago;
	}

	/** One look at another user's profile. */
	public static class Look {
		public String from;
		public String to;
		public long time;
		public int ago;
	}

	/** A company whose members a user unlocked, and the points it cost. */
	public static class Unlock {
		public String userId;
		public String companyId;
		public int num;
		public long time;
		public int ago;
	}

	/** A report on a user, or the reason given for cancelling a like (dislike true). */
	public static class Report {
		public String from;
		public String to;
		public int reportType;
		public boolean dislike;
		public long time;
	}

	public static class Feedback {
		public String userId;
		public String content;
		public long time;
	}

	/** Whom the card deck recommends: ages and the largest distance in km; 0 means any. */
	public static class RecommendSetting {
		public int ageMin;
		public int ageMax;
		public int distanceMin;
	}

	/** An invitation code given: "to" gave the code of "from". */
	public static class Invite {
		public String from;
		public String to;
		public int ago;
	}

	static class SocialSeed {
		List<Like> likes;
		List<Message> messages;
		List<Notice> notices;
		List<Look> looks;
		List<Unlock> unlocks;
		Map<String, Integer> points;
		/** User id to minutes since their last call. */
		Map<String, Integer> lastActive;
		/** User id to {longitude, latitude, cityCode}, kept in positions. */
		Map<String, String[]> locations;
		/** Kept in invitedBy and invitedAt. */
		List<Invite> invited;
	}

	public final List<Like> likes = new ArrayList<Like>();
	/** All chat messages, oldest first. */
	public final List<Message> messages = new ArrayList<Message>();
	public final List<Notice> notices = new ArrayList<Notice>();
	public final List<Look> looks = new ArrayList<Look>();
	public final List<Unlock> unlocks = new ArrayList<Unlock>();
	public final List<Report> reports = new ArrayList<Report>();
	public final List<Feedback> feedbacks = new ArrayList<Feedback>();
	/** User id to the users the card deck has shown them (seen, passed or liked). */
	public final Map<String, List<String>> seen = new HashMap<String, List<String>>();
	/** "userId otherId" to the last message id the user cleared from that chat. */
	public final Map<String, Integer> cleared = new HashMap<String, Integer>();
	public final Map<String, RecommendSetting> recommendSettings = new HashMap<String, RecommendSetting>();
	/** User id to the points ("renyuan") left for unlocking companies. */
	public final Map<String, Integer> points = new HashMap<String, Integer>();
	/** User id to the time of their last call. */
	public final Map<String, Long> lastActive = new HashMap<String, Long>();
	/** User id to the time they gave an invitation code, when known. */
	public final Map<String, Long> invitedAt = new HashMap<String, Long>();
	public int nextMessageId = 1;

	/** Reads the cards, likes, mail and invitation data from the seed's own keys. */
	void seedSocial() throws IOException {
		SocialSeed seed = new Gson().fromJson(new String(Files.readAllBytes(new File(DATA, "seed.json").toPath()),
				StandardCharsets.UTF_8), SocialSeed.class);
		long now = System.currentTimeMillis();
		if (seed.likes != null) {
			for (Like like : seed.likes) {
				like.time = now - like.ago * 60000L;
				likes.add(like);
			}
		}
		if (seed.messages != null) {
			for (Message message : seed.messages) {
				message.id = nextMessageId++;
				message.time = now - message.ago * 60000L;
				messages.add(message);
			}
		}
		if (seed.notices != null) {
			for (Notice notice : seed.notices) {
				notice.id = newId("n");
				notice.time = now - notice.ago * 60000L;
				notices.add(notice);
			}
		}
		if (seed.looks != null) {
			for (Look look : seed.looks) {
				look.time = now - look.ago * 60000L;
				looks.add(look);
			}
		}
		if (seed.unlocks != null) {
			for (Unlock unlock : seed.unlocks) {
				unlock.time = now - unlock.ago * 60000L;
				unlocks.add(unlock);
			}
		}
		if (seed.points != null) {
			points.putAll(seed.points);
		}
		if (seed.lastActive != null) {
			for (Map.Entry<String, Integer> entry : seed.lastActive.entrySet()) {
				lastActive.put(entry.getKey(), now - entry.getValue() * 60000L);
			}
		}
		if (seed.locations != null) {
			for (Map.Entry<String, String[]> entry : seed.locations.entrySet()) {
				positions.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
		if (seed.invited != null) {
			for (Invite invite : seed.invited) {
				invitedBy.putIfAbsent(invite.to, invite.from);
				invitedAt.put(invite.to, now - invite.ago * 60000L);
			}
		}
	}

	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	static Store seeded() throws IOException {
		Store store = new Store();
		Seed seed = new Gson().fromJson(new String(Files.readAllBytes(new File(DATA, "seed.json").toPath()),
				StandardCharsets.UTF_8), Seed.class);
		for (Company company : seed.companies) {
			store.companies.put(company.id, company);
		}
		for (User user : seed.users) {
			store.users.put(user.id, user);
		}
		store.seedSocial();
		File[] images = new File(DATA, "photos").listFiles();
		if (images != null) {
			for (File image : images) {
				store.photos.put(image.getName(), Files.readAllBytes(image.toPath()));
			}
		}
		return store;
	}

	public User byMobile(String mobile) {
		for (User user : users.values()) {
			if (user.mobile != null && user.mobile.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	public User bySession(Map<String, String> cookies) {
		String sid = cookies.get("sid");
		return sid == null ? null : users.get(sessions.get(sid));
	}

	public String newSession(User user) {
		String sid = Long.toHexString(random.nextLong());
		sessions.put(sid, user.id);
		return sid;
	}

	public String newId(String prefix) {
		return prefix + (nextId++);
	}

	/** Stands in for the SMS gateway: a random code per phone, printed to the log and kept. */
	public String sendCode(String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mobile, code);
		ApiServer.log("SMS code for " + mobile + ": " + code);
		return code;
	}

	public boolean checkCode(String mobile, String code) {
		return code != null && !code.isEmpty() && code.equals(codes.get(mobile));
	}

	public String savePhoto(byte[] image) {
		String name = newId("p") + ".png";
		photos.put(name, image);
		return name;
	}
}
