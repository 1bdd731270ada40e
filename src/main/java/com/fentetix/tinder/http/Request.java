/*
 * Sends one HTTP request through the app-wide cookie-carrying client and turns the JSON reply into
 * the configured bean class with Gson. The constructor stores everything, and request() does the
 * rest in order: it merges the initial cookies, builds name/value pairs, calls POST or GET, logs
 * the body and parses it. On a network-type exception with caching enabled, it parses the JSON
 * cached for this task key and user instead. If no bean results, the finally block builds a status
 * -3 bean whose message comes from the parse or network failure.
 */
package com.fentetix.tinder.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentetix.tinder.R;
import com.fentetix.tinder.db.dao.JsonCacheDao;
import com.fentetix.tinder.exception.HttpRequestException;
import com.fentetix.tinder.exception.HttpResponseException;
import com.fentetix.tinder.exception.IllegalUrlException;
import com.fentetix.tinder.exception.NetworkNotFoundException;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.Print;
import com.fentetix.tinder.utility.StringTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP请求实体，与服务器交互
 */
public class Request implements HTTPConstant {
	public static final String TAG = "Request";
	/**
	 * Flat list read two at a time as name, then value, so its length must be even; an odd count
	 * makes getRequestParams read past the end.
	 */
	private String[] params;
	//请求服务器的URL
	private String url;
	//请求的类型 POST or GET
	private String getOrPost;
	//服务器返回的结果字符重新转换成的bean
	private Class<? extends BaseBean> beanClass;
	//任务的鍵值，也用于查找缓存
	private int taskKey;
	//是否开启缓存
	private boolean isUseCache;
	
	public Request(int taskKey, String url, String getOrPost, Class<? extends BaseBean> beanClass, boolean isUseCache, String... params) {
		this.taskKey = taskKey;
		this.url = url;
		this.getOrPost = getOrPost;
		this.beanClass = beanClass;
		this.isUseCache = isUseCache;
		this.params = params;
	}
	
	/**
	 * 获取带有cookie信息的请求httpClient对象
	 */
	public static HttpClient getHasCookieHttpClient(){
		// The client is the shared one from Wowo, so the cookie map changed here is the same one
		// every other request sends.
		HttpClient httpClient = Wowo.httpClient;
		HashMap<String, String> tmpMap = httpClient.getCookie();
		// A missing map is created and installed first, so that putAll below always has a target
		// held by the client.
		if(tmpMap == null) {
			tmpMap = new HashMap<String, String>();
			httpClient.setCookie(tmpMap);
		}
		// Keys that initCookie also returns are overwritten with its values, and other existing
		// cookies are kept.
		tmpMap.putAll(Wowo.httpClient.initCookie());
		return httpClient;
	}
	
	/**
	 * 获取带参数的请求参数列表，参数按 名称, 值 成对排列
	 */
	private ArrayList<BasicNameValuePair> getRequestParams(String[] paramsStrArr) {
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		// Null params give an empty list, so the request goes out with no parameters.
		if(paramsStrArr != null){
			int length = paramsStrArr.length;
			if(Print.ENABLE_D) Print.i(TAG, "params = " + Arrays.toString(paramsStrArr));
			// Steps by two; for example {"a","1","b","2"} becomes the pairs (a,1) and (b,2).
			for(int i = 0; i < length; i += 2) {
				nameValuePairs.add(new BasicNameValuePair(paramsStrArr[i], paramsStrArr[i + 1]));
			}
		}
		return nameValuePairs;
	}
	
	/**
	 * 发送请求并解析服务返回的Json数据
	 */
	public BaseBean request() {
		//解析转换服务器返回的数据
		BaseBean bean = null;
		// When both messages are set, the finally block prefers the parse message over the network
		// message.
		String parseExceptionMsg = null;
		String httpExceptionMsg = null;
		HttpClient client = getHasCookieHttpClient();
		if (Print.ENABLE_I){
			// Any failure while dumping cookies is swallowed, so debug logging cannot abort the
			// request.
			try {
				StringBuilder sb = new StringBuilder("Cookie[");
				HashMap<String, String> cookie = client.getCookie();
				for (Map.Entry<String, String> entry : cookie.entrySet()) {
					sb.append(entry.getKey() + ", " + entry.getValue() + ", ");
				}
				sb.append("]");
				Print.i(TAG, sb.toString());
			} catch (Exception e1) {}
		}
		ArrayList<BasicNameValuePair> nameValuePairs = getRequestParams(params);
		try {
			String responseBody = "";
			// Only the exact string "POST" sends a POST; any other value, null included, sends a
			// GET.
			if ("POST".equals(getOrPost)) {
				//发送POST请求
				responseBody = client.post(url, nameValuePairs).asJSONObject().toString();
			} else {
				//发送GET请求
				responseBody = client.get(url, nameValuePairs).asJSONObject().toString();
			}
			StringBuffer sb = new StringBuffer(responseBody);
			if (Print.ENABLE_D){
				// Long bodies are logged in 3000-character slices; for example 7000 characters
				// gives 2 full slices plus 1 for the remainder, logged as [0,3000), [3000,6000)
				// and [6000,7000).
				int length = 3000;
				int lineArgs = sb.length() / length; 
				if (sb.length() % length > 0) {
					lineArgs += 1;
				} 
				if (lineArgs > 1) {
					int startIndex = 0;
					int lastIndex = 0;
					for (int i = 1; i <= lineArgs; i++){
						// The last slice is clamped to the buffer length, so substring never runs
						// past the end.
						if ((i * length) < sb.length()) {
							lastIndex = i * length;
						} else {
							lastIndex = sb.length();
						}
						Print.i(TAG, "LINE =" + i + ", json = " + sb.substring(startIndex, lastIndex));
						startIndex = i * length;
					}
				} else {
					Print.i(TAG, "json = " + sb.toString());
				}
			}
			//解析JSON为JavaBean
			bean = (BaseBean) new Gson().fromJson(responseBody, beanClass);
			// A null parse result is not thrown, so it is recorded here and later replaced by the
			// fallback bean.
			if (bean == null) {
				parseExceptionMsg = StringTool.getString(R.string.json_parse_exception);
				Print.e(TAG, "parse Json 2 BaseBean error: bean is NULL");
			}
   		} catch (Exception e) { 
   			Print.e(TAG, "http request error:", e);
   			// The cache is tried only for these four network exception types and only when caching
   			// was requested; a Gson failure on a live reply never reads the cache.
   			if (isUseCache 
   					&& (e instanceof HttpResponseException 
   							|| e instanceof IllegalUrlException
   							|| e instanceof HttpRequestException
   							|| e instanceof NetworkNotFoundException)) {
   				//网络访问异常，判断是否从JsonCache数据表取之前缓存的数据
   				try {
   					JsonCacheDao jsonCacheDao = JsonCacheDao.getInstance();
   					// The cache is keyed by task key and logged-in user id; a missing entry, no
   					// login or a parse error is swallowed and leaves bean null.
   					String responseBody = jsonCacheDao.findCache(taskKey, Wowo.loginAccount.getUserId());
   					//解析JSON为JavaBean
   	    			bean = (BaseBean) new Gson().fromJson(responseBody, beanClass);
   	    		} catch (Exception e1) { 
   	    		}
			}
   			
   			// All four network exception types share one message, and every other exception gets
   			// the generic one.
   			if (e instanceof HttpResponseException) {
   				httpExceptionMsg = StringTool.getString(R.string.http_request_exception);
   			} else if (e instanceof IllegalUrlException) {
   				httpExceptionMsg = StringTool.getString(R.string.http_request_exception);
   			} else if (e instanceof HttpRequestException) {
   				httpExceptionMsg = StringTool.getString(R.string.http_request_exception);
   			} else if (e instanceof NetworkNotFoundException) {
   				httpExceptionMsg = StringTool.getString(R.string.http_request_exception);
   			} else {
   				httpExceptionMsg = StringTool.getString(R.string.exception);
   			}
		} finally {
			// A bean from the live reply or the cache is returned unchanged, so the messages above
			// only show when both failed.
			if (bean == null) {
				bean = new BaseBean();
				bean.setTaskKey(taskKey);
				// The task key is copied into the fallback bean so that callers can match the
				// failure to the task that caused it.
				bean.setStatus(-3);
				if (!TextUtils.isEmpty(parseExceptionMsg)) {
					bean.setMsg(parseExceptionMsg);
				} else if (!TextUtils.isEmpty(httpExceptionMsg)) {
					bean.setMsg(httpExceptionMsg);
				} else {
					bean.setMsg(StringTool.getString(R.string.exception));
				}
			}
		}
		return bean;
	}

}
