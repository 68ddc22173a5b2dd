/*
 * Sends HTTP requests described by a RequestVo and can turn the JSON reply into a typed result.
 * executeRequest adds a "sign" field, the Base64 of a fixed text encrypted with the RSA public key
 * read from assets, then wraps the request in a RequestTask and hands it to the ConfigManager.
 * request picks a transport by requestType and passes the reply's "data" field to the parser. Each
 * transport builds its own HttpClient and shuts its connection manager down afterwards. The two
 * regist types share the static cookieHeader, so a successful registFirst must come before
 * registSecond.
 */
package com.mivaro.pregn.magazine.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.pregn.magazine.b.ResultCallback;
import com.mivaro.pregn.magazine.c.Parser;
import com.mivaro.pregn.magazine.d.RequestTask;
import com.mivaro.pregn.magazine.d.ResultHandler;
import com.mivaro.pregn.magazine.modle.RequestVo;

import java.io.IOException;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 访问工具 HTTP Util
 *
 */
public final class HttpUtil {

	/**
	 * LOG标签
	 */
	private static String logTag = "HttpUtil";

	/**
	 * Cookie头
	 */
	private static volatile String cookieHeader = "";

	/**
	 * 发送请求 Send Request
	 * @param params Parameter Object
	 * @return 响应
	 */
	public static Object request(RequestVo params) throws JSONException {
		// result stays null unless a transport branch completes; any exception from building or
		// sending, such as a connection or read timeout, is logged and makes request return null
		// before the parser runs.
		Object result = null;
		String tempResult = null;
		try { 
			// Types match case-sensitively: "post", "getextend", "registFirst" and "registSecond";
			// any other value, null included, falls through to the plain GET.
			if ("post".equals(params.requestType)) {
				StringBuilder url = new StringBuilder("");
				url.append(params.requestUrl);
				Logger.debug(url.toString());
				// 参数
				HashMap<String, String> urlParamMap = params.requestDataMap;
				// This branch uses the local client with 10-second timeouts, not the
				// TrustAllSocketFactory client that the regist and getextend types use.
				HttpClient httpClient = createHttpClient();
				HttpPost post = new HttpPost(url.toString());
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				// With a null map the POST goes out with no body; an empty but present map still
				// sets an empty form entity.
				if (urlParamMap != null) {
					Iterator<Entry<String, String>> iterator = urlParamMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> entry = iterator.next();
						String key = entry.getKey();
						String value = entry.getValue();
						parameters.add(new BasicNameValuePair(key, value));
					}
					post.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8)); // 发送参数		
				}				
				HttpResponse response = httpClient.execute(post);
				tempResult = readResponse(response);
				httpClient.getConnectionManager().shutdown();
				result = tempResult;
			} else if ("getextend".equals(params.requestType)) {
				tempResult = getExtendRequest(params);
				result = tempResult;
			} else if ("registFirst".equals(params.requestType)) {
				tempResult = postAndStoreCookies(params);
				result = tempResult;
			} else if ("registSecond".equals(params.requestType)) {
				tempResult = postWithCookieHeader(params);
				result = tempResult;
			}

			else {
				tempResult = getRequest(params);
				result = tempResult;
			}
		} catch (Exception e) {
			Logger.error(logTag, "requestFromRemote : " + e.getMessage());
			return null;
		}
		Logger.infoWithTag(logTag, "HttpUtil.result == " + tempResult);
		// Without a parser the raw string is returned, which is "" for a non-200 reply.
		if (params.jsonParser != null) {
			Parser<?> parser = params.jsonParser;
			String data = null;
			JSONObject jsonObject;
			// A null result means the transport gave null, as postAndStoreCookies does on a
			// non-200 status, so data stays null and parse(null) is called. readResponse returns
			// "" on errors instead, and new JSONObject("") throws, so those replies surface as a
			// JSONException.
			if (result != null) {
				Logger.infoWithTag("BASEPARSER", "paramString == " + tempResult);
				try {
					jsonObject = new JSONObject(tempResult);
					// getString and getInt throw JSONException when a key is missing or not
					// convertible; {"status":1,"data":""} yields "json data is null", while
					// {"status":0,"data":""} keeps the empty string.
					data = jsonObject.getString("data");
					int status = jsonObject.getInt("status");
					if (status != 0) {
						if (TextUtils.isEmpty(data)) {
							data = "json data is null";
						}
					}
				} catch (JSONException e) {
					// JSON异常原样抛给调用方
					throw HttpUtil.<RuntimeException>rethrow(e);
				}
			}
			// data is still null when the transport returned null, so the parser must
			// accept null.
			result = parser.parse(data);
		}
		return result;
	}

	/**
	 * 读取流
	 * @param response HttpResponse
	 * @return 响应 string
	 */
	private static String readResponse(HttpResponse response) throws IOException {
		// Only a 200 yields the body, decoded as UTF-8; every other status is logged and returns
		// "", so an error status and an empty 200 body look the same to callers.
		String result = "";
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		} else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			Logger.debugWithTag(logTag,
					"HttpStatus.SC_INTERNAL_SERVER_ERROR 500");
		} else if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
			Logger.debugWithTag(logTag, "HttpStatus.SC_REQUEST_TIMEOUT 408");
		} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
			Logger.debugWithTag(logTag, "HttpStatus.SC_NOT_FOUND 404");
		} else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
			Logger.debugWithTag(logTag, "HttpStatus.SC_BAD_REQUEST 400");
		} else if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
			Logger.debugWithTag(logTag, "HttpStatus.SC_NOT_MODIFIED 304");
		} else {
			Logger.debugWithTag(logTag, "HttpStatus statusCode == " + statusCode);
		}
		return result;
	}

	/**
	 * 创建HTTPCLient
	 * @return HttpClient
	 */
	private static HttpClient createHttpClient() {
		// Each call makes a new client with HTTP/1.1, UTF-8 content charset, 10000 ms to connect,
		// 10000 ms of socket inactivity before a read fails, and Nagle's algorithm off.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// 设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		// 设置读取超时时间
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpConnectionParams.setTcpNoDelay(params, true);
		return new DefaultHttpClient(params);
	}

	/**
	 * 发送请求
	 * 
	 */
	public static <T> void executeRequest(Context context, ConfigManager cm,
			String postUrl, String requesttype, Parser<T> jsonParser,
			Map<String, String> urlParamMap, ResultCallback<T> resultCallback) {
		// Any failure here, whether loading the provider, reading or parsing the key, or
		// encrypting, is logged and swallowed; then no task is queued and this method never calls
		// resultCallback.
		HashMap<String, String> requestMap = new HashMap<String, String>();
		try {
			/* RSA加密算法 */
			String clearTextStr = "bpm_android";
			// Security.addProvider returns -1 and changes nothing when a provider of that name is
			// already installed, so repeated calls leave one registration.
			Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
			// The key text comes from the asset with its lines joined; it is parsed into a
			// PublicKey and re-encoded as Base64 because encryptWithPublicKey takes the key as
			// Base64 text.
			String publicKeyText = FileNameUtil
					.readAssetText(RsaUtil.publicKeyFile);
			PublicKey publicKey = RsaUtil.parsePublicKey(publicKeyText);
			// getBytes uses the platform default charset; the 11 bytes fit inside one 117-byte
			// chunk, so the result is a single RSA block.
			byte[] digitalSignature = RsaUtil.encryptWithPublicKey(
					clearTextStr.getBytes(),
					ByteDecoder.encode(publicKey.getEncoded()));
			String digitalSignatureText = ByteDecoder
					.encode(digitalSignature);
			requestMap.put("sign", digitalSignatureText);
			// "sign" is put first, so a caller-supplied "sign" key replaces it.
			if (urlParamMap != null) {
				requestMap.putAll(urlParamMap);
			}
			// 构造requestParams
			RequestVo params = new RequestVo();
			params.jsonParser = jsonParser;
			params.requestUrl = postUrl;
			params.requestType = requesttype;
			params.requestDataMap = requestMap;
			ResultHandler<T> resulthandler = new ResultHandler<T>(context,
					resultCallback);
			// The task is only handed to cm; this method sends nothing itself and returns at once.
			RequestTask task = new RequestTask(context, params, resulthandler);
			cm.addTask(task);
		} catch (Exception e) {
			Logger.error(logTag, "calculateRequest :" + e.getMessage());
		}
	}

	/**
	 * 
	 * 发送请求，获取Cookie并保存到Cookie头中
	 * 
	 */
	private static String postAndStoreCookies(RequestVo param) throws IOException {
		// First half of the regist pair. On 200 this client's cookies replace the static
		// cookieHeader that postWithCookieHeader sends. Any other status returns null.
		StringBuilder url = new StringBuilder();
		url.append(param.requestUrl);
		Logger.debug(url.toString());
		// 参数
		HashMap<String, String> urlParamMap = param.requestDataMap;
		// Uses the TrustAllSocketFactory client, whose cookie store collects Set-Cookie headers
		// during execute.
		HttpClient httpClient = TrustAllSocketFactory.createHttpClient();
		HttpPost request = new HttpPost(url.toString());
		request.setHeaders(new BasicHeader[] { new BasicHeader("User-Agent",
				"Android") });
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		String result = null;
		if (urlParamMap != null) {
			// 构造参数
			Iterator<Entry<String, String>> iterator = urlParamMap
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				parameters.add(new BasicNameValuePair(key, value));
			}
			request.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8)); // 发送参数
		}
		HttpResponse response = httpClient.execute(request); // 发送请求
		int statuscode = response.getStatusLine().getStatusCode();
		// Cookies are read from this client only, which is why they are carried to the next
		// request by hand through cookieHeader.
		if (statuscode == HttpStatus.SC_OK) {
			// 获取Cookie
			CookieStore cookieStore = ((AbstractHttpClient) httpClient)
					.getCookieStore();
			List<Cookie> cookies = cookieStore.getCookies();
			// 拼接到Cookie头
			if (!cookies.isEmpty()) {
				// Built apart and set at once, so a later call replaces the earlier cookies and
				// no thread sees a half-built header.
				String header = "";
				// For example, cookies a=1 and b=2 give "a=1;b=2;"; an empty store leaves the
				// previous header unchanged.
				for (int i = 0; i < cookies.size(); i++) {
					Cookie cookie = cookies.get(i);
					header += cookie.getName() + "=" + cookie.getValue()
							+ ";";
				}
				cookieHeader = header;
			}
			// On a non-200 status the body is not read and result stays null.
			result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		}
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * 
	 * 带上保存的Cookie头发送POST请求
	 */
	private static String postWithCookieHeader(RequestVo param) throws IOException {
		StringBuilder url = new StringBuilder();
		url.append(param.requestUrl);
		Logger.debug(url.toString());
		// 参数
		HashMap<String, String> urlParamMap = param.requestDataMap;
		HttpClient httpClient = TrustAllSocketFactory.createHttpClient();
		HttpPost request = new HttpPost(url.toString());
		// cookieHeader is read once here; before any successful registFirst it is "", so an empty
		// Cookie header is sent.
		request.setHeaders(new BasicHeader[] {
				new BasicHeader("User-Agent", "Android"),
				new BasicHeader("Cookie", cookieHeader), });
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		if (urlParamMap != null) {
			// 构造参数
			Iterator<Entry<String, String>> iterator = urlParamMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				parameters.add(new BasicNameValuePair(key, value));
			}
			request.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8)); // 发送参数
		}
		HttpResponse response = httpClient.execute(request);// 发送请求
		// Unlike registFirst, an error status gives "" through readResponse rather than null.
		String result = readResponse(response);
		httpClient.getConnectionManager().shutdown();
		return result;

	}

	/**
	 * 发送GET请求
	 * 
	 * @param requestParams
	 *            RequestVo
	 * @return String
	 */
	private static String getRequest(RequestVo requestParams) throws IOException {
		String result = null;
		// 构造URL
		StringBuilder urlBuilder = new StringBuilder("");
		urlBuilder.append(requestParams.requestUrl);
		// 参数
		HashMap<String, String> urlParamMap = requestParams.requestDataMap;
		if (urlParamMap != null) {
			if (urlBuilder.indexOf("?") < 0) {
				urlBuilder.append("?");
			} else {
				urlBuilder.append("&");
			}
			Iterator<Entry<String, String>> iterator = urlParamMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				urlBuilder.append(key).append("=").append(value).append("&");
			}
			// Removes the trailing "&" after the last pair or, for an empty map, the "?" or "&"
			// just added, which leaves the URL unchanged.
			urlBuilder.deleteCharAt(urlBuilder.length() - 1);
		}
		String url = urlBuilder.toString();
		// 创建请求
		HttpClient httpClient = createHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response = httpClient.execute(get);
		// 读取文字
		result = readResponse(response);
		httpClient.getConnectionManager().shutdown();
		Logger.infoWithTag(logTag, "request url ==" + url + "\n result == "
				+ result);
		return result;
	}

	/**
	 * 发送带User-Agent头的GET请求
	 * 
	 * @param requestParams
	 *            requestParm
	 * @return 响应
	 */
	private static String getExtendRequest(RequestVo requestParams) throws IOException {
		// Builds the query exactly as getRequest does, but sends through the TrustAllSocketFactory
		// client with a User-Agent header and without the 10-second timeouts.
		String result = null;
		// 构造URL
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(requestParams.requestUrl);
		// 参数
		HashMap<String, String> urlParamMap = requestParams.requestDataMap;
		if (urlParamMap != null) {
			if (urlBuilder.indexOf("?") < 0) {
				urlBuilder.append("?");
			} else {
				urlBuilder.append("&");
			}
			Iterator<Entry<String, String>> iterator = urlParamMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				urlBuilder.append(key).append("=").append(value).append("&");
				Logger.debugWithTag("extend", "key===" + key + " value==" + value);
			}
			urlBuilder.deleteCharAt(urlBuilder.length() - 1);
		}
		String url = urlBuilder.toString();
		Logger.infoWithTag("get url:", url);
		HttpClient httpClient = TrustAllSocketFactory.createHttpClient();// 创建请求
		HttpGet get = new HttpGet(url);
		get.setHeaders(new BasicHeader[] { new BasicHeader("User-Agent",
				"Android") });
		HttpResponse response = httpClient.execute(get);// 读取文字
		result = readResponse(response);
		httpClient.getConnectionManager().shutdown();
		return result;

	}

	/**
	 * 不声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
		// The cast to E is erased at runtime, so the checked exception is thrown unchanged; the
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (E) thrown;
	}
}
