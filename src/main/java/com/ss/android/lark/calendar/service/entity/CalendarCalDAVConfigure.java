/*
 * Keeps the four values a CalDAV client signs in with (user name, password, server address and
 * server port) as Strings behind plain accessors, with no validation or defaults.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * The account a CalDAV client signs in with.
 */
public class CalendarCalDAVConfigure implements Serializable {

    private String username;

    private String password;

    private String serverAddress;

    /**
     * Kept as a String rather than a number, so no parsing or range check happens here; a caller
     * that needs an int must convert it itself.
     */
    private String serverPort;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }
}
