package com.ss.android.lark.settingimpl;

import java.io.Serializable;

/**
 * The ways the account can be reached (phone, mail) shown on the account and security screen.
 */
public class ContactPoints implements Serializable {
}
