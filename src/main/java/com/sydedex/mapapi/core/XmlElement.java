/*
 * Builds an XML tree in memory and serializes it to text. Each element holds a tag name,
 * attributes in insertion order, and either child elements or a text value. toXml prefixes the XML
 * declaration and renders the tree recursively through buildXml, with no indentation or line
 * breaks.
 */
package com.sydedex.mapapi.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlElement
{
	/**
	 * Name/value pair; when serialized, the value is written using its string form.
	 */
	static class Attribute
	{
		private String name;

		private Object value;

		public Attribute(String name, Object value)
		{
			this.name = name;
			this.value = value;
		}

		public String getName()
		{
			return name;
		}

		public Object getValue()
		{
			return value;
		}

		public void setValue(Object value)
		{
			this.value = value;
		}

	}

	private static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	private List<Attribute> attributes;

	private List<XmlElement> children;

	private String tagName;

	private Object text;

	public XmlElement(String tagName)
	{
		this.tagName = tagName;
	}

	public final void setText(Object text)
	{
		this.text = text;
	}

	/**
	 * Names are compared ignoring case, so setting "ID" after "id" replaces the value but keeps
	 * the first spelling, giving id="2" rather than a second attribute.
	 */
	public final void setAttribute(String name, Object value)
	{
		if (attributes == null) {
			attributes = new ArrayList<Attribute>();
		}
		Attribute attribute = null;
		Iterator<Attribute> it = attributes.iterator();
		while (it.hasNext()) {
			Attribute att = it.next();
			if (name.equalsIgnoreCase(att.getName())) {
				attribute = att;
				break;
			}
		}
		if (attribute == null) {
			Attribute att = new Attribute(name, value);
			attributes.add(att);
		} else {
			attribute.setValue(value);
		}
	}

	public final void addChild(XmlElement node)
	{
		if (children == null) {
			children = new ArrayList<XmlElement>();
		}
		children.add(node);
	}

	public final String toXml()
	{
		return XML_HEADER + toFormattedXml("", "");
	}

	protected final String toFormattedXml(String tabStr, String newLineStr)
	{
		return buildXml(tabStr, newLineStr, 0);
	}

	/**
	 * With tabStr "  " and newLineStr "\n", a root <a> holding one child <b> with text x renders
	 * as "<a>\n  <b>x</b>\n</a>\n". Once any child is added, text is not written; with neither
	 * children nor text, the element self-closes.
	 */
	private final String buildXml(String tabStr, String newLineStr, int level)
	{
		StringBuffer tabBuffer = new StringBuffer();
		for (int i = 0; i < level; i++) {
			tabBuffer.append(tabStr);
		}
		StringBuffer result = new StringBuffer();
		result.append(tabBuffer + "<" + tagName);
		if (attributes != null) {
			Iterator<Attribute> iterator = attributes.iterator();
			while (iterator.hasNext()) {
				Attribute att = iterator.next();
				result.append(" " + att.getName() + "=\"" + att.getValue()
						+ "\"");
			}
		}
		if (children != null) {
			result.append(">" + newLineStr);
			Iterator<XmlElement> iterator = children.iterator();
			while (iterator.hasNext()) {
				result.append(iterator.next().buildXml(tabStr, newLineStr,
						level + 1));
			}
			result.append(tabBuffer + "</" + tagName + ">" + newLineStr);
		} else {
			if (text == null) {
				result.append("/>" + newLineStr);
			} else {
				result.append(">");
				result.append(text);
				result.append("</" + tagName + ">" + newLineStr);
			}
		}
		return result.toString();
	}

}
