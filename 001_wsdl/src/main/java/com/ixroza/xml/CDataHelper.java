package com.ixroza.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes and reads text kept in CDATA sections of an element.
 */
public class CDataHelper {

	/**
	 * Appends a CDATA section holding the text to the element.
	 */
	public static void appendCDataBlock(Element element, String text) {
		element.appendChild(element.getOwnerDocument().createCDATASection(text));
	}

	/**
	 * Returns the text of the node's CDATA sections, or null if it has none.
	 */
	public static String extractCDataBlock(Node node) {
		StringBuilder result = null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (result == null) {
					result = new StringBuilder();
				}
				result.append(child.getNodeValue());
			}
		}
		return result == null ? null : result.toString();
	}
}
