/*
 * Stand-in for the map library's HttpConnector: opens an HttpURLConnection, through the proxy
 * when one is given, as a GET or as a POST that writes the body.
 */
package com.sydedex.mapapi.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class HttpConnector {
	public static HttpURLConnection openConnection(String url, Proxy proxy) throws SydeDexException {
		try {
			URL u = new URL(url);
			return (HttpURLConnection) (proxy != null ? u.openConnection(proxy) : u.openConnection());
		} catch (IOException e) {
			throw new SydeDexException("服务器连接失败 - " + e.getMessage());
		}
	}

	public static HttpURLConnection openPostConnection(String url, byte[] body, Proxy proxy)
			throws SydeDexException {
		HttpURLConnection con = openConnection(url, proxy);
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			if (body != null) {
				out.write(body);
			}
			out.close();
			return con;
		} catch (IOException e) {
			con.disconnect();
			throw new SydeDexException("服务器连接失败 - " + e.getMessage());
		}
	}
}
