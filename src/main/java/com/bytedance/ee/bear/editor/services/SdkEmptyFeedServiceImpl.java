package com.bytedance.ee.bear.editor.services;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsFeedService;

/**
 * All methods do nothing, so refreshFeed and readAll have no effect.
 */
public class SdkEmptyFeedServiceImpl extends AbsFeedService {

    @Override
    public void init(Application application) {

    }

    @Override
    public void refreshFeed() {

    }

    @Override
    public void readAll() {

    }

    @Override
    public void destroy() {

    }
}
