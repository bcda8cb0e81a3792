/*
 * Declares an empty singleton object that holds no state or behaviour.
 */
package com.bytedance.ee.larkbrand.hostbridge

object LarkAcrossProcessBridge
