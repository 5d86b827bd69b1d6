package com.garlevel.util;

import java.io.ByteArrayInputStream;

/** A record that writes itself to bytes and reads itself back. */
public interface Serilizable {
    byte[] serialize() throws Exception;

    ByteArrayInputStream deserialize(ByteArrayInputStream in) throws Exception;

    int getClassCode();
}
