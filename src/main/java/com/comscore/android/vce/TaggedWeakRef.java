/*
 * Weak reference to a tracked object that also carries a label, plus a short code and a string
 * value that are set together. The referent can still be garbage collected, so get() may return
 * null while the tags stay readable.
 */
package com.comscore.android.vce;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class TaggedWeakRef<T> extends WeakReference<T> {

    private String label;
    private String value;
    private short code;
    
    TaggedWeakRef(T referent) {
        super(referent);
    }
    
    TaggedWeakRef(T referent, ReferenceQueue q) {
        super(referent, q);
    }

    short getCode() {
        return code;
    }
    
    void setLabel(String label) {
        this.label = label;
    }
    
    void setCodeAndValue(short code, String value) {
        this.code = code;
        this.value = value;
    }
    
    String getValue() {
        return value;
    }
    
    String getLabel() {
        return label;
    }
}
