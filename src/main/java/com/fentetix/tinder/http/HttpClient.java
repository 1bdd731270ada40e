/*
 * Wraps one pooled Apache DefaultHttpClient for GET and form POST calls, plus a separate multipart
 * upload. The get and post overloads add channel parameters and funnel into request(). request()
 * resolves relative URLs, builds the request, applies timeouts, headers and the stored cookies,
 * executes it, and wraps the reply in a Response. Execution errors and any status other than 200
 * surface as HttpRequestException. Gzip replies are unwrapped by a response interceptor registered
 * at construction. The cookie map is instance state shared by every call.
 */
package com.fentetix.tinder.http;

import android.content.Context;
import android.os.Build;

import com.fentetix.tinder.exception.HttpRequestException;
import com.fentetix.tinder.exception.IllegalUrlException;
import com.fentetix.tinder.exception.NetworkNotFoundException;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.Print;
import com.fentetix.tinder.utility.StringTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP請求封裝.
 */
public class HttpClient {
  private static final String TAG = "HttpClient";

  /**
   * The retry handler refuses once executionCount reaches this value. A request that gets no
   * response is therefore retried after attempts 1 and 2 and abandoned after attempt 3.
   */
  private static final int AUTO_RETRY_TIMES = 3;
  /**
   * These connect and read timeouts are set per request in setupHTTPConnectionParams; the client
   * built inside upload() does not get them.
   */
  private static final int DEFAULT_CONNECTION_TIMEOUT_MS = 15000;
  private static final int DEFAULT_SOCKET_TIMEOUT_MS = 15000;

  /**
   * Created once in the constructor and shared by every request(); its ThreadSafeClientConnManager
   * lets several threads use it at once.
   */
  private DefaultHttpClient httpClient = null; // http请求对象。
  /**
   * Serialized into one Cookie header per request. getCookie hands out this same map and setCookie
   * swaps it, so outside changes apply from the next call.
   */
  private HashMap<String, String> cookies = new HashMap<String, String>(); // cookie。
  private Context context = null;

  /**
   * HTTP壓縮過濾器。注意：使用HttpEntity的接口传参。
   */
  private static class GzipDecompressingEntity extends HttpEntityWrapper {
    public GzipDecompressingEntity(HttpEntity entity) {
      super(entity);
    }

    /**
     * The inflated size cannot be known from the compressed body, so -1 reports an unknown length.
     */
    @Override
    public long getContentLength() {
      return -1;
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
      InputStream wrappedin = wrappedEntity.getContent();
      return new GZIPInputStream(wrappedin);
    }
  }

  /**
   * Adds gzip only when no Accept-Encoding header is present. Requests from request() already
   * carry one from setupHTTPConnectionParams, which runs before execute triggers this interceptor.
   */
  private static HttpRequestInterceptor gzipReqInterceptor = new HttpRequestInterceptor() {
    public void process(final HttpRequest request, final HttpContext context) throws HttpException,
        IOException {
      if (!request.containsHeader("Accept-Encoding")) {
        request.addHeader("Accept-Encoding", "gzip");
      }
    }
  };

  private static HttpResponseInterceptor gzipResInterceptor = new HttpResponseInterceptor() {
    public void process(final HttpResponse response, final HttpContext context)
        throws HttpException, IOException {
      final HttpEntity entity = response.getEntity();
      final Header ceheader = entity == null ? null : entity.getContentEncoding();
      if (ceheader != null) {
        final HeaderElement[] codecs = ceheader.getElements();
        for (int i = 0; i < codecs.length; i++) {
          // This is a substring match, so x-gzip also matches. Returning after the first hit keeps
          // the entity from being wrapped twice.
          if (codecs[i].getName().indexOf("gzip") >= 0) {
            response.setEntity(new GzipDecompressingEntity(response.getEntity()));
            return;
          }
        }
      }
    }
  };

  /**
   * retry規則.
   */
  private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
      if (executionCount >= AUTO_RETRY_TIMES) {
        return false;
      }
      // Only a server that closed the connection without replying is retried; every other
      // IOException, SSL handshake failures included, fails at once.
      if (exception instanceof NoHttpResponseException) {
        return true;
      } else if (exception instanceof SSLHandshakeException) {}
      return false;
    }
  };

  /**
   * 初始化.
   */
  public HttpClient() {
    this.context = Wowo.appContext;
    initHttpClient();
  }

  /**
   * 初始化HttpClient.
   */
  private void initHttpClient() {
    HttpParams params = new BasicHttpParams();
    ConnManagerParams.setMaxTotalConnections(params, 10);
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
    httpClient = new DefaultHttpClient(cm, params);
    httpClient.addRequestInterceptor(gzipReqInterceptor, 0);
    httpClient.addResponseInterceptor(gzipResInterceptor);
  }

  /**
   * 添加cookie.
   */
  public void addCookie(String name, String value) {
    cookies.put(name, value);
  }

  /**
   * 添加cookie.
   */
  public void addCookies(Map<String, String> cookies) {
    if (cookies != null) {
      this.cookies.putAll(cookies);
    }
  }

  /**
   * Builds name=value; pairs in HashMap iteration order, so {uid=7, sid=ab} may give
   * sid=ab;uid=7;. Because it uses addHeader, running it twice on one request would add two Cookie
   * headers.
   */
  private void addCookieToHeader(HttpUriRequest httpUriRequest) {
    if (cookies == null || cookies.isEmpty()) {
      // With no cookies, any Cookie header already on the request is removed rather than sent
      // empty.
      httpUriRequest.removeHeaders("Cookie");
      return;
    }
    StringBuilder cookiesBuilder = new StringBuilder();
    for (Map.Entry<String, String> entry : cookies.entrySet()) {
      cookiesBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
    }
    if (!StringTool.isEmpty(cookiesBuilder.toString())) {
      httpUriRequest.addHeader("Cookie", cookiesBuilder.toString());
    }
  }

  /**
   * 清空cookie.
   */
  public void clearCookie() {
    if (cookies != null) {
      cookies.clear();
    }
  }

  private URI createURI(String url) throws IllegalUrlException {
    URI uri = null;
    try {
      // Any URL without an http or https scheme is treated as a path and prefixed verbatim with
      // Wowo.serverUrl, with no slash added. A null url throws NullPointerException, not
      // IllegalUrlException.
      if (!url.startsWith("http://") && !url.startsWith("https://")) {
        url = Wowo.serverUrl + url;
      }
      uri = new URI(url);
    } catch (URISyntaxException e) {
      Print.e(TAG, "URL格式不正确: " + url, e);
      throw new IllegalUrlException("URL格式不正确: " + url);
    }
    return uri;
  }

  private HttpUriRequest createUriRequest(String method, URI uri, ArrayList<BasicNameValuePair> params)
      throws HttpRequestException {
    HttpUriRequest httpUriRequest;

    // Any method other than POST, in any letter case, yields a GET. For GET the params are not
    // used here, because get() has already put them in the URL.
    if (HTTPConstant.METHOD_POST.equalsIgnoreCase(method)) {
      HttpPost httpRequest = new HttpPost(uri);
      HttpParams httpParams = httpRequest.getParams();
      // Turns off Expect: 100-continue so the form body goes out with the headers instead of
      // waiting for an interim reply.
      httpParams.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
      httpUriRequest = httpRequest;
      try {
        httpRequest.setEntity(params != null ? new UrlEncodedFormEntity(params, HTTP.UTF_8) : null);
      } catch (Exception e) {
        throw new HttpRequestException(e.getMessage());
      }
    } else {
      httpUriRequest = new HttpGet(uri);
    }
    return httpUriRequest;
  }

  /**
   * Builds a query string without a leading question mark. For example, [(a,1),(q,x y)] gives
   * a=1&q=x+y, and an empty list gives an empty string. A null name or value throws
   * NullPointerException from URLEncoder.
   */
  private String encodeParams(ArrayList<BasicNameValuePair> params) throws HttpRequestException {
    if (params == null) {
      return "";
    } else {
      StringBuilder buff = new StringBuilder();
      for (int i = 0; i < params.size(); i++) {
        if (i != 0) {
          buff.append("&");
        }
        try {
          buff.append(URLEncoder.encode(params.get(i).getName(), "UTF-8")).append("=").append(
              URLEncoder.encode(params.get(i).getValue(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          throw new HttpRequestException(e.getMessage(), e);
        }
      }
      return buff.toString();
    }
  }

  /**
   * get请求.
   */
  public Response get(String url) throws IllegalUrlException, HttpRequestException,
      NetworkNotFoundException {
    return get(url, null);
  }

  /**
   * get请求.
   */
  public Response get(String url, ArrayList<BasicNameValuePair> params) throws IllegalUrlException,
      HttpRequestException, NetworkNotFoundException {
    // The caller's list is modified in place: channelId and versionName are appended to it.
    // Reusing one list across calls therefore piles up duplicate pairs.
    if (params == null) {
      params = new ArrayList<BasicNameValuePair>();
    }
    params.add(new BasicNameValuePair("channelId", Wowo.channelId));
    params.add(new BasicNameValuePair("versionName", Wowo.versionName));
    String getUrl;
    // Joins with ? or &. For example, /feed becomes /feed?a=1&channelId=..., while /feed?p=2
    // becomes /feed?p=2&a=1&channelId=.... The query is never empty, because two pairs were just
    // added.
    if (url.indexOf("?") < 0) {
      getUrl = url + "?" + encodeParams(params);
    } else {
      getUrl = url + "&" + encodeParams(params);
    }
    return request(getUrl, params, HTTPConstant.METHOD_GET);
  }
  /**
   * 獲取服務器的cookie信息.
   */
  public HashMap<String, String> getCookie() {
    // Returns the live map, not a copy, so edits change what later requests send.
    return cookies;
  }

 
  /**
   * 初始化默认的cookie信息.
   */
  public HashMap<String, String> initCookie() {
    // Builds a fresh map on each call and stores nothing; it is sent only after being passed to
    // setCookie or addCookies.
    HashMap<String, String> commonCookies=new HashMap<String, String>();
    commonCookies.put("channelId", Wowo.channelId);
    commonCookies.put("version", Wowo.versionCode+"");
    commonCookies.put("deviceId", Wowo.deviceId);
    commonCookies.put("platform", "1");
    commonCookies.put("model", Build.MODEL);
    commonCookies.put("realDeviceId", Wowo.realDeviceId);
    commonCookies.put("resolution", Wowo.resolution);
    return commonCookies;
  }

  /**
   * 圖片加載的請求調用的接口.
   */
  public Response loadImage(String url) throws IllegalUrlException, HttpRequestException,
      NetworkNotFoundException {
    // Unlike get(), this adds no channelId or versionName, so the URL is requested as given apart
    // from relative-path prefixing.
    return request(url, null, HTTPConstant.METHOD_GET);
  }

  /**
   * post请求.
   */
  public Response post(String url) throws IllegalUrlException, HttpRequestException,
      NetworkNotFoundException {
    return post(url, null);
  }

  /**
   * post请求.
   */
  public Response post(String url, ArrayList<BasicNameValuePair> params)
      throws IllegalUrlException, HttpRequestException, NetworkNotFoundException {
    return post(url, params, null);
  }

  /**
   * post请求.
   */
  public Response post(String url, ArrayList<BasicNameValuePair> params, File avatar)
      throws IllegalUrlException, HttpRequestException, NetworkNotFoundException {
    // Appends only channelId, not versionName, to the caller's list, which is modified in place.
    if (params == null) {
      params = new ArrayList<BasicNameValuePair>();
    }
    params.add(new BasicNameValuePair("channelId", Wowo.channelId));
    return request(url, params, HTTPConstant.METHOD_POST);
  }

  /**
   * 移除代理.
   */
  public void removeProxy() {
    httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
  }

  /**
   * 设置cookie.
   */
  public void setCookie(HashMap<String, String> cookie) {
    // Replaces the map itself. A null map is tolerated by addCookieToHeader and clearCookie, but
    // addCookie and addCookies would then throw NullPointerException.
    this.cookies = cookie;
  }
  /**
   * 设置代理.
   */
  public void setProxy(String proxy, int port, String scheme) {
    HttpHost httpHost = new HttpHost(proxy, port, scheme);
    // The proxy lives on the shared client's parameters. It affects every later request() but not
    // upload(), which builds its own client.
    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
  }

  /**
   * shutdown.
   */
  public void shutdown() {
    // Closes the shared client's pool. Nothing re-creates it, so later request() calls run against
    // a shut-down connection manager.
    httpClient.getConnectionManager().shutdown();
  }

  private void setupHTTPConnectionParams(HttpUriRequest httpUriRequest) {
    HttpConnectionParams.setConnectionTimeout(httpUriRequest.getParams(),
        DEFAULT_CONNECTION_TIMEOUT_MS);
    HttpConnectionParams.setSoTimeout(httpUriRequest.getParams(), DEFAULT_SOCKET_TIMEOUT_MS);
    httpClient.setHttpRequestRetryHandler(requestRetryHandler);
    httpUriRequest.addHeader("Accept-Encoding", "gzip, deflate");
    httpUriRequest.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
    httpUriRequest.addHeader("Cache-Control", "no-cache");
    addCookieToHeader(httpUriRequest);
  }
  /**
   * Sends a multipart POST through a client made just for this call. It has no gzip interceptors,
   * timeouts, retry handler or proxy from the shared one, but cookies come from the same map. The
   * file goes in a part named photo, and each param goes in a UTF-8 text part.
   */
  public Response upload(String url, File file, ArrayList<BasicNameValuePair> params)
  throws IllegalUrlException, HttpRequestException, NetworkNotFoundException,
  FileNotFoundException, UnsupportedEncodingException {
		
Print.d(TAG, "uploading photo to [" + url + "]...");
		
		DefaultHttpClient client = new DefaultHttpClient();

		final HttpPost post = new HttpPost(createURI(url));

		// 加入到头部，就是传递参数到服务器那里
		post.addHeader("Accept-Charset", "UTF-8");
		post.addHeader("Cache-Control", "no-cache");

		if (params != null) {
			post.setEntity(new UrlEncodedFormEntity(params));
		}

		// 创建http对象	
		MultipartEntity mentity = new MultipartEntity();

		// 添加文件
		if (file != null && file.exists()) {
			// A null or missing file is skipped and the request is still sent with only the text
			// parts.
			mentity.addPart("photo", new FileBody(file));
		}

		// 添加参数
		if (params != null && !params.isEmpty()) {
			for (BasicNameValuePair entry : params) {
				mentity.addPart(entry.getName(), new StringBody(entry
						.getValue(), Charset.forName("UTF-8")));
			}
		}
		post.setEntity(mentity);
		addCookieToHeader(post);

		HttpResponse httpResponse;
		Response response;
		try {
			httpResponse = client.execute(post);
			response = new Response(httpResponse);
		} catch (Exception e) {
		    Print.e(TAG, e.getMessage(), e);
			throw new HttpRequestException(e.getMessage(), e);
		} finally {
			// The body is already read into the Response, so this upload's own client can go.
			client.getConnectionManager().shutdown();
		}

		// The status is checked after this call's client has been shut down. A null response or
		// any status but 200 throws, even though a Response was already built.
		if (httpResponse == null|| httpResponse.getStatusLine().getStatusCode() != 200) {
		    Print.e(TAG,"http response from [" + url + "] is null..." + (httpResponse != null&& httpResponse.getStatusLine() != null ? 
		    		"[statusCode=" + httpResponse.getStatusLine().getStatusCode() + "]"	: ""), null);
			throw new HttpRequestException("getting HttpResponse error: " + url);
		}
		return response;
	}

  /**
   * Shared path for get, post and loadImage. A bad URL throws IllegalUrlException before anything
   * is sent. Any exception from execute or from building the Response is wrapped in
   * HttpRequestException.
   */
  private Response request(String url, ArrayList<BasicNameValuePair> params, String method)
      throws IllegalUrlException, HttpRequestException, NetworkNotFoundException {
    Print.d(TAG, "sending " + method + " request to [" + url + "]...");
    HttpUriRequest httpUriRequest = createUriRequest(method, createURI(url), params);
    setupHTTPConnectionParams(httpUriRequest);
    HttpResponse httpResponse;
    Response response;
    try {
      httpResponse = httpClient.execute(httpUriRequest);
      response = new Response(httpResponse);
    } catch (Exception e) {
      Print.e(TAG, e.getMessage(), e);
      throw new HttpRequestException(e.getMessage(), e);
    }
    // Only exactly 200 counts as success; 201, 204 or 304 throw like any error status.
    if (httpResponse == null || httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
      Print.e(TAG,
          "http response from [" + url + "] is null..."
              + (httpResponse == null || httpResponse.getStatusLine() == null ? "" : "[statusCode="
                  + httpResponse.getStatusLine().getStatusCode() + "]"), null);
      throw new HttpRequestException("getting HttpResponse error: " + url);
    }
    return response;
  }
}
