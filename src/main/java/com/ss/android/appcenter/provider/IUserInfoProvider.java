/*
 * The host's id for the signed-in user, handed to the app centre.
 */
package com.ss.android.appcenter.provider;

public interface IUserInfoProvider {
    String getUserId();
}
