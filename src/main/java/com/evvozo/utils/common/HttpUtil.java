/*
 * Sends form or multipart POST requests to the app's server and keeps one server session for all
 * of them; it also strips markup from HTML text. Both session-aware post methods share the static
 * sessionId. Before sending, they append it to the URL as a ;jsessionid= path parameter and also
 * send it as a JSESSIONID cookie. When no session is held, they either log in again with the
 * stored account, if the remember-password flag is set, or return a relogin marker string.
 * isMultipart chooses between a multipart body and a URL-encoded form for each request, and a
 * response body of sessionTimeout clears the session and resends through the single-map post.
 */
package com.evvozo.utils.common;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evvozo.entity.UserInfoEntity;
import com.evvozo.utils.frame.SPUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * http 请求的工具类
 * 
 */
public class HttpUtil {

	
	/**
	 * Non-greedy, and [\s\S] crosses line breaks, so each script block from its opening tag to the
	 * nearest closing tag is removed whole, content included.
	 */
	private final static String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
	/**
	 * Same shape as the script pattern, applied to style blocks.
	 */
	private final static String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
	/**
	 * Matches any run from < to the next >, so it removes every remaining tag but keeps the text
	 * between tags.
	 */
	private final static String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
	/**
	 * Because \s* also matches the empty string, replacing matches with "" simply removes every
	 * whitespace character, including spaces between words.
	 */
	private final static String regEx_space = "\\s*|\t|\r|\n";//定义空格回车换行符
	/**
	 * Session id shared by every post call and every thread. Null means no session is held; it is
	 * set from the login response and reset to null when the server answers sessionTimeout.
	 */
	public static String sessionId;
	
	/**
	 * 对列表中的每组参数依次发送post请求，map中可以装载String 以及 File类型的参数。
	 * 
	 * @param url
	 * @param mapList
	 * @return 全部发送完成返回"true"，出现异常时返回最近一次的结果
	 */
	public static <T> String post(String url,List<Map<String, T>> mapList,Context context) {
		// Starts as "false" and changes only to a body from a 200 response, so on a failure it
		// holds the last body received, or "false" if none was.
		String result = "false";// 返回服务器数据
		// Requests go out one at a time in list order; a session found or obtained on the first
		// pass is appended to url and kept for the rest.
		for (int j = 0; j < mapList.size(); j++) {
			Map<String, T> params = mapList.get(j);
			// The login URL itself, and any URL already carrying a session, skip the session
			// handling; after the first pass url contains the suffix, so later maps go straight to
			// sending.
			if(url.equals(SPUserInfo.getInstance(context).getHost()+"/mobile/login")||url.contains(";jsessionid=")){
			}else{
				if(sessionId!=null){
					if(!url.contains(";jsessionid=")){
							url+=";jsessionid="+sessionId;	
					}
				}else{
					// With no session held, the remember-password flag decides between a silent
					// login and returning the relogin marker to the caller.
					if(SharePreferenceUtil.get(context, "rememberPwd", false)){
					System.out.println("---------记住密码");
						Map<String, String> _param = new HashMap<String, String>();
						_param.put("loginName", SPUserInfo.getInstance(context).getUserAccount());
						_param.put("passwd", SPUserInfo.getInstance(context).getPasswd());
						// Goes through the single-map post, which exempts the login URL from
						// session handling, so this call does not recurse back into login.
						String _rel = post(SPUserInfo.getInstance(context).getHost()+"/mobile/login", _param, context);
						 // Any failure while parsing the login response is only printed, leaving
						 // sessionId null so the check below returns null.
						 try { 
							 
							 UserInfoEntity entity = JSON.parseObject(_rel, UserInfoEntity.class); 
							 sessionId = entity.getSessionId();
							 }catch (Exception e) { 
							 e.printStackTrace(); 
							 } 
						if(sessionId==null){
							return null;
						}else{
							url+=";jsessionid="+sessionId;
						}
					}else{
						System.out.println("---"+url);
						return "SXSYZX_RELOGOIN";
					}
				}
			}
			try {
				// The session suffix is cut off before printing, so the log shows only the plain
				// URL.
				System.out.println("------url:" + url.replaceAll(";jsessionid=.*", ""));
				System.out.println("-----map:" + params.keySet().toString());

				// A new client per request; its connection manager is shut down after the response
				// is read.
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost post = new HttpPost(url);
				post.addHeader("X-Requested-With", "XMLHttpRequest");
				if(sessionId!=null){
					// The session travels twice, as the URL path parameter and as a cookie.
					post.setHeader("Cookie", "JSESSIONID="+sessionId);
				}
				// Only the connection timeout is set, 30000 ms; no limit is placed here on reading
				// the response.
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);

				Log.e("HttpUtil", "--------------"
						+ String.valueOf(isMultipart(params)));
				// If any value is or contains a File, every parameter of this map goes into a
				// multipart body, strings included.
				if (isMultipart(params)) {// 判断是否是多部分
					MultipartEntity entity = new MultipartEntity();
					for (String key : params.keySet()) {
						T value = params.get(key);

						// Null values add no part at all.
						if (value != null) {
							// Arrays and collections expand into one part per element, all under
							// the same key; Files become file parts and all other elements become
							// UTF-8 text parts.
							if (value.getClass().isArray()) {
								for (int i = 0, length = Array.getLength(value); i < length; i++) {
									Object temp = Array.get(value, i);
									if (temp instanceof File) {
										temp = (File) temp;
										FileBody body = new FileBody((File) temp);
										entity.addPart(key, body);
									} else {
										StringBody body = new StringBody(
												temp == null ? null : temp
														.toString(), Charset
														.forName("utf-8"));
										entity.addPart(key, body);
									}
								}

							} else if (value instanceof Collection) {
								Iterator<Object> it = ((Collection) value)
										.iterator();
								while (it.hasNext()) {
									Object temp = it.next();
									if (temp instanceof File) {
										temp = (File) temp;
										FileBody body = new FileBody((File) temp);
										entity.addPart(key, body);
									} else {
										StringBody body = new StringBody(
												temp == null ? null : temp
														.toString(), Charset
														.forName("utf-8"));
										entity.addPart(key, body);
									}
								}
							} else if (value instanceof File) {
								File temp = (File) value;
								FileBody body = new FileBody(temp);
								entity.addPart(key, body);
							} else {
								StringBody body = new StringBody(value.toString(),
										Charset.forName("utf-8"));
								entity.addPart(key, body);
							}

						}

					}
					post.setEntity(entity);
				} else {
					// Example: {"ids": [3, 5], "name": "a"} becomes ids=3&ids=5&name=a, with keys
					// in the map's iteration order.
					List<NameValuePair> data = new ArrayList<NameValuePair>();
					for (String key : params.keySet()) {
						T value = params.get(key);

						if (value != null) {
							if (value.getClass().isArray()) {
								for (int i = 0, length = Array.getLength(value); i < length; i++) {
									Object temp = Array.get(value, i);
									NameValuePair nvp = new BasicNameValuePair(key,
											temp == null ? null : temp.toString());
									data.add(nvp);
								}

							} else if (value instanceof Collection) {
								Iterator<Object> it = ((Collection) value)
										.iterator();
								while (it.hasNext()) {
									Object temp = it.next();
									NameValuePair nvp = new BasicNameValuePair(key,
											temp == null ? null : temp.toString());
									data.add(nvp);
								}
							} else {
								NameValuePair nvp = new BasicNameValuePair(key,
										value.toString());
								data.add(nvp);
							}

						}

					}
					post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
				}
				HttpResponse hr = httpClient.execute(post);
				// Any status other than 200 leaves result unchanged and only prints the code.
				if (hr.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(hr.getEntity());
				} else {
					System.out.println("-----连接失败"
							+ hr.getStatusLine().getStatusCode());
				}

				System.out.println("=====result:"+result);
				httpClient.getConnectionManager().shutdown();
			} catch (ConnectTimeoutException e) {
				System.out.println("连接超时" + e.toString());
				LogUtil.i("HttpUtil", "连接超时");
				return result;
			} catch (HttpHostConnectException e) {
				System.out.println("无法访问主机：" + e.toString());
				return result;
			} catch (Exception e) {
				System.out.println("网络异常" + e.toString());
				LogUtil.i("HttpUtil", "网络异常");
				return result;
			}
			// Retries once through the single-map post with the session cleared and the suffix
			// removed; that call may log in again. If its answer is null, another timeout or the
			// relogin marker, that answer is returned. Otherwise the loop continues, and the next
			// map gets the new session appended again.
			if (result!=null&&result.equals("sessionTimeout")) {
				sessionId = null;
				url = url.replaceAll(";jsessionid=.*", "");
				result = post(url, params, context);
				if (result==null||result.equals("sessionTimeout")||result.equals("SXSYZX_RELOGOIN")) {
					return result;
				}
			}
		}
		// Reaching here means every map was sent without an exception or a session failure; the
		// response bodies themselves are not returned.
		return "true";
	}

	/**
	 * Reads the stream in 1 KB chunks until end of stream, closes it, and decodes all bytes at
	 * once with the given charset, so multi-byte characters split across chunks still decode
	 * correctly.
	 */
	private static String readData(InputStream inSream, String charsetName)
			throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();// 网页的二进制数据
		outStream.close();
		inSream.close();
		return new String(data, charsetName);
	}

	public static String post(String url, Map<String, String> params, Map<String, File> file) {
		return null;
	}
	
	/**
	 * 普通的post请求，map中可以装载String 以及 File类型的参数。
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static <T> String post(String url,Map<String, T> params,Context context) {
			// Only the login and password-reset URLs are sent without a session; they must match
			// exactly, including the host taken from SPUserInfo.
			if(url.equals(SPUserInfo.getInstance(context).getHost()+"/mobile/login")||url.equals(SPUserInfo.getInstance(context).getHost()+"/mobile/resetLoginPwd")){
			}else{
				if(sessionId!=null){
					if(!url.contains(";jsessionid=")){
							url+=";jsessionid="+sessionId;	
					}
				}else{
					if(SharePreferenceUtil.get(context, "rememberPwd", false)){
					System.out.println("---------记住密码");
						Map<String, String> _param = new HashMap<String, String>();
						_param.put("loginName", SPUserInfo.getInstance(context).getUserAccount());
						_param.put("passwd", SPUserInfo.getInstance(context).getPasswd());
						// Same silent login as in the list post; the login URL is exempt above, so
						// this does not loop.
						String _rel = post(SPUserInfo.getInstance(context).getHost()+"/mobile/login", _param, context);
						 try { 
							 
							 UserInfoEntity entity = JSON.parseObject(_rel, UserInfoEntity.class); 
							 sessionId = entity.getSessionId();
							 }catch (Exception e) { 
							 e.printStackTrace(); 
							 } 
						if(sessionId==null){
							return null;
						}else{
							// With sessionId now set, the recursive call takes the first branch
							// and appends the session to url.
							return post(url, params, context);
						}
					}else{
						// Returned as is, so callers can tell a needed login apart from a failed
						// request, which returns null.
						System.out.println("---"+url.replaceAll(";jsessionid=.*", ""));
						return "SXSYZX_RELOGOIN";
					}
				}
			}
		// Stays null unless the server answers 200; every caught exception also leaves it null.
		String result = null;// 返回服务器数据
		try {
			System.out.println("------url:" + url.replaceAll(";jsessionid=.*", ""));
			System.out.println("------param:" + params.keySet().toString());

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			post.addHeader("X-Requested-With", "XMLHttpRequest");
			if(sessionId!=null){
				post.setHeader("Cookie", "JSESSIONID="+sessionId);
			}
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);

			Log.e("HttpUtil", "--------------"
					+ String.valueOf(isMultipart(params)));
			// Body building follows the same rules as in the list post: multipart when any File is
			// present, repeated keys for arrays and collections, and null values skipped.
			if (isMultipart(params)) {// 判断是否是多部分
				MultipartEntity entity = new MultipartEntity();
				for (String key : params.keySet()) {
					T value = params.get(key);

					if (value != null) {
						if (value.getClass().isArray()) {
							for (int i = 0, length = Array.getLength(value); i < length; i++) {
								Object temp = Array.get(value, i);
								if (temp instanceof File) {
									temp = (File) temp;
									FileBody body = new FileBody((File) temp);
									entity.addPart(key, body);
								} else {
									StringBody body = new StringBody(
											temp == null ? null : temp
													.toString(), Charset
													.forName("utf-8"));
									entity.addPart(key, body);
								}
							}

						} else if (value instanceof Collection) {
							Iterator<Object> it = ((Collection) value)
									.iterator();
							while (it.hasNext()) {
								Object temp = it.next();
								if (temp instanceof File) {
									temp = (File) temp;
									FileBody body = new FileBody((File) temp);
									entity.addPart(key, body);
								} else {
									StringBody body = new StringBody(
											temp == null ? null : temp
													.toString(), Charset
													.forName("utf-8"));
									entity.addPart(key, body);
								}
							}
						} else if (value instanceof File) {
							FileBody body = new FileBody((File) value);
							entity.addPart(key, body);
						} else {
							StringBody body = new StringBody(value.toString(),
									Charset.forName("utf-8"));
							entity.addPart(key, body);
						}

					}

				}
				post.setEntity(entity);
			} else {
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				for (String key : params.keySet()) {
					T value = params.get(key);

					if (value != null) {
						if (value.getClass().isArray()) {
							for (int i = 0, length = Array.getLength(value); i < length; i++) {
								Object temp = Array.get(value, i);
								NameValuePair nvp = new BasicNameValuePair(key,
										temp == null ? null : temp.toString());
								data.add(nvp);
							}

						} else if (value instanceof Collection) {
							Iterator<Object> it = ((Collection) value)
									.iterator();
							while (it.hasNext()) {
								Object temp = it.next();
								NameValuePair nvp = new BasicNameValuePair(key,
										temp == null ? null : temp.toString());
								data.add(nvp);
							}
						} else {
							NameValuePair nvp = new BasicNameValuePair(key,
									value.toString());
							data.add(nvp);
						}

					}

				}
				post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
			}
			HttpResponse hr = httpClient.execute(post);
			if (hr.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(hr.getEntity());
			} else {
				System.out.println("-----连接失败"
						+ hr.getStatusLine().getStatusCode());
			}

			System.out.println(hr.getStatusLine().getStatusCode());
			httpClient.getConnectionManager().shutdown();
		} catch (ConnectTimeoutException e) {
			System.out.println("连接超时" + e.toString());
			LogUtil.i("HttpUtil", "连接超时");
		} catch (HttpHostConnectException e) {
			System.out.println("无法访问主机：" + e.toString());
		} catch (Exception e) {
			System.out.println("网络异常" + e.toString());
			LogUtil.i("HttpUtil", "网络异常");
		}
		// A sessionTimeout body drops the session and sends the same request again. The retry goes
		// back through the session logic at the top, so it may log in silently or return the
		// relogin marker.
		if (result!=null&&result.equals("sessionTimeout")) {
			sessionId = null;
			url = url.replaceAll(";jsessionid=.*", "");
			result = post(url, params, context);
		}
		return result;
	}

	/**
	 * 判断map中的参数类型，并确定是否是multipart
	 * 
	 * @param params
	 * @return
	 */
	private static <T> boolean isMultipart(Map<String, T> params) {
		// Example: {"name": "a", "files": [f1, f2]} with Files f1 and f2 gives true, while {"ids":
		// new int[]{1, 2}} gives false; an empty map also gives false.
		boolean isMultipart = false;
		for (T param : params.values()) {
			if (param == null)
				continue;
			if (param instanceof File) {
				isMultipart = true;
				break;
			}
			// Arrays of primitives work too, because java.lang.reflect.Array reads their elements
			// as boxed values.
			if (param.getClass().isArray()) {
				for (int i = 0, length = Array.getLength(param); i < length; i++) {
					if (Array.get(param, i) instanceof File) {
						isMultipart = true;
						break;
					}
				}
				// The inner break only leaves the element loop, so the flag is checked again here
				// to stop the outer loop too.
				if (isMultipart) {
					break;
				} else {
					continue;
				}
			}
			if (param instanceof Collection) {
				Iterator<Object> it = ((Collection) param).iterator();
				while (it.hasNext()) {
					Object temp = it.next();
					if (temp instanceof File) {
						isMultipart = true;
						break;
					}
				}
				if (isMultipart) {
					break;
				} else {
					continue;
				}
			}
		}
		return isMultipart;
	}

	/**
	 * 以空参数调用 post(String url, Map params, Context context)
	 * 
	 * @param url
	 * @return
	 */
	public static String post(String url,Context context) {
		// An empty Object map holds no File, so the request is sent as an empty URL-encoded form
		// with the usual session handling.
		return post(url, new HashMap<String, Object>(),context);
	}

	/**
	 * 
	 * 去除script、style、HTML标签及空白字符
	 * 
	 * @param htmlStr
	 * @return
	 */
	public static String delHTMLTag(String htmlStr) {
			// Order matters: script and style blocks go first so their content is removed with
			// them, whereas a plain tag pass would keep that code as text. Example: "<p>Hi
			// <b>you</b></p><script>x()</script>" ends as "Hiyou".
			Pattern p_script = Pattern.compile(regEx_script,
					Pattern.CASE_INSENSITIVE);
			Matcher m_script = p_script.matcher(htmlStr);
			htmlStr = m_script.replaceAll(""); // 过滤script标签

			Pattern p_style = Pattern.compile(regEx_style,
					Pattern.CASE_INSENSITIVE);
			Matcher m_style = p_style.matcher(htmlStr);
			htmlStr = m_style.replaceAll(""); // 过滤style标签

			Pattern p_html = Pattern.compile(regEx_html,
					Pattern.CASE_INSENSITIVE);
			Matcher m_html = p_html.matcher(htmlStr);
			htmlStr = m_html.replaceAll(""); // 过滤html标签

			Pattern p_space = Pattern.compile(regEx_space,
					Pattern.CASE_INSENSITIVE);
			Matcher m_space = p_space.matcher(htmlStr);
			htmlStr = m_space.replaceAll(""); // 过滤空格回车标签

		// &nbsp; entities become spaces only after whitespace removal, so these are the only
		// spaces left in the result.
		return htmlStr.trim().replace("&nbsp;", " "); // 返回文本字符串
	}
	
	/**
	 * Keeps the text up to and including the first Chinese full stop; if there is none, indexOf
	 * gives -1 and the result is the empty string.
	 */
	public static String getTextFromHtml(String htmlStr){
		htmlStr = delHTMLTag(htmlStr);
		htmlStr = htmlStr.replaceAll("&nbsp;", "");
		return htmlStr.substring(0, htmlStr.indexOf("。")+1);
	}
	
}
