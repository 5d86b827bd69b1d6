// Stand-in for the Facebook SDK, which is not served here: a failed login.
package com.facebook;

public class FacebookException extends RuntimeException {
}
