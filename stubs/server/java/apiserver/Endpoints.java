/*
 * The calls the API server stand-in answers, by path, with the rules each screen relies on.
 */
package apiserver;

import apiserver.ApiServer.Call;
import apiserver.Store.Company;
import apiserver.Store.User;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.refuse;

class Endpoints {

	/** The status of a refusal, whose message the app shows. */
	static final int REFUSED = -1;

	final ApiServer server;
	Store store;

	Endpoints(ApiServer server) {
		this.server = server;
	}

	static void register(ApiServer server) {
		Endpoints e = new Endpoints(server);
		e.on("account/login.do", e::login);
		e.on("account/cookieLogin.do", e::cookieLogin);
		e.on("account/logout.do", e::logout);
		e.on("account/mobileCodeSend.do", e::registerCode);
		e.on("account/validateCode.do", e::validateCode);
		e.on("account/forgetSendCode.do", e::recoverCode);
		e.on("account/recoverPassword.do", e::recoverCode);
		e.on("account/recoverAuth.do", e::recoverAuth);
		e.on("account/modifyPasswordByRecover.do", e::modifyPassword);
		RegistrationEndpoints.register(server);
		SocialEndpoints.register(server);
	}

	/** The logged-in user of a call, from its session cookie; null when there is none. */
	User caller(Call call) {
		return store.bySession(call.cookies);
	}

	/** Each call works on the server's current data, which reset() replaces. */
	void on(String path, ApiServer.Endpoint endpoint) {
		server.on(path, call -> {
			store = server.store;
			return endpoint.handle(call);
		});
	}

	String photoUrl(String name) {
		return name == null || name.isEmpty() ? "" : server.url() + "photo/" + name;
	}

	/** The logged-in account as AccountLoginBean's data reads it. */
	Map<String, Object> account(User user, String sid) {
		Company company = store.companies.get(user.companyId);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("userId", user.id);
		data.put("nickname", user.nickname);
		data.put("userName", user.nickname);
		data.put("gender", user.gender);
		data.put("verify", user.verify);
		data.put("isUserCore", 0);
		data.put("state", user.state);
		data.put("companyId", user.companyId);
		data.put("companyName", company == null ? "" : company.name);
		data.put("companyAvatar", company == null ? "" : photoUrl(company.icon));
		data.put("code", user.code);
		if (sid != null) {
			Map<String, String> cookies = new HashMap<String, String>();
			cookies.put("sid", sid);
			data.put("cookieMap", cookies);
		}
		return data;
	}

	Object login(Call call) {
		User user = store.byMobile(call.get("mobile"));
		if (user == null) {
			return refuse(REFUSED, Messages.NOT_REGISTERED);
		}
		if (!user.password.equals(call.params.get("password"))) {
			return refuse(REFUSED, Messages.WRONG_PASSWORD);
		}
		if (user.state == 2) {
			Map<String, Object> reply = ok(account(user, null));
			reply.put("msg", Messages.ACCOUNT_DISABLED);
			return reply;
		}
		return ok(account(user, store.newSession(user)));
	}

	Object cookieLogin(Call call) {
		User user = store.bySession(call.cookies);
		if (user == null) {
			return refuse(REFUSED, Messages.LOG_IN_AGAIN);
		}
		return ok(account(user, call.cookies.get("sid")));
	}

	/** Ends the session of the call's cookie. */
	Object logout(Call call) {
		store.sessions.remove(call.cookies.get("sid"));
		return ok(null);
	}

	Object registerCode(Call call) {
		String mobile = call.get("mobile");
		if (store.byMobile(mobile) != null) {
			return refuse(REFUSED, Messages.ALREADY_REGISTERED);
		}
		store.sendCode(mobile);
		return ok(null);
	}

	Object validateCode(Call call) {
		if (!store.checkCode(call.get("mobile"), call.get("code"))) {
			return refuse(REFUSED, Messages.WRONG_CODE);
		}
		return ok(null);
	}

	Object recoverCode(Call call) {
		String mobile = call.get("mobile");
		if (store.byMobile(mobile) == null) {
			return refuse(REFUSED, Messages.NOT_REGISTERED);
		}
		store.sendCode(mobile);
		return ok(null);
	}

	Object recoverAuth(Call call) {
		String mobile = call.get("mobile");
		if (!store.checkCode(mobile, call.get("mcode"))) {
			return refuse(REFUSED, Messages.WRONG_CODE);
		}
		store.recoverAuthorized.put(mobile, true);
		return ok(null);
	}

	/** With a code (one-page recovery) the code is checked; without, recoverAuth must have passed. */
	Object modifyPassword(Call call) {
		String mobile = call.get("mobile");
		User user = store.byMobile(mobile);
		if (user == null) {
			return refuse(REFUSED, Messages.NOT_REGISTERED);
		}
		boolean allowed = call.params.containsKey("code") ? store.checkCode(mobile, call.get("code"))
				: store.recoverAuthorized.remove(mobile) != null;
		if (!allowed) {
			return refuse(REFUSED, Messages.WRONG_CODE);
		}
		user.password = call.params.get("newPassword");
		store.codes.remove(mobile);
		return ok(null);
	}
}
