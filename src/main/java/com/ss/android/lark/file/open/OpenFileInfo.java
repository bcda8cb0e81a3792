/*
 * Serializable holder for a file to open, with its chat id, message id, secret flag and a jump
 * position that defaults to -1.
 */
package com.ss.android.lark.file.open;

import com.ss.android.lark.chat.entity.message.content.FileContent;

import java.io.Serializable;

public class OpenFileInfo implements Serializable{

    public FileContent mFileContent;

    public String mChatId;

    public String mMessageId;

    public int mJumpPosition = -1;

    public boolean mIsSecret;

}
