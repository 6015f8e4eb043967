/*
 * Adds XML handling to HttpRequest: the buffered response is decoded as UTF-8 and parsed into a
 * DOM Document, and the document element's child nodes go to the subclass's parseRoot to build the
 * result. getNodeText gives subclasses the text of a node's first text child.
 */
package com.sydedex.mapapi.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlRequest<T, V> extends HttpRequest<T, V>
{
	private ArrayList<String> placeholders;

	public XmlRequest(T params, Proxy proxy, String baseUrl,
			String baseParams, String token)
	{
		super(params, proxy, baseUrl, baseParams, token);
		placeholders = new ArrayList<String>();
	}

	/**
	 * 将InputStream里的数据读取完，转成NodeList列表形式
	 */
	protected NodeList readAll(InputStream inStream) throws SydeDexException
	{
		String str = readString(inStream);
		Document document = XmlParser.parseDocument(str);
		Node root = document.getDocumentElement();
		return root.getChildNodes();
	}

	@Override
	protected V parse(InputStream inStream) throws SydeDexException
	{
		NodeList nodeList = readAll(inStream);
		V rsList = parseRoot(nodeList);
		if (inStream != null) {
			try {
				inStream.close();
			} catch (IOException e) {
				throw new SydeDexException("IO 操作异常 - IOException");
			}
		}
		return rsList;
	}

	private static String PLACEHOLDER = "ppppppppShitJava";

	protected abstract V parseRoot(NodeList nodes);

	/**
	 * 根据输入的取出Node的值
	 */
	protected String getNodeText(Node node)
	{
		if (node == null) {
			return null;
		}
		Node firstChild = node.getFirstChild();
		String text = null;
		if (firstChild != null && firstChild.getNodeType() == Node.TEXT_NODE) {
			text = firstChild.getNodeValue();
			int index;
			// When the text contains PLACEHOLDER, the characters after it are parsed as an index
			// into placeholders and that stored string is returned instead; PLACEHOLDER followed
			// by "3" returns placeholders.get(3), while non-numeric trailing text makes parseInt
			// throw NumberFormatException.
			if ((index = text.indexOf(PLACEHOLDER)) >= 0) {
				int phIndex = Integer.parseInt(text.substring(index
						+ PLACEHOLDER.length()));
				return placeholders.get(phIndex);
			}
		}
		return text;
	}
}
