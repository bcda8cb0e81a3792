package com.ss.android.lark.addcontact;

import java.io.Serializable;

/**
 * A country's calling code ("+86"), its names and its key (the country code).
 */
public class MobileCode implements Serializable {
    public String code;
    public String name;
    public String enName;
    public String key;
}
