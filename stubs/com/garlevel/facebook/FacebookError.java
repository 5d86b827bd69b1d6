// Stand-in for the old Facebook share client, which cannot be had here: an error that Facebook reports.
package com.garlevel.facebook;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
