/*
 * Holds a server reply's status code and body as text. The body is read in full in the
 * constructor, so the entity is consumed there. asJSONObject can then be called any number of
 * times without touching the network.
 */
package com.fentetix.tinder.http;

import com.fentetix.tinder.exception.HttpResponseException;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的响应。构造时读完响应体，连接随即交还连接池。
 */
public class Response {

  private final int statusCode;
  private final String body;

  /**
   * 读取状态码和响应体（gzip 已由 HttpClient 的拦截器解压），没有字符集时按 UTF-8 解码.
   */
  public Response(HttpResponse httpResponse) throws IOException {
    statusCode = httpResponse.getStatusLine().getStatusCode();
    HttpEntity entity = httpResponse.getEntity();
    // UTF-8 is only the fallback when the entity declares no charset; a missing entity leaves body
    // null.
    body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
  }

  /**
   * 响应体转为JSON对象；状态码不是2xx、没有响应体或响应体不是JSON对象时抛出 HttpResponseException.
   */
  public JSONObject asJSONObject() throws HttpResponseException {
    // Only 2xx passes: 200 and 204 go on, while 304 or 500 throws before the body is looked at.
    if (statusCode < 200 || statusCode >= 300) {
      throw new HttpResponseException("http status " + statusCode);
    }
    if (body == null) {
      throw new HttpResponseException("empty response body");
    }
    try {
      return new JSONObject(body);
    } catch (JSONException e) {
      throw new HttpResponseException("response is not a JSON object", e);
    }
  }
}
