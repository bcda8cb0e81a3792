package com.bytedance.ee.bear.doc.resupdate;

import android.app.Application;

import com.bytedance.ee.bear.contract.res.AbsResUpdateService;

/**
 * The local resource update service the docs services hand out; the contract asks nothing more of it
 * than the base gives.
 */
public class ResUpdateServiceImp extends AbsResUpdateService {

    @Override
    public void init(Application application) {
    }

    @Override
    public void destroy() {
    }
}
