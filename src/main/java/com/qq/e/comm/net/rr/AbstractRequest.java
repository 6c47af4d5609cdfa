/*
 * Base class for HTTP request descriptions. It holds the URL, method, headers, query parameters,
 * body and timeouts that a sender reads through the Request interface. Headers and queries are
 * added with addHeader and addQuery but read back only through read-only views. getUrlWithParas
 * merges the queries into the URL, and the map constructor turns POST parameters into a
 * form-encoded body.
 */
package com.qq.e.comm.net.rr;

import android.net.Uri;

import com.qq.e.comm.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRequest implements Request {
	private boolean autoClose = true;
	private String url;
	private Method method;
	private Map<String, String> headers = new HashMap<>();
	private Map<String, String> querys = new HashMap<>();
	private byte[] postData;
	private int priority;
	private int connectionTimeOut;
	private int socketTimeOut;
	// 对获得的两个 Map 只提供不可变的访问
	private Map<String, String> unmodifiableHeaders = Collections.unmodifiableMap(headers);

	/**
	 * Field initializers run in textual order, so both views must stay below headers and querys;
	 * otherwise unmodifiableMap would receive null. They are live views, so entries added later
	 * show through them.
	 */
	private Map<String, String> unmodifiableQuerys = Collections.unmodifiableMap(querys);

	public AbstractRequest(String url, Method mtd, byte[] data) {
		this.url = url;
		this.method = mtd;
		if (data == null) {
			this.postData = null;
		} else {
			// The body is cloned so that later changes to the caller's array do not alter this
			// request.
			this.postData = data.clone();
		}
	}

	/**
	 * 若是POST请求，参数会被URL编码后，加入 postData 字段中，并在 headers 中添加 Content-Type 字段；
	 * 其他请求方式不处理参数
	 */
	public AbstractRequest(String url, Map<String, String> params, Method method) {
		this.url = url;
		this.method = method;
		// Example: POST with name="a b" and x="1" gives the body "name=a+b&x=1", in the map's
		// iteration order. An empty map leaves postData null and adds no Content-Type header. A
		// null params map throws NullPointerException in the loop below.
		if (Method.POST == method) {
			StringBuilder sb = new StringBuilder();
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String k = URLEncoder.encode(entry.getKey(), "utf-8");
					String v = URLEncoder.encode(entry.getValue(), "utf-8");
					if (sb.length() > 0) {
						sb.append("&");
					}
					sb.append(k);
					sb.append("=");
					sb.append(v);
				}
				if (sb.length() > 0) {
					postData = sb.toString().getBytes("utf-8");
					addHeader("Content-Type", "application/x-www-form-urlencoded");
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException(e);
			}
		}

	}

	@Override
	public void addHeader(String name, String value) {
		// Names or values that StringUtil.isEmpty rejects are dropped without error. A later call
		// with the same name replaces the stored value.
		if (StringUtil.isEmpty(name) || StringUtil.isEmpty(value)) {
			return;
		}
		this.headers.put(name, value);
	}

	@Override
	public void addQuery(String key, String value) {
		this.querys.put(key, value);
	}

	@Override
	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}

	/**
	 * 返回的 Map 只读
	 */
	@Override
	public Map<String, String> getHeaders() {
		return unmodifiableHeaders;
	}

	@Override
	public Method getMethod() {
		return this.method;
	}

	@Override
	public byte[] getPostData() throws a.b_2 {
		return postData;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public Map<String, String> getQuerys() {
		return unmodifiableQuerys;
	}

	@Override
	public int getSocketTimeOut() {
		return socketTimeOut;
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	@Override
	public String getUrlWithParas() {
		// With no queries, the URL is returned unchanged. Otherwise each entry is appended with
		// Uri encoding, after any query already in the URL; for example, q="a b" adds "q=a%20b".
		if (getQuerys().isEmpty()) {
			return getUrl();
		}
		Uri.Builder builder = Uri.parse(getUrl()).buildUpon();
		for (Map.Entry<String, String> entry : getQuerys().entrySet()) {
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.build().toString();
	}

	@Override
	public boolean isAutoClose() {
		return autoClose;
	}

	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	@Override
	public void setConnectionTimeOut(int timeout) {
		this.connectionTimeOut = timeout;
	}

	public void setPriority(int p) {
		priority = p;
	}

	@Override
	public void setSocketTimeOut(int timeout) {
		this.socketTimeOut = timeout;
	}


}
