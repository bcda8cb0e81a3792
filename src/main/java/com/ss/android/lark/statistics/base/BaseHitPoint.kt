/*
 * Base hit point that gives each instance its own empty mutable HashMap of parameters.
 */
package com.ss.android.lark.statistics.base

open class BaseHitPoint : IHitPoint {
    protected val params: MutableMap<String, Any> = createParams()

    /**
     * 创建参数字典
     */
    fun createParams(): MutableMap<String, Any> {
        return HashMap()
    }
}
