/*
 * Loads the internal settings state by asking the feature gating service to fetch every known key
 * from the remote side. The result is reduced to a single flag: any successful fetch reports true,
 * whatever values the map holds, and any error reports false. Both go through the delegate that
 * the presenter sets.
 */
package com.ss.android.lark.mine.setting.internal;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.featuregating.service.FeatureGatingConfig;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.mine.setting.internal.IMineInternalSettingsContract.IMineInternalSettingsModel;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;

import java.util.Map;

public class MineInternalSettingsModel extends BaseModel implements IMineInternalSettingsModel {
    /**
     * Set by the presenter's constructor; while it is null, load results are dropped.
     */
    private ModelDelegate delegate;
    private IFeatureGatingService featureGatingService = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService();

    @Override
    public void setModelDelegate(ModelDelegate modelDelegate) {
        this.delegate = modelDelegate;
    }

    @Override
    public void loadSettings() {
        IGetDataCallback callback = new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                if (MineInternalSettingsModel.this.delegate != null) {
                    MineInternalSettingsModel.this.delegate.onStateLoaded(true);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (MineInternalSettingsModel.this.delegate != null) {
                    MineInternalSettingsModel.this.delegate.onStateLoaded(false);
                }
            }
        };
        // Remote results are passed to the wrapper obtained from the base model's callback manager
        // instead of straight to the callback above.
        UIGetDataCallback uiCallback = getCallbackManager().wrapAndAddCallback(callback);
        this.featureGatingService.fetchRemote(new FeatureGatingConfig.Builder().loadAllKeys().getKeys(), new IGetDataCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> map) {
                // The fetched map is ignored; only a successful completion matters here.
                uiCallback.onSuccess(Boolean.valueOf(true));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                uiCallback.onError(errorResult);
            }
        });
    }
}
