/*
 * Sends HTTP POST and GET requests through java.net URL connections and reports each outcome as an
 * HttpReturns. The String forms call the matching *Return form and hand back only the body text,
 * so the status is lost. The two-argument forms use the static connect and read timeouts, which
 * start at 15000 ms and are shared by every caller. Each *Return form reads the reply line by line
 * and sets S only after the whole body is read. It maps the exception type that stopped it to C
 * and stores whatever text was read in D.
 */
package com.melrilor.framework.commonutil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import com.melrilor.framework.commonutil.HttpReturns.enumHttpReturnStatue;

public class HttpHelp
{
	/**
	 * Read at each call of the two-argument forms, so a change applies to later requests in every
	 * thread.
	 */
	private static int	connectTimeout	= 15000;
	private static int	readTimeout		= 15000;

	public static int getConnectTimeout()
	{
		return connectTimeout;
	}

	public static void setConnectTimeout(int connectTimeout)
	{
		HttpHelp.connectTimeout = connectTimeout;
	}

	public static int getReadTimeout()
	{
		return readTimeout;
	}

	public static void setReadTimeout(int readTimeout)
	{
		HttpHelp.readTimeout = readTimeout;
	}
	
	/**
	 * Gives only the body, so a failure looks like an empty reply; call HttpPostReturn when the
	 * status matters.
	 */
	public static String HttpPost(String urlAddress, String dataStr)
	{
		HttpReturns result = HttpPostReturn(urlAddress,dataStr);
		return result.getD();
	}
	
	public static String HttpPost(String urlAddress, String dataStr,int ctimeout,int rtimeout)
	{
		HttpReturns result = HttpPostReturn(urlAddress,dataStr,ctimeout,rtimeout);
		return result.getD();
	}

	// 向指定 URL 发送POST方法的请求
	public static HttpReturns HttpPostReturn(String urlAddress, String dataStr)
	{
		return HttpPostReturn(urlAddress, dataStr, connectTimeout, readTimeout);
	}
	
	// 向指定 URL 发送POST方法的请求
	public static HttpReturns HttpPostReturn(String urlAddress, String dataStr,int ctimeout,int rtimeout)
	{
		// Timeouts are in milliseconds; 0 waits without limit, and a negative value makes the
		// setter throw IllegalArgumentException, which is reported as ServerErr.
		HttpReturns httpReturns = new HttpReturns();
		long start = System.currentTimeMillis();
		HttpURLConnection connection = null;
		BufferedReader in = null;
		StringBuffer result = new StringBuffer();
		try
		{
			// 定义即将访问的链接
			URL url = new URL(urlAddress);
			// 定义请求链接
			connection = (HttpURLConnection) url.openConnection();
			// 是否使用缓存
			connection.setUseCaches(false);
			// Without doOutput, getOutputStream throws ProtocolException, which would be reported
			// as IOException.
			connection.setDoOutput(true);// 是否向HttpURLConnection输出
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-type", "text/html");
			connection.setRequestProperty("Accept-Charset", "utf-8");
			connection.setRequestProperty("contentType", "utf-8");
			// 设置连接超时 默认15秒
			connection.setConnectTimeout(ctimeout);// 设置连接主机超时（单位：毫秒）
			// 设置读取超时 默认15秒
			connection.setReadTimeout(rtimeout);// 设置从主机读取数据超时（单位：毫秒）
			// The body is encoded as UTF-8, as is the reply decoded. A null dataStr throws here and
			// ends up as ServerErr.
			byte[] data = dataStr.getBytes("UTF-8");
			// 向服务请POST参数代
			connection.getOutputStream().write(data, 0, data.length);
			// The body is finished before the reply is requested; the read timeout then applies to
			// each wait for reply data.
			connection.getOutputStream().flush();
			connection.getOutputStream().close();
			// 读取响应中的数
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			
			long started = System.currentTimeMillis();
			String line = "";
			// readLine drops line endings, so a reply "a\nb" is stored as "ab".
			while ((line = in.readLine()) != null)
			{
				result.append(line);
			}
			// Reached only when the whole body was read; any exception skips this, so S stays
			// false.
			httpReturns.setS(true);
		}
		catch (ConnectException e)
		{
			// The three specific IOException subclasses have to be caught before IOException
			// itself; the first matching block sets the status.
			httpReturns.setC(enumHttpReturnStatue.ConnectException);
			e.printStackTrace();
		}
		catch (SocketTimeoutException e)
		{
			httpReturns.setC(enumHttpReturnStatue.SocketTimeoutException);
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			// getInputStream raises this for a 404-style reply.
			httpReturns.setC(enumHttpReturnStatue.FileNotFoundException);
			e.printStackTrace();
		}
		catch (IOException e)
		{
			httpReturns.setC(enumHttpReturnStatue.IOException);
			e.printStackTrace();
		}
		catch (Exception e)
		{
			httpReturns.setC(enumHttpReturnStatue.ServerErr);
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// Either may still be null if the failure came before it was created.
				if (null != in)
				{
					in.close();
				}
				if (null != connection)
				{
					connection.disconnect();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Runs after the finally block, so text read before a failure is returned together with S
		// false.
		httpReturns.setD(result.toString());
		return httpReturns;
	}
	
	public static String HttpGet(String urlAddress, String dataStr)
	{
		HttpReturns result = HttpGetReturn(urlAddress,dataStr);
		return result.getD();
	}
	
	public static String HttpGet(String urlAddress, String dataStr,int ctimeout,int rtimeout)
	{
		HttpReturns result = HttpGetReturn(urlAddress,dataStr,ctimeout,rtimeout);
		return result.getD();
	}

	public static HttpReturns HttpGetReturn(String url, String param)
	{
		return HttpGetReturn(url, param, connectTimeout, readTimeout);
	}
	
	public static HttpReturns HttpGetReturn(String url, String param,int ctimeout,int rtimeout)
	{
		HttpReturns httpReturns = new HttpReturns();
		String result = "";
		BufferedReader in = null;
		try
		{
			// The parameter is appended unencoded; url "X" with param "a=1" gives "X?a=1", and a
			// null param gives "X?null".
			String urlNameString = url + "?" + param;
			URL realUrl = new URL(urlNameString);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 设置连接超时 默认15秒
			connection.setConnectTimeout(ctimeout);
			// 设置读取超时 默认15秒
			connection.setReadTimeout(rtimeout);
			
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			connection.getHeaderFields();
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			// The reader above uses the platform default charset, not the UTF-8 used on the POST
			// path.
			String line;
			while ((line = in.readLine()) != null)
			{
				// Lines are joined without separators, just as in the POST path.
				result += line;
			}
			httpReturns.setS(true);
		}
		catch (ConnectException e)
		{
			httpReturns.setC(enumHttpReturnStatue.ConnectException);
			e.printStackTrace();
		}
		catch (SocketTimeoutException e)
		{
			httpReturns.setC(enumHttpReturnStatue.SocketTimeoutException);
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			httpReturns.setC(enumHttpReturnStatue.FileNotFoundException);
			e.printStackTrace();
		}
		catch (IOException e)
		{
			httpReturns.setC(enumHttpReturnStatue.IOException);
			e.printStackTrace();
		}
		catch (Exception e)
		{
			httpReturns.setC(enumHttpReturnStatue.ServerErr);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}
		httpReturns.setD(result);
		return httpReturns;
	}
}
