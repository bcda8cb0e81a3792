package com.bytedance.ee.bear.contract.maintab;

/**
 * The docs main tab, as registered with the main tab service.
 */
public interface IMainTabProtocol {
}
