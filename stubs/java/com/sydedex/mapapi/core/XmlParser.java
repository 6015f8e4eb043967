/*
 * Stand-in for the map library's XmlParser: parses a whole XML text with the JDK's DOM parser.
 */
package com.sydedex.mapapi.core;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlParser {
	public static Document parseDocument(String xml) throws SydeDexException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new SydeDexException("XML 解析错误 - " + e.getMessage());
		}
	}
}
