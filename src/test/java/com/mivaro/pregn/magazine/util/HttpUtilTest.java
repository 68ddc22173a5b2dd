/*
 * Checks HttpUtil.request against a local HttpServer that records each request's method, URI,
 * User-Agent, Cookie and body in seen. The server answers by path: /first sets a cookie, /missing
 * fails with 404, /null returns JSON whose data is null, and any other path echoes "reply" and its
 * path. request and parse fill a RequestVo with either a request kind or a parser, and the tests
 * compare the returned values and the recorded lines.
 */
package com.mivaro.pregn.magazine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mivaro.pregn.magazine.c.CmsDataVersionParser;
import com.mivaro.pregn.magazine.c.MagazineListParser;
import com.mivaro.pregn.magazine.c.Parser;
import com.mivaro.pregn.magazine.modle.RequestVo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The request kinds of HttpUtil.request reach a server as the code builds them. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private HttpServer server;
	/**
	 * Filled on the server's thread in arrival order; the calls run one after another, so index i
	 * belongs to the i-th call.
	 */
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " ua=" + ex.getRequestHeaders().getFirst("User-Agent")
					+ " cookie=" + ex.getRequestHeaders().getFirst("Cookie") + " body=" + body);
			if (ex.getRequestURI().getPath().equals("/first")) {
				// Only /first sets sid=42, which the later registSecond call has to send back.
				ex.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
			}
			// A 404 still carries a body; aFailedReplyIsNoJson checks what the client makes of it.
			int status = ex.getRequestURI().getPath().equals("/missing") ? 404 : 200;
			byte[] reply = (ex.getRequestURI().getPath().equals("/null") ? "{\"status\":0,\"data\":null}"
					: "reply " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Object request(String type, String path, HashMap<String, String> data) throws JSONException {
		RequestVo vo = new RequestVo();
		vo.requestType = type;
		// Uses the sync.example host with this server's port; the data map may be null.
		vo.requestUrl = "http://sync.example:" + server.getAddress().getPort() + path;
		vo.requestDataMap = data;
		return HttpUtil.request(vo);
	}

	@Test
	public void everyRequestKindReachesTheServer() throws Exception {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("name", "杂志");

		// Kept in this order because registSecond depends on the cookie from registFirst's reply.
		assertEquals("reply /post", request("post", "/post", data));
		assertEquals("reply /extend", request("getextend", "/extend", data));
		assertEquals("reply /first", request("registFirst", "/first", data));
		assertEquals("reply /second", request("registSecond", "/second", null));

		// The map is sent form-encoded with UTF-8 percent escapes. Only plain post omits the
		// Android User-Agent, and getextend moves the data into the query string.
		assertEquals("POST /post ua=null cookie=null body=name=%E6%9D%82%E5%BF%97", seen.get(0));
		assertEquals("GET /extend?name=%E6%9D%82%E5%BF%97 ua=Android cookie=null body=", seen.get(1));
		assertEquals("POST /first ua=Android cookie=null body=name=%E6%9D%82%E5%BF%97", seen.get(2));
		// The Cookie header carries sid=42 from /first's Set-Cookie with a trailing semicolon;
		// null data gives an empty body.
		assertEquals("POST /second ua=Android cookie=sid=42; body=", seen.get(3));
	}

	private Object parse(String path, Parser<?> parser) throws JSONException {
		RequestVo vo = new RequestVo();
		// A get with no data map; the reply text goes to the parser, and its result is returned.
		vo.requestType = "get";
		vo.requestUrl = "http://sync.example:" + server.getAddress().getPort() + path;
		vo.jsonParser = parser;
		return HttpUtil.request(vo);
	}

	/** A reply other than 200 reaches the parser as "", which is not JSON: RequestTask's code 4. */
	@Test
	public void aFailedReplyIsNoJson() {
		try {
			parse("/missing", new CmsDataVersionParser());
			fail("no JSONException");
		} catch (JSONException expected) {
			// Exactly one request reached the server, so the failed reply is not retried before
			// the parser throws.
			assertEquals(1, seen.size());
		}
	}

	/** "data": null gives the sync no list (and no NullPointerException). */
	@Test
	public void nullDataParsesToNoList() throws Exception {
		// Both parsers return null, not an empty list, when the data field is null.
		assertNull(parse("/null", new CmsDataVersionParser()));
		assertNull(parse("/null", new MagazineListParser()));
	}
}
