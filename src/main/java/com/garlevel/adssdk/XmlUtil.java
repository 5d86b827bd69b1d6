package com.garlevel.adssdk;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads the house-ad and catalogue XML. A path names elements from the node down, the first name
 * being the root element's when the node is the document: "a/pack" is the pack element of root a.
 */
public class XmlUtil {

    public static Document getXmlDocument(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /** Every element that the path leads to, in document order. */
    public static Node[] selectNodes(Node from, String path) {
        List<Node> current = new ArrayList<>();
        current.add(from);
        for (String name : path.split("/")) {
            List<Node> next = new ArrayList<>();
            for (Node node : current) {
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                        next.add(child);
                    }
                }
            }
            current = next;
        }
        return current.toArray(new Node[0]);
    }

    /** The first element that the path leads to, or null. */
    public static Node selectSingleNode(Node from, String path) {
        Node[] nodes = selectNodes(from, path);
        return nodes.length == 0 ? null : nodes[0];
    }

    public static boolean isExist(Node from, String path) {
        return selectSingleNode(from, path) != null;
    }

    /** The text inside the node; "" for no node. */
    public static String getNodeText(Node node) {
        return node == null ? "" : node.getTextContent();
    }

    public static ArrayList<Attribute> getAttributes(Node node) {
        ArrayList<Attribute> attributes = new ArrayList<>();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; map != null && i < map.getLength(); i++) {
            attributes.add(new Attribute(map.item(i).getNodeName(), map.item(i).getNodeValue()));
        }
        return attributes;
    }
}
