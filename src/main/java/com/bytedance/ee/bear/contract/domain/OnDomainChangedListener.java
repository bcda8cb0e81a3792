package com.bytedance.ee.bear.contract.domain;

/**
 * Told when the docs domain changes.
 */
public interface OnDomainChangedListener {
    void onDomainChanged();
}
