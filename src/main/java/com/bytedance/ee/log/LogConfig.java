/*
 * Supplies the directory path that disk logging writes into.
 */
package com.bytedance.ee.log;

public interface LogConfig {

    String getLogDir();
}
