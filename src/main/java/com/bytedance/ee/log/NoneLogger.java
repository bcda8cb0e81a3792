package com.bytedance.ee.log;

/**
 * Level 0: writes nothing (every method is BaseLogger's empty one).
 */
class NoneLogger extends BaseLogger {
}
