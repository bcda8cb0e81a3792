package com.ss.android.lark.image.service;

/**
 * A picture uploaded with encryption: the local path it came from and the token the server gave.
 */
public class EncryptImageData {
    public String path;
    public String token;
}
