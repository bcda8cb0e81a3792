/*
 * Holds a raw push message JSON string in a data class.
 */
package com.bytedance.ee.entities.frontier

data class PushMessage(private var json: String)
