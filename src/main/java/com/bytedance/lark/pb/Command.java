package com.bytedance.lark.pb;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * The commands the app sends to the SDK and the pushes the SDK sends back.
 */
public enum Command implements WireEnum {
  GET_NTP_TIME(1),

  SYNC_NTP_TIME(2),

  GET_FEATURE_GATING_CONFIG(3),

  GET_REMOTE_FEATURE_GATING_CONFIG(4),

  PUSH_FEATURE_GATING(5),

  MGET_TENANTS(6),

  GET_ACCOUNT_USER_LIST(7),

  PUSH_ACCOUNT_USER_LIST(8),

  PUSH_UNREAD_BADGE_FOR_RELATED_USERS(9),

  PUSH_DEVICE_ONLINE_STATUS(10),

  PUSH_DEVICE_NOTIFY_SETTING(11),

  GET_PACKETS_BY_SIDS(12),

  SWITCH_USER(13),

  LOGOUT(14),

  VALIDATE_QR_TOKEN(15),

  GET_NEWEST_POLICIES(16),

  SEND_AFFIRM_NEWEST_POLICIES(17),

  PUSH_TRACK(18),

  GET_MESSAGES_READ_STATE(19);

  public static final ProtoAdapter<Command> ADAPTER = ProtoAdapter.newEnumAdapter(Command.class);

  private final int value;

  Command(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Numbers of no command give null.
   */
  public static Command fromValue(int value) {
    for (Command command : values()) {
      if (command.value == value) {
        return command;
      }
    }
    return null;
  }
}
