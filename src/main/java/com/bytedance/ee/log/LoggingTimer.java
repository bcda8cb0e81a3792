/*
 * Declares an empty class with an empty inner class LogAgent, holding no state or behavior.
 */
package com.bytedance.ee.log;

public class LoggingTimer {
    class LogAgent {

    }

}
