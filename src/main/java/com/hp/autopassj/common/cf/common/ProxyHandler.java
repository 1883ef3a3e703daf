package com.hp.autopassj.common.cf.common;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import com.hp.autopassj.common.util.StringUtils;

/**
 * Finds the proxy through which a connection goes.
 */
public class ProxyHandler {

	/**
	 * @param argURL the address to reach
	 * @return the proxy the platform's proxy settings choose for it, or Proxy.NO_PROXY
	 */
	public static Proxy detectDefaultProxy(URL argURL) {
		try {
			List<Proxy> proxies = ProxySelector.getDefault().select(argURL.toURI());
			return proxies.isEmpty() ? Proxy.NO_PROXY : proxies.get(0);
		} catch (URISyntaxException e) {
			return Proxy.NO_PROXY;
		}
	}

	/**
	 * @param argAddress the proxy host
	 * @param argPort the proxy port
	 * @return an HTTP proxy, or null when the address or the port is not given
	 */
	public static Proxy getProxy(String argAddress, String argPort) {
		if (StringUtils.isNullOrWhitespace(argAddress) || StringUtils.isNullOrWhitespace(argPort)) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(argAddress.trim(), StringUtils.getIntegerValue(argPort)));
	}
}
