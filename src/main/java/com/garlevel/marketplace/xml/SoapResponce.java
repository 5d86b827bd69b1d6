package com.garlevel.marketplace.xml;

/** The body of a SOAP web service's answer. */
public class SoapResponce {
    private final byte[] data;

    public SoapResponce(byte[] data) {
        this.data = data;
    }
}
