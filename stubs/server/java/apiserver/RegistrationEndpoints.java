/*
 * The calls of the registration, company verification, company choice and invitation screens.
 * New accounts start with verify -3 (company proof still to send); sending proof makes them wait
 * for review (0) until a reviewer decides through admin/verify.do or Store.review.
 */
package apiserver;

import apiserver.ApiServer.Call;
import apiserver.Store.Company;
import apiserver.Store.User;
import apiserver.Store.Verification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.refuse;

class RegistrationEndpoints extends Endpoints {

	/** KJ_SearchCompanyBean status: no results. */
	static final int EMPTY = 3;

	RegistrationEndpoints(ApiServer server) {
		super(server);
	}

	static void register(ApiServer server) {
		RegistrationEndpoints e = new RegistrationEndpoints(server);
		e.on("account/registerByMobile.do", e::registerByMobile);
		e.on("account/validateCompany.do", e::validateCompany);
		e.on("user/uploadAnotherPhoto.do", e::uploadAnotherPhoto);
		e.on("company/topCompany.do", e::topCompany);
		e.on("company/searchCompany.do", e::searchCompany);
		e.on("company/companyRequest.do", e::companyRequest);
		e.on("photo/upload.do", e::uploadPhoto);
		e.on("account/registerInfoByMobile.do", e::registerInfo);
		e.on("user/updateCompany.do", e::updateCompany);
		e.on("check/mail-verify.do", e::mailVerify);
		e.on("invite/set-invite-code.do", e::setInviteCode);
		e.on("account/invitationCode-auth.do", e::invitationCodeAuth);
		e.on("account/registerBySelf.do", e::registerBySelf);
		e.on("account/mobileAuth.do", e::mobileAuth);
		e.on("account/rcode.do", e::rcode);
		e.on("account/apply.do", e::apply);
		e.on("account/registerByInvite.do", e::registerByInvite);
		e.on("company/update-company.do", e::updateCompanyProof);
		e.on("user/updateTude.do", e::updatePosition);
		e.on("admin/verify.do", e::review);
	}

	/** A company by its id ("c1") or by the number the company lists carry (1). */
	Company company(String id) {
		Company company = store.companies.get(id);
		return company != null ? company : store.companies.get("c" + id);
	}

	Company companyByName(String name) {
		for (Company company : store.companies.values()) {
			if (company.name.equalsIgnoreCase(name.trim())) {
				return company;
			}
		}
		return null;
	}

	/** The company a call names by corporationId, else by corporationName; null when not listed. */
	Company chosenCompany(Call call) {
		Company company = company(call.get("corporationId"));
		return company != null ? company : companyByName(call.get("corporationName"));
	}

	int members(Company company) {
		int count = 0;
		for (User user : store.users.values()) {
			if (company.id.equals(user.companyId) && user.verify == 1 && user.state != 2) {
				count++;
			}
		}
		return count;
	}

	/** A company as KJ_SearchCompanyBean.CompanyInfo reads it (companyId is an int there). */
	Map<String, Object> companyInfo(Company company) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("companyId", Integer.parseInt(company.id.replaceAll("\\D", "")));
		info.put("companyName", company.name);
		info.put("companyShortName", company.name);
		info.put("companyLogo", photoUrl(company.icon));
		info.put("registerNum", String.valueOf(members(company)));
		return info;
	}

	static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static Object notLoggedIn() {
		return refuse(REFUSED, Messages.LOG_IN_AGAIN);
	}

	/** The proof a user has sent so far, started for their current company. */
	Verification proof(User user) {
		Verification proof = store.verifications.get(user.id);
		if (proof == null) {
			proof = new Verification();
			store.verifications.put(user.id, proof);
			prove(proof, store.companies.get(user.companyId), "");
		}
		return proof;
	}

	/** Names the company a proof is for: a listed one, or a name to be listed on approval. */
	static void prove(Verification proof, Company company, String name) {
		proof.companyId = company == null ? null : company.id;
		proof.companyName = company == null ? name : company.name;
	}

	/** Fills the profile fields a call sends; empty ones are left as they were. */
	void profile(User user, Call call) {
		if (!call.get("nickname").isEmpty()) {
			user.nickname = call.get("nickname");
		}
		if (number(call.get("gender"), 0) > 0) {
			user.gender = number(call.get("gender"), 0);
		}
		if (!call.get("birthday").isEmpty()) {
			user.birthday = call.get("birthday");
		}
		if (!call.get("post").isEmpty()) {
			user.post = call.get("post");
		}
		if (!call.get("workCity").isEmpty()) {
			user.workCity = call.get("workCity");
		}
		if (!call.get("dep").isEmpty()) {
			store.departments.put(user.id, call.get("dep"));
		}
		String avatar = call.get("avatarId");
		if (store.photos.containsKey(avatar)) {
			user.photos.remove(avatar);
			user.photos.add(0, avatar);
		}
	}

	/** A new account (not yet stored) from the call's phone, password and profile fields. */
	User newUser(Call call) {
		User user = new User();
		user.id = store.newId("u");
		user.mobile = call.get("mobile");
		user.password = call.params.get("password");
		user.nickname = "";
		user.state = 1;
		user.verify = -3;
		user.code = store.newInviteCode();
		profile(user, call);
		return user;
	}

	/** Refuses a phone number that is empty or already taken; null when it may be used. */
	Object mobileTaken(String mobile) {
		if (mobile.isEmpty()) {
			return refuse(REFUSED, Messages.ENTER_PHONE);
		}
		if (store.byMobile(mobile) != null) {
			return refuse(REFUSED, Messages.ALREADY_REGISTERED);
		}
		return null;
	}

	/** Both self-registrations: with profile and work badge photo, or with the chosen company. */
	Object registerByMobile(Call call) {
		String mobile = call.get("mobile");
		Object taken = mobileTaken(mobile);
		if (taken != null) {
			return taken;
		}
		if (!store.checkCode(mobile, call.get("verifyCode"))) {
			return refuse(REFUSED, Messages.WRONG_CODE);
		}
		if (call.get("password").isEmpty()) {
			return refuse(REFUSED, Messages.SET_PASSWORD);
		}
		User user = newUser(call);
		Company company = chosenCompany(call);
		if (company != null) {
			user.companyId = company.id;
		}
		store.users.put(user.id, user);
		store.codes.remove(mobile);
		if (call.params.containsKey("latitude")) {
			store.positions.put(user.id, new String[] { call.get("longitude"), call.get("latitude"), "" });
		}
		if (call.photo != null) {
			proof(user).photos.add(store.savePhoto(call.photo));
		}
		return ok(account(user, store.newSession(user)));
	}

	Object validateCompany(Call call) {
		User user = caller(call);
		if (user == null) {
			return notLoggedIn();
		}
		String name = call.get("companyname");
		if (name.isEmpty()) {
			return refuse(REFUSED, Messages.ENTER_COMPANY_NAME);
		}
		if (call.photo == null) {
			return refuse(REFUSED, Messages.ADD_CARD_PHOTO);
		}
		Company company = companyByName(name);
		Verification proof = proof(user);
		prove(proof, company, name);
		proof.photos.add(store.savePhoto(call.photo));
		if (company != null) {
			user.companyId = company.id;
		}
		user.verify = 0;
		return ok(account(user, call.cookies.get("sid")));
	}

	/** One more work photo for the reviewers; a user not yet verified waits for review again. */
	Object uploadAnotherPhoto(Call call) {
		User user = caller(call);
		if (user == null) {
			return notLoggedIn();
		}
		if (call.photo == null) {
			return refuse(REFUSED, Messages.NO_PHOTO);
		}
		String name = store.savePhoto(call.photo);
		proof(user).photos.add(name);
		if (user.verify != 1) {
			user.verify = 0;
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("photoId", name);
		return ok(data);
	}

	/** The listed companies with the most members first. */
	Object topCompany(Call call) {
		List<Company> list = new ArrayList<Company>(store.companies.values());
		list.sort((a, b) -> members(b) - members(a));
		List<Object> data = new ArrayList<Object>();
		for (Company company : list.subList(0, Math.min(10, list.size()))) {
			data.add(companyInfo(company));
		}
		Map<String, Object> reply = ok(data);
		if (data.isEmpty()) {
			reply.put("status", EMPTY);
		}
		return reply;
	}

	/** The page that pageIndex names of the companies whose name holds the key. */
	Object searchCompany(Call call) {
		String key = call.get("messageKey").toLowerCase();
		if (key.isEmpty()) {
			return refuse(REFUSED, Messages.ENTER_COMPANY_NAME);
		}
		List<Company> all = new ArrayList<Company>();
		for (Company company : store.companies.values()) {
			if (company.name.toLowerCase().contains(key)) {
				all.add(company);
			}
		}
		int from = SocialEndpoints.first(call, "pageIndex");
		List<Object> data = new ArrayList<Object>();
		for (Company company : SocialEndpoints.slice(all, from)) {
			data.add(companyInfo(company));
		}
		Map<String, Object> reply = SocialEndpoints.page(all, from, data);
		if (data.isEmpty()) {
			reply.put("status", EMPTY);
			reply.put("msg", Messages.NO_COMPANY_FOUND);
		}
		return reply;
	}

	Object companyRequest(Call call) {
		String name = call.get("companyName");
		if (name.isEmpty()) {
			return refuse(REFUSED, Messages.ENTER_COMPANY_NAME);
		}
		if (companyByName(name) != null) {
			return refuse(REFUSED, Messages.COMPANY_LISTED);
		}
		store.companyRequests.add(new String[] { name, call.get("mobileNum") });
		return ok(null);
	}

	/** Keeps a photo (an avatar or a profile photo) and adds it to the caller's photos. */
	Object uploadPhoto(Call call) {
		if (call.photo == null) {
			return refuse(REFUSED, Messages.NO_PHOTO);
		}
		String name = store.savePhoto(call.photo);
		User user = caller(call);
		if (user != null) {
			user.photos.add(name);
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("photoId", name);
		return ok(data);
	}

	/** The profile after registerByMobile, with a work photo (verifyType 0) or e-mail proof (1). */
	Object registerInfo(Call call) {
		User user = caller(call);
		if (user == null) {
			return notLoggedIn();
		}
		boolean byMail = "1".equals(call.get("verifyType"));
		Verification proof = store.verifications.get(user.id);
		if (byMail ? proof == null || proof.email == null : call.photo == null) {
			return refuse(REFUSED, byMail ? Messages.VERIFY_EMAIL_FIRST : Messages.ADD_BADGE_PHOTO);
		}
		proof = proof(user);
		Company company = company(call.get("corporationId"));
		if (company != null) {
			user.companyId = company.id;
			prove(proof, company, "");
		}
		profile(user, call);
		if (!byMail) {
			proof.photos.add(store.savePhoto(call.photo));
		}
		user.verify = 0;
		return ok(account(user, call.cookies.get("sid")));
	}

	/** A change of company with a new work photo: the user waits for review again. */
	Object updateCompany(Call call) {
		User user = caller(call);
		if (user == null) {
			return notLoggedIn();
		}
		Company company = chosenCompany(call);
		String name = call.get("corporationName");
		if (company == null && (name.isEmpty() || name.equals("null"))) {
			return refuse(REFUSED, Messages.CHOOSE_COMPANY);
		}
		if (call.photo == null) {
			return refuse(REFUSED, Messages.ADD_BADGE_PHOTO);
		}
		Verification proof = new Verification();
		prove(proof, company, name);
		proof.photos.add(store.savePhoto(call.photo));
		store.verifications.put(user.id, proof);
		if (company != null) {
			user.companyId = company.id;
		}
		user.verify = 0;
		return ok(account(user, call.cookies.get("sid")));
	}

	/** Company proof by company e-mail address: kept for the reviewers, the user waits. */
	Object mailVerify(Call call) {
		User user = caller(call);
		if (user == null) {
			return notLoggedIn();
		}
		Company company = company(call.get("companyId"));
		if (company == null) {
			return refuse(REFUSED, Messages.CHOOSE_COMPANY);
		}
		String email = call.get("email");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return refuse(REFUSED, Messages.INVALID_EMAIL);
		}
		for (Map.Entry<String, Verification> other : store.verifications.entrySet()) {
			if (!other.getKey().equals(user.id) && email.equalsIgnoreCase(other.getValue().email)) {
				return refuse(REFUSED, Messages.EMAIL_TAKEN);
			}
		}
		Verification proof = proof(user);
		prove(proof, company, "");
		proof.email = email;
		user.companyId = company.id;
		user.verify = 0;
		return ok(null);
	}

	/** The code of the colleague who invited the logged-in user. */
	Object setInviteCode(Call call) {
		User user = caller(call);
		if (user == null) {
			return notLoggedIn();
		}
		User inviter = byInviteCode(call.get("investCode"));
		if (inviter == null) {
			return refuse(REFUSED, Messages.INVALID_INVITATION_CODE);
		}
		if (inviter == user) {
			return refuse(REFUSED, Messages.OWN_INVITATION_CODE);
		}
		if (store.invitedBy.containsKey(user.id)) {
			return refuse(REFUSED, Messages.INVITATION_CODE_GIVEN);
		}
		store.invitedBy.put(user.id, inviter.id);
		return ok(null);
	}

	User byInviteCode(String code) {
		for (User user : store.users.values()) {
			if (user.code != null && user.code.equalsIgnoreCase(code) && user.state != 2) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Type 1: the code of a prepared account, which only needs a password. Otherwise a verified
	 * colleague's code: a temporary id for the invitee, with the inviter's name and company.
	 */
	Object invitationCodeAuth(Call call) {
		String code = call.get("invitationCode").toUpperCase();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		User user = store.prepared.get(store.preparedCodes.get(code));
		if (user != null) {
			data.put("type", 1);
			data.put("userId", user.id);
		} else {
			user = byInviteCode(code);
			if (user == null || user.verify != 1) {
				return refuse(REFUSED, Messages.INVALID_INVITATION_CODE);
			}
			String tempId = store.newId("t");
			store.invites.put(tempId, user.id);
			data.put("type", 0);
			data.put("userId", tempId);
		}
		Company company = store.companies.get(user.companyId);
		data.put("companyId", user.companyId);
		data.put("companyName", company == null ? "" : company.name);
		data.put("userName", user.nickname);
		return ok(data);
	}

	/** Sets the password of a prepared account, which becomes a verified user, and logs it in. */
	Object registerBySelf(Call call) {
		User user = store.prepared.get(call.get("userId"));
		if (user == null) {
			return refuse(REFUSED, Messages.INVITATION_CODE_EXPIRED);
		}
		if (call.get("password").isEmpty()) {
			return refuse(REFUSED, Messages.SET_PASSWORD);
		}
		if (store.byMobile(user.mobile) != null) {
			return refuse(REFUSED, Messages.ALREADY_REGISTERED);
		}
		store.prepared.remove(user.id);
		store.preparedCodes.values().remove(user.id);
		user.password = call.params.get("password");
		user.code = store.newInviteCode();
		user.state = 1;
		user.verify = 1;
		store.users.put(user.id, user);
		return ok(account(user, store.newSession(user)));
	}

	Object mobileAuth(Call call) {
		Object taken = mobileTaken(call.get("mobile"));
		return taken != null ? taken : ok(null);
	}

	/** A one-use code for account/apply.do, tied to the caller by the cookie "rsid". */
	Object rcode(Call call) {
		String code = store.newInviteCode();
		String rsid = store.newId("r");
		store.rcodes.put(rsid, code);
		HashMap<String, String> cookies = new HashMap<String, String>();
		cookies.put("rsid", rsid);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("code", code);
		data.put("cookieMap", cookies);
		return ok(data);
	}

	/**
	 * An application for an invitation code: the profile with a work photo or e-mail proof, kept
	 * for review. The signed part ("wowo") must come with the cookie of an unused account/rcode.do.
	 */
	Object apply(Call call) {
		String rsid = call.cookies.get("rsid");
		if (rsid == null || store.rcodes.remove(rsid) == null || !call.params.containsKey("wowo")) {
			return refuse(REFUSED, Messages.SUBMIT_AGAIN);
		}
		String mobile = call.get("mobile");
		Object taken = mobileTaken(mobile);
		if (taken != null) {
			return taken;
		}
		for (User other : store.applications.values()) {
			if (mobile.equals(other.mobile)) {
				return refuse(REFUSED, Messages.APPLICATION_WAITING);
			}
		}
		User applicant = newUser(call);
		applicant.verify = 0;
		Verification proof = new Verification();
		prove(proof, chosenCompany(call), call.get("corporationName"));
		if (call.photo != null) {
			proof.photos.add(store.savePhoto(call.photo));
		}
		store.applications.put(applicant.id, applicant);
		store.verifications.put(applicant.id, proof);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userId", applicant.id);
		return ok(data);
	}

	/**
	 * Registration with a colleague's invitation (userId = the temporary id from
	 * invitationCode-auth). Joining the inviter's company counts as verified; another company
	 * waits for review of the photo sent.
	 */
	Object registerByInvite(Call call) {
		String inviterId = store.invites.get(call.get("userId"));
		if (inviterId == null) {
			return refuse(REFUSED, Messages.INVALID_INVITATION);
		}
		String mobile = call.get("mobile");
		Object taken = mobileTaken(mobile);
		if (taken != null) {
			return taken;
		}
		if (call.get("password").isEmpty()) {
			return refuse(REFUSED, Messages.SET_PASSWORD);
		}
		User user = newUser(call);
		Company company = chosenCompany(call);
		if (company != null) {
			user.companyId = company.id;
		}
		if (company != null && company.id.equals(store.users.get(inviterId).companyId)) {
			user.verify = 1;
		} else {
			user.verify = 0;
			Verification proof = new Verification();
			prove(proof, company, call.get("corporationName"));
			if (call.photo != null) {
				proof.photos.add(store.savePhoto(call.photo));
			}
			store.verifications.put(user.id, proof);
		}
		store.users.put(user.id, user);
		store.invites.remove(call.get("userId"));
		store.invitedBy.put(user.id, inviterId);
		return ok(account(user, store.newSession(user)));
	}

	/** New company proof (companyVerifyType 1 badge, 2 work photo, 3 e-mail) as PersonalProfileBean. */
	Object updateCompanyProof(Call call) {
		User user = caller(call);
		if (user == null) {
			return notLoggedIn();
		}
		String name = call.get("companyName");
		if (name.isEmpty()) {
			return refuse(REFUSED, Messages.CHOOSE_COMPANY);
		}
		Company company = company(call.get("companyId"));
		if (company == null) {
			company = companyByName(name);
		}
		Verification proof = new Verification();
		prove(proof, company, name);
		String photo = call.photo == null ? null : store.savePhoto(call.photo);
		if (photo != null) {
			proof.photos.add(photo);
		}
		store.verifications.put(user.id, proof);
		if (company != null) {
			user.companyId = company.id;
		}
		user.verify = 0;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("companyId", company == null ? "" : company.id);
		data.put("companyName", proof.companyName);
		data.put("companyStatus", user.verify);
		data.put("companyVerifyType", number(call.get("companyVerifyType"), 0));
		data.put("registerPhoto", photoUrl(photo));
		return ok(data);
	}

	Object updatePosition(Call call) {
		User user = caller(call);
		if (user == null) {
			return notLoggedIn();
		}
		store.positions.put(user.id, new String[] { call.get("longitude"), call.get("latitude"), call.get("cityCode") });
		return ok(null);
	}

	/**
	 * Stands in for the company's reviewers: userId (a user or an application id) and verify (1
	 * approved; -1, -2, 2 refused; -3 to be redone). An approved application answers its new
	 * invitation code.
	 */
	Object review(Call call) {
		int verify = number(call.get("verify"), 0);
		if (verify != 1 && verify != -1 && verify != -2 && verify != 2 && verify != -3) {
			return refuse(REFUSED, "verify must be 1, -1, -2, 2 or -3");
		}
		String code = store.review(call.get("userId"), verify);
		if (code == null) {
			return refuse(REFUSED, "No such user or application");
		}
		if (store.users.containsKey(call.get("userId"))) {
			// PushType: 4 passed; 15 and 16 (the verify screen's states -1 and -2), else 5 not passed.
			int type = verify == 1 ? 4 : verify == -1 ? 15 : verify == -2 ? 16 : 5;
			server.push(call.get("userId"), type, null, Messages.VERIFICATION,
					verify == 1 ? Messages.VERIFICATION_PASSED : Messages.VERIFICATION_NOT_PASSED, "");
		}
		Map<String, Object> data = new HashMap<String, Object>();
		if (!code.isEmpty()) {
			data.put("invitationCode", code);
		}
		return ok(data);
	}
}
