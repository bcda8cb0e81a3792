/*
 * Reads the signed-in user's id and name from AccountService on every call, with no caching, and
 * returns an empty string rather than null when the data is missing.
 */
package com.bytedance.ee.bear.list;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;

/**
 * 用户信息
 */

public class UserInfoAccessor {
  private AccountService accountService;

  public UserInfoAccessor(AccountService accountService) {
    this.accountService = accountService;
  }

  /**
   * The signed-in user's id, or an empty string with no signed-in account.
   */
  public String getUserId() {
    AccountService.Account account = accountService.findLoginUserBlocked();
    if (account != null && !TextUtils.isEmpty(account.userId)) {
      return account.userId;
    }
    return "";
  }

  /**
   * Returns the user name, or an empty string when there is no account or the name is null or
   * empty.
   */
  public String getUserName() {
    AccountService.Account account = accountService.findLoginUserBlocked();
    if (account != null) {
      String name = account.userName;
      if (TextUtils.isEmpty(name)) {
        return "";
      } else {
        return name;
      }
    }
    return "";
  }
}
