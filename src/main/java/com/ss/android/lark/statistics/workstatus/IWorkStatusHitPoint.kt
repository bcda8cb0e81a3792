package com.ss.android.lark.statistics.workstatus

/**
 * @Description 工作状态埋点
 */
interface IWorkStatusHitPoint {

}
