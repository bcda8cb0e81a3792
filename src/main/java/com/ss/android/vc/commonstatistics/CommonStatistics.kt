/*
 * Sends each statistics call to every registered sink of the matching kind: loggers, Slardar sinks
 * and lazy event loggers. Sinks and extra-parameter providers are kept in sets, so registering the
 * same instance twice has no effect. Calls made while the matching set is empty are dropped. Only
 * slardarCommonLog builds its own payload; the other methods pass the caller's JSONObject to each
 * sink unchanged.
 */
package com.ss.android.vc.commonstatistics

import org.json.JSONObject

object CommonStatistics {
    private val logInstance = mutableSetOf<ILog>()
    private val slardarInstance = mutableSetOf<ISlardarStatistics>()
    private val lazyLogInstance = mutableSetOf<ILazyLog>()

    /**
     * Providers whose maps are merged into every slardarCommonLog payload after the caller's
     * parameters.
     */
    private val slardarExtraParams = mutableSetOf<IExtraParams>()

    fun addLogStatisticsInstance(vararg instance: ILog) {
        logInstance.addAll(instance)
    }

    fun addSlardarStatisticsInstance(vararg instance: ISlardarStatistics) {
        slardarInstance.addAll(instance)
    }

    fun addLazyLogStatisticsInstance(vararg instance: ILazyLog) {
        lazyLogInstance.addAll(instance)
    }

    fun removeLogStatisticsInstance(vararg instance: ILog) {
        logInstance.removeAll(instance)
    }

    fun removeSlardarStatisticsInstance(vararg instance: ISlardarStatistics) {
        slardarInstance.removeAll(instance)
    }

    fun removeLazyLogStatisticsInstance(vararg instance: ILazyLog) {
        lazyLogInstance.removeAll(instance)
    }

    fun addSlardarExtraParams(vararg instance: IExtraParams){
        slardarExtraParams.addAll(instance)
    }

    fun removeSlardarExtraParams(vararg instance: IExtraParams){
        slardarExtraParams.removeAll(instance)
    }

    /**
     * Each sink gets a fresh JSONObject built from a reused map. The caller's parameters go in
     * first, then each provider's map in registration order, so later keys win. For example,
     * params {a=1} with a provider returning {a=2, b=3} give {a=2, b=3}. Providers are queried
     * once per sink.
     */
    fun slardarCommonLog(logType: String, logParams: LogParams) {
        val extraParamsMap = LinkedHashMap<String, Any?>()
        slardarInstance.forEach { slardar ->
            val jsonObj = JSONObject()
            extraParamsMap.clear()

            extraParamsMap.putAll(logParams.toMap())

            slardarExtraParams.forEach { params ->
                extraParamsMap.putAll(params.getExtraParams())
            }

            // JSONObject.put removes a key whose value is null, so null entries are left out of
            // the payload.
            extraParamsMap.keys.forEach { key ->
                jsonObj.put(key, extraParamsMap[key])
            }

            slardar.slardarCommonLog(logType, jsonObj)
        }
    }

    /**
     * The same params object goes to every sink, so a change one sink makes is seen by the sinks
     * after it.
     */
    fun slardarStatusRate(serviceName: String, status: Int, params: JSONObject) {
        slardarInstance.forEach { slardar ->
            slardar.slardarStatusRate(serviceName, status, params)
        }
    }

    fun slardarDuration(serviceName: String, duration: JSONObject, params: JSONObject) {
        slardarInstance.forEach { slardar ->
            slardar.slardarDuration(serviceName, duration, params)
        }
    }

    fun slardarStatusAndDuration(serviceName: String, status: Int, duration: JSONObject, params: JSONObject) {
        slardarInstance.forEach { slardar ->
            slardar.slardarStatusAndDuration(serviceName, status, duration, params)
        }
    }

    fun sendEvent(eventName: String, eventParams: JSONObject) {
        lazyLogInstance.forEach { lazyLog ->
            lazyLog.sendEvent(eventName, eventParams)
        }
    }

    fun sendEvent(eventName: String) {
        lazyLogInstance.forEach { lazyLog ->
            lazyLog.sendEvent(eventName)
        }
    }

    fun logE(tag: String, log: String) {
        logInstance.forEach { logger ->
            logger.logE(tag, log)
        }
    }

    fun logV(tag: String, log: String) {
        logInstance.forEach { logger ->
            logger.logV(tag, log)
        }
    }

    fun logI(tag: String, log: String) {
        logInstance.forEach { logger ->
            logger.logI(tag, log)
        }
    }
}
