/*
 * Class with no fields or methods, so it defines no constants for the bridge package.
 */
package com.bytedance.ee.bridge;

public class BridgeConstants {
}
