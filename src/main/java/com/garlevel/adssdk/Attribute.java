/*
 * An immutable name and value pair, set once by the constructor; XmlUtil.getAttributes builds one
 * for each attribute of a node.
 */
package com.garlevel.adssdk;

/** An XML attribute: its name and value. */
public class Attribute {
    private final String name;
    private final String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
