package com.ss.android.lark.doc.entity;

import java.io.Serializable;

/**
 * The docs a message links to, as the SDK resolves them.
 */
public class DocResult implements Serializable {
}
