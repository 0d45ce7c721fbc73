/*
 * Fetches a URL with HttpURLConnection and returns the whole body as bytes. It returns null on a
 * non-200 status or on any exception, and disconnects the connection in every case.
 */
package net.sourceforge.simcpux;

import com.melrilor.framework.commonutil.RmIOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信支付用的网络工具
 */
public class Util {

	/**
	 * GET 请求，返回响应内容；失败时返回 null
	 */
	public static byte[] httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, including other 2xx codes, is treated as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			byte[] content = RmIOUtils.toByteArray(in);
			in.close();
			return content;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
