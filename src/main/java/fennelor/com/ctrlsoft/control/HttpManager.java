/*
 * Three blocking HTTP helpers that return the server's reply as a String. HttpGetInfo uses
 * URLConnection and signals failure with null. posturl and postStr send form-encoded POST bodies
 * through Apache HttpClient and signal failure with the text 'error', so each caller must test for
 * the form its helper uses.
 */
package fennelor.com.ctrlsoft.control;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public class HttpManager {

	public static String HttpGetInfo(String url) {
		String result = null;
		InputStream is = null;
		try {
			URL myFileUrl = new URL(url);
			URLConnection conn = myFileUrl.openConnection();
			is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(32);
			int current = 0;
			// Reads one byte per call into a growable buffer, so the whole reply is held in memory
			// before it is decoded as UTF-8.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			result = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
			bis.close();
			is.close();
		} catch (Exception e) {
			result = null;
		} finally {
			// A read that fails partway still closes the stream.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

	// 客户端通过http协议post方式向服务器传递数据
	public static String posturl(ArrayList<NameValuePair> params, String url) {

		String tmp = "error";
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			// The form is encoded with the entity's default charset, while postStr encodes it as
			// GB2312.
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line, the last one included, gets a trailing '\n', and readLine drops any
				// '\r' line endings.
				sb.append(line + "\n");
			}
			is.close();
			tmp = sb.toString();
		} catch (Exception e) {

		} finally {
			// Closes the connection, and with it the reply's stream when the read failed.
			httpclient.getConnectionManager().shutdown();
		}
		return tmp;

	}

	// 客户端通过http协议post方式向服务器传递数据
	public static String postStr(List<NameValuePair> params, String url) {
		String tmp = "error";
		try {
			HttpPost httpRequest = new HttpPost(url);
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "GB2312");
			httpRequest.setEntity(httpentity);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Any status other than 200 keeps 'error' as the result. The body is decoded with the
			// charset named in the reply's Content-Type, if there is one.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				tmp = EntityUtils.toString(httpResponse.getEntity());
			} 
				
		} catch (Exception e) {
		}

		return tmp;
	}
}
