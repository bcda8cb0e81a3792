/*
 * Creates a Config, runs the builder lambda on it, and returns it.
 */
package com.bytedance.ee.bear.facade.common.empty

fun buildConfig(build: Config.() -> Unit): Config {
    val config = Config()

    build(config)

    return config
}
