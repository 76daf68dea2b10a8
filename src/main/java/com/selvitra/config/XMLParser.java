package com.selvitra.config;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLParser {

	/** Parses an XML string into a DOM. Returns null when it is not XML. */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			InputSource is = new InputSource(new StringReader(xml));
			return dbf.newDocumentBuilder().parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Text of a node: its text and CDATA children joined. */
	public String getElementValue(Node elem) {
		StringBuilder value = new StringBuilder();
		if (elem != null) {
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
					value.append(child.getNodeValue());
			}
		}
		return value.toString();
	}
}
