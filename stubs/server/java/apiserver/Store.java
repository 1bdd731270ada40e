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

	// cards, likes, mail, profile and settings data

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
