package com.ss.android.appcenter.ui.bean;

/**
 * The user an open platform session answers with; kept whole, no field of it is read yet.
 */
public class UserInfo {
}
