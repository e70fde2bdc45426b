/*
 * Describes one HTTP request: subclasses supply the path, query params, optional body params,
 * files and JSON body, while this base class keeps the URL, headers, HTTP method and form
 * encoding. buildUrlWithParams turns the params map into a query string through encodeParams and
 * the encodeUrl hook. encodeUrl, encodeBody and onPrepare do nothing here, so subclasses can
 * override them.
 */
package com.umeng.socialize.net.request;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.umeng.socialize.net.response.SocialResponse;
import com.umeng.socialize.utils.SocializeLog;

public abstract class SocialRequest {
	protected String url;

	protected static String POST_METHOD = "POST";

	protected static String GET_METHOD = "GET";

	protected static String MULTIPART_TYPE = "multipart/form-data";

	protected static String FORM_TYPE = "application/x-www-form-urlencoded";

	public Class<? extends SocialResponse> responseClass;
	public Context mContext;
	public Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Form encoding defaults to multipart unless a subclass or caller switches it to APPLICATION.
	 */
	public FormType encodingType = FormType.MULTIPART;
	public HttpMethod httpMethod;
	public Map<String, String> extraParams;
	protected ContentType bodyType;

	public enum HttpMethod {
		GET {
			@Override
			public String toString() {
				return GET_METHOD;
			}
		},

		POST {
			@Override
			public String toString() {
				return POST_METHOD;
			}
		}
	}

	public enum FormType {
		MULTIPART {
			@Override
			public String toString() {
				return MULTIPART_TYPE;
			}
		},

		APPLICATION {
			@Override
			public String toString() {
				return FORM_TYPE;
			}
		};
	}

	public SocialRequest(String url) {
		this.url = url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public String buildUrl(String urlPath, Map<String, Object> params) {
		return buildUrlWithParams(urlPath, params);
	}

	public String buildUrlWithParams(String urlPath, Map<String, Object> params) {
		// An empty path, or null or empty params, returns the path unchanged, so no stray '?' is
		// added.
		if (TextUtils.isEmpty(urlPath) || params == null) {
			return urlPath;
		}

		if (params.size() == 0) {
			return urlPath;
		}

		// Appends '?' only when it is missing, so a path already ending in '?' does not get a
		// second one.
		if (!urlPath.endsWith("?")) {
			urlPath += "?";
		}

		String url = encodeParams(params);
		SocializeLog.log("urlPath=" + urlPath + "  SocializeNetUtils url="
				+ url);

		// If an override of encodeUrl throws, the trace is printed and the unencoded query is
		// still appended.
		try {
			url = encodeUrl(url);

		} catch (Exception e) {
			e.printStackTrace();
		}

		urlPath = urlPath + url;

		return urlPath;
	}

	public String encodeUrl(String url) {
		return url;
	}

	/**
	 * Joins the non-null params as URL-encoded key=value pairs separated by '&'.
	 */
	public static String encodeParams(Map<String, Object> params) {
		StringBuilder urlBuilder = new StringBuilder();

		for (String key : params.keySet()) {
			if (params.get(key) == null) {
				continue;
			}
			// Only values are URL-encoded and keys go in as they are; for example {q: "a b"}
			// yields "q=a+b&".
			urlBuilder.append(key + "="
					+ URLEncoder.encode(params.get(key).toString()) + "&");
		}

		// Drops the trailing '&' left by the loop, so the example becomes "q=a+b".
		String result = urlBuilder.substring(0, urlBuilder.length() - 1)
				.toString();
		return result;
	}

	protected String getHttpMethodName() {
		// httpMethod has no default, so it must be set before this is called.
		return this.httpMethod.toString();
	}

	public void addHeader(String headerName, String headerValue) {
		// Empty or null values are skipped, and a repeated name replaces the earlier value.
		if (!TextUtils.isEmpty(headerValue)) {
			headers.put(headerName, headerValue);
		}
	}

	public void onPrepare() {

	}

	public abstract String getPath();

	public abstract Map<String, Object> getParams();

	public Map<String, Object> getBodyParams() {
		return null;
	}

	public Map<String, FormFile> getFiles() {
		return null;
	}

	public abstract JSONObject getJsonBody();

	public static class FormFile {
		String fileName;
		byte[] data;

		public FormFile(String name, byte[] data) {
			this.fileName = name;
			this.data = data;
		}
	}

	public String encodeBody(String body) {
		return body;
	}

	protected enum ContentType {
		/**
		 * Unlike FormType, these MIME strings carry a utf-8 charset and describe the request body.
		 */
		DEFAULT("application/x-www-form-urlencoded;charset=utf-8"), JSON(
				"application/json;charset=utf-8");

		private String mimeType;

		private ContentType(String mimeType) {
			this.mimeType = mimeType;
		}

		@Override
		public String toString() {
			return mimeType;
		}

	}

}
