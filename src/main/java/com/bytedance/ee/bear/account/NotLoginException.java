package com.bytedance.ee.bear.account;

/**
 * A request needs a signed-in user and nobody is signed in.
 */
public class NotLoginException extends Exception {
    public NotLoginException() {
        super("user is not logged in");
    }
}
