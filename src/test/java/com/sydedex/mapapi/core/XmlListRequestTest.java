/*
 * Checks XmlListRequest against a JDK HttpServer on a free local port. A district with names
 * yields them in order, one with none yields an empty list, and a path no context serves makes
 * execute throw SydeDexException. The test subclass puts the district in the query string and
 * collects each element's text.
 */
package com.sydedex.mapapi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Node;

public class XmlListRequestTest {

	/** Asks for the names of one district: GET base URL + "?district=" + param. */
	static class NameListRequest extends XmlListRequest<String, String> {
		NameListRequest(String district, String baseUrl) {
			super(district, null, baseUrl, "", null);
		}

		protected boolean isParamsInUrl() {
			return true;
		}

		protected String[] getUrlParts() {
			return new String[] { "?district=", param };
		}

		protected String buildUrl() {
			return baseUrl;
		}

		protected void parseNode(Node node, ArrayList<String> out) {
			// Only element nodes are added, so any whitespace text node between the name elements
			// is left out.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				out.add(getNodeText(node));
			}
		}

		protected void finish(ArrayList<String> out) {
		}
	}

	@Test
	public void readsTheListALocalServerSends() throws Exception {
		// Port 0 lets the system pick a free port, which is read back a few lines below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/names", ex -> {
			// "district=chancheng" becomes "chancheng"; any other district gets the empty names
			// list.
			String district = ex.getRequestURI().getQuery().replace("district=", "");
			byte[] body = (district.equals("chancheng") ? "<names>\n <name>得心斋酒家</name>\n <name>祖庙鱼生馆</name>\n</names>"
					: "<names/>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals(Arrays.asList("得心斋酒家", "祖庙鱼生馆"), new NameListRequest("chancheng", base + "/names").execute());
			assertEquals(Arrays.asList(), new NameListRequest("shunde", base + "/names").execute());
			try {
				// No context matches /missing, so HttpServer answers 404.
				new NameListRequest("chancheng", base + "/missing").execute();
				fail();
			} catch (SydeDexException e) {
				assertEquals("IO 操作异常 - IOException", e.getErrorMessage());
			}
		} finally {
			// Stopped in finally, so a failing assertion does not leave the port open.
			server.stop(0);
		}
	}
}
