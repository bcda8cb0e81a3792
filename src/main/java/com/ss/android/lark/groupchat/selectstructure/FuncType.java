/*
 * Integer style codes for the structure selection screen; the launcher picks one and the presenter
 * switches on it to build view, model and delegate.
 */
package com.ss.android.lark.groupchat.selectstructure;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FuncType {
  int TYPE_CREATE_MEMBER = 1;
  int TYPE_INCREASE_MEMBER = 2;
  int TYPE_P2P_BUILD_GROUP = 3;
  int TYPE_CALENDER_EVENT_ADD_ATTENDEE = 4;
  int TYPE_CREATE_GROUP_SECRET_CHAT = 5;
  int TYPE_LITTLE_APP_AT_MEMBER = 6;
}
