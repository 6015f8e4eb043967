/*
 * Parses an XML response into a list. Each child node of the document element is passed in order
 * to parseNode, which may add any number of items. finish can then adjust the list before it is
 * returned.
 */
package com.sydedex.mapapi.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlListRequest<T, V> extends XmlRequest<T, ArrayList<V>>
{

	public XmlListRequest(T params, Proxy proxy, String baseUrl,
			String baseParams, String token)
	{
		super(params, proxy, baseUrl, baseParams, token);
	}

	@Override
	protected ArrayList<V> parse(InputStream in) throws SydeDexException
	{
		NodeList root = readAll(in);
		ArrayList<V> resultList = new ArrayList<V>();
		int num = root.getLength();
		// The child list can include text and whitespace nodes between elements, so parseNode has
		// to check each node's type.
		for (int i = 0; i < num; i++) {
			parseNode(root.item(i), resultList);
		}
		finish(resultList);
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				throw new SydeDexException("IO 操作异常 - IOException");
			}
		}
		return resultList;
	}

	protected abstract void parseNode(Node node, ArrayList<V> out);

	protected abstract void finish(ArrayList<V> out);

	protected ArrayList<V> parseRoot(NodeList root)
	{
		return null;
	}

}
