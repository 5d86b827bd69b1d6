// Stand-in for the old Facebook share client, which cannot be had here: an error of the login dialog.
package com.garlevel.facebook;

public class DialogError extends RuntimeException {
    public DialogError(String message) {
        super(message);
    }
}
