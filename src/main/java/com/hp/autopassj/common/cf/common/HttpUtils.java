package com.hp.autopassj.common.cf.common;

import com.hp.autopassj.common.cf.net.RequestParam;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for building HTTP requests and reading replies.
 */
public class HttpUtils {

	/**
	 * Builds a form body, for example "a=1&b=x+y", with one pair per value of each parameter.
	 *
	 * @param argRequestParams the parameters
	 * @return the URL-encoded body
	 */
	public static String buildPostRequestParam(List<RequestParam> argRequestParams) {
		StringBuilder body = new StringBuilder();
		for (RequestParam param : argRequestParams) {
			for (String value : param.getParamValues()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getParamName(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
			}
		}
		return body.toString();
	}

	/**
	 * Reads the cookies a reply sets: "Set-Cookie: sid=abc; Path=/" gives sid -> abc.
	 *
	 * @param argHeaders the reply's header fields
	 * @return the cookies by name
	 */
	public static Map<String, String> getCookieMap(Map<String, List<String>> argHeaders) {
		Map<String, String> cookies = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> header : argHeaders.entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				for (String value : header.getValue()) {
					String pair = value.split(";", 2)[0];
					int eq = pair.indexOf('=');
					if (eq > 0) {
						cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
					}
				}
			}
		}
		return cookies;
	}
}
