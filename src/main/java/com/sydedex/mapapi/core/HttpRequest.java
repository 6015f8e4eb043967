/*
 * Base for one HTTP call that turns request parameters of type T into a parsed result of type V.
 * execute runs only when a parameter is set. doRequest then builds the URL from subclass hooks and
 * opens either a connection with the URL parts appended or a POST connection carrying getPostBody.
 * It buffers the whole response in memory and hands it to parse. A SydeDexException at any of
 * these steps counts as a failed attempt: after maxAttempts failures onFailure runs and the
 * message is rethrown, otherwise the thread sleeps retryDelay seconds and tries again.
 */
package com.sydedex.mapapi.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public abstract class HttpRequest<T, V>
{
	/**
	 * Number of tries doRequest makes; the constructor sets it to 1, so by default a failure is
	 * not retried.
	 */
	protected int maxAttempts = 1;

	/**
	 * The constructor sets this to 5, replacing the field default of 20.
	 */
	protected int timeout = 20;

	/**
	 * Seconds to wait between failed attempts; doRequest multiplies it by 1000 for Thread.sleep,
	 * and the constructor sets it to 2.
	 */
	protected int retryDelay = 0;

	protected int errorCount = 0;

	protected String baseUrl = "";

	protected String requestUrl = "";

	protected String token;

	protected T param;

	protected Proxy proxy;

	/**
	 * true sends to buildUrl() followed by the joined getUrlParts(); false posts to buildUrl()
	 * with getPostBody() as the body.
	 */
	protected abstract boolean isParamsInUrl();

	/**
	 * Default body is null; subclasses that answer false from isParamsInUrl override this to
	 * supply the POST payload.
	 */
	protected byte[] getPostBody()
	{
		return null;
	}

	protected abstract String[] getUrlParts();

	protected abstract String buildUrl();

	/**
	 * Joins the parts in order with no separator, so each part must carry its own '?', '&' or '=';
	 * for example {"?a=1", "&b=2"} becomes "?a=1&b=2", and a null array gives "".
	 */
	private String buildUrlParams()
	{
		String[] urlParts = getUrlParts();
		if (urlParts != null) {
			StringBuilder urlBuilder = new StringBuilder();
			for (String urlPart : urlParts) {
				urlBuilder.append(urlPart);
			}
			return urlBuilder.toString();
		} else {
			return "";
		}
	}

	protected abstract V parse(InputStream inputStream) throws SydeDexException;

	public HttpRequest(T params, Proxy proxy, String baseUrl, String baseParams,
			String token)
	{
		super();
		this.proxy = proxy;
		this.param = params;
		maxAttempts = 1;
		timeout = 5;
		retryDelay = 2;
		this.token = token;
		this.baseUrl = baseUrl;
	}

	public V execute() throws SydeDexException
	{
		// A null param skips the network entirely and returns null.
		return (param != null) ? doRequest() : null;
	}

	private V doRequest() throws SydeDexException
	{
		HttpURLConnection con = null;
		InputStream inStream = null;
		OutputStream outStream = null;
		V result = null;
		// The counter only advances on a SydeDexException. A successful parse breaks out. With
		// maxAttempts 1 the first failure ends the loop.
		for (int retry = 0; retry < maxAttempts;) {
			try {
				if (!isParamsInUrl()) {
					requestUrl = buildUrl();
					byte[] postBody = getPostBody();
					con = HttpConnector.openPostConnection(requestUrl, postBody, proxy);
				} else {
					requestUrl = this.buildUrl() + this.buildUrlParams();
					con = HttpConnector.openConnection(requestUrl, proxy);
				}
				inStream = openStream(con);
				// The response is read fully into memory and the network stream closed before
				// parse runs, so the finally block can disconnect afterwards.
				result = parseResponse(inStream);
				break;
			} catch (SydeDexException e) {
				retry++;
				if (retry >= maxAttempts) {
					onFailure();
					throw new SydeDexException(e.getErrorMessage());
				}
				// 等待 retryDelay 秒后继续重试
				try {
					// With retryDelay 2 this waits 2000 ms; an interrupt ends the retries with a
					// SydeDexException.
					Thread.sleep(retryDelay * 1000);
				} catch (InterruptedException e1) {
					throw new SydeDexException(e1.getMessage());
				}
			} finally {
				// Runs after every attempt, successful or not, so each retry opens a fresh
				// connection.
				if (inStream != null) {
					try {
						inStream.close();
						inStream = null;
					} catch (IOException e) {
						throw new SydeDexException("IO 操作异常 - IOException");
					}
				}
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
						throw new SydeDexException("IO 操作异常 - IOException");
					}
				}
				if (con != null) {
					con.disconnect();
					con = null;
				}
			}
		}
		return result;
	}

	/**
	 * Turns connection errors into SydeDexException so the retry loop in doRequest catches them;
	 * the three specific exceptions subclass IOException, so they must be caught before it.
	 */
	protected InputStream openStream(HttpURLConnection con)
			throws SydeDexException
	{
		InputStream inStream = null;
		try {
			inStream = con.getInputStream();
		} catch (ProtocolException e) {
			throw new SydeDexException("协议解析错误 - ProtocolException");
		} catch (UnknownHostException e) {
			throw new SydeDexException("未知主机 - UnKnowHostException");
		} catch (UnknownServiceException e) {
			throw new SydeDexException("服务器连接失败 - UnknownServiceException");
		} catch (IOException e) {
			throw new SydeDexException("IO 操作异常 - IOException");
		}
		return inStream;
	}

	private V parseResponse(InputStream inStream) throws SydeDexException
	{
		return parse(bufferStream(inStream));
	}

	/**
	 * Hook run once when the last attempt fails, just before the exception is rethrown.
	 */
	protected V onFailure()
	{
		return null;
	}

	/**
	 * 读取输入流,并转化成String类型
	 */
	protected String readString(InputStream inStream) throws SydeDexException
	{
		String resString = "";
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int count;
			while ((count = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, count);
				outStream.flush();
			}
		} catch (IOException e) {
			throw new SydeDexException("IO 操作异常 - IOException");
		} finally {
			if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
						throw new SydeDexException("IO 操作异常 - IOException");
					}
			}
			if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						throw new SydeDexException("IO 操作异常 - IOException");
					}
			}
		}

			try {
				resString = new String(outStream.toByteArray(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resString = new String();
			}
		return resString;
	}

	/**
	 * 读取输入流,并转化为InputStream返回
	 */
	private static InputStream bufferStream(InputStream in) throws SydeDexException
	{
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[2048];
			int len = 0;
			try {
				while ((len = in.read(buffer)) > -1) {
					bao.write(buffer, 0, len);
					bao.flush();
				}
			} catch (IOException e) {
				throw new SydeDexException("IO 操作异常 - IOException");
			}
			return new ByteArrayInputStream(bao.toByteArray());
		} finally {
			if (bao != null) {
				try {
					bao.close();
				} catch (IOException e) {
					throw new SydeDexException("IO 操作异常 - IOException");
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					throw new SydeDexException("IO 操作异常 - IOException");
				}
			}
		}
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}
}
