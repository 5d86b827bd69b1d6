// Stand-in for the Facebook SDK, which is not served here: a login that succeeded.
package com.facebook.login;

public class LoginResult {
}
