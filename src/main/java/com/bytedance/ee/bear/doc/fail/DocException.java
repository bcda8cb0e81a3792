/*
 * Checked exception that carries an integer error code alongside its message; getCode reads the
 * code back.
 */
package com.bytedance.ee.bear.doc.fail;

public class DocException extends Exception {

    private int mCode;

    public DocException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    public int getCode(){
        return this.mCode;
    }
}
