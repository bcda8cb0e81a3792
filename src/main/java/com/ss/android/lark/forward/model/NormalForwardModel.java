/*
 * Loads the initial forward list from up to two sources in IO: shortcuts, only when the
 * quick-switcher gate is on, and the feed. Each result is stored in beansByLoadType under its load
 * type, on the callback manager from toUiCallback(). With the gate on, a result is delivered only
 * after the shortcut entry is stored, and a later feed arrival delivers again; this means the
 * caller's callback can be called more than once. Picking also hides the bean inside both stored
 * lists, and getCachedForwardList repacks whatever is stored without fetching.
 */
package com.ss.android.lark.forward.model;

import android.support.annotation.Nullable;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.bean.pick.PickChatBean;
import com.ss.android.lark.forward.bean.pick.PickChatterBean;
import com.ss.android.lark.forward.constract.IForwardModelContract;
import com.ss.android.lark.forward.model.loader.ForwardFeedDataFetcher;
import com.ss.android.lark.forward.model.loader.ForwardShortcutDataFetcher;
import com.ss.android.lark.forward.model.loader.data.NormalFilter;
import com.ss.android.lark.forward.model.packer.ForwardDataPacker;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalForwardModel extends BaseForwardModel implements IForwardModelContract.INormalForwardModel {
    /**
     * A missing entry means that source has not reported yet; a failed fetch stores an empty list,
     * so the source still counts as arrived.
     */
    private Map<Integer, List<CommonPickBean>> beansByLoadType = new HashMap<>();
    /**
     * Set through setLoading and passed to every packWithExpand call as the expand flag.
     */
    private boolean needShowShortcut = false;

    public NormalForwardModel(boolean includeChats, boolean includeChatters) {
        super(includeChats, includeChatters);
    }

    @Override
    public void loadForwardList(IGetDataCallback<List<ForwardBean>> callback) {

        // Both fetches run concurrently, so either one may complete first; delivery copes with
        // both orders.
        if (isQuickSwitcherEnabled()) {
            fetchShortcutData(callback);
            fetchFeedData(callback);
        } else {
            fetchFeedData(callback);
        }
    }

    private void fetchFeedData(IGetDataCallback<List<ForwardBean>> callback) {
        RxScheduledExecutor.justInIO(new ForwardFeedDataFetcher(new NormalFilter(sceneId, this.includeChats),
                wrapFeedCallback(callback)));
    }

    private void fetchShortcutData(IGetDataCallback<List<ForwardBean>> callback) {
        RxScheduledExecutor.justInIO(new ForwardShortcutDataFetcher(
                20,
                new NormalFilter(sceneId, this.includeChats),
                wrapShortcutCallback(callback)));
    }

    @Nullable
    private List<CommonPickBean> getShortcutBeans() {
        return beansByLoadType.get(LOAD_DATA_TYPE.SHORTCUT_DATA);
    }

    @Nullable
    private List<CommonPickBean> getFeedBeans() {
        return beansByLoadType.get(LOAD_DATA_TYPE.FEED_DATA);
    }

    @Override
    public void setLoading(boolean isLoading) {
        this.needShowShortcut = isLoading;
    }

    private IGetDataCallback<List<CommonPickBean>> wrapFeedCallback(final IGetDataCallback<List<ForwardBean>> callback) {
        // Both the feed and the shortcut callbacks go through toUiCallback().
        return toUiCallback().addCallback(new IGetDataCallback<List<CommonPickBean>>() {
            @Override
            public void onSuccess(List<CommonPickBean> pickBeans) {
                List<CommonPickBean> feedDataList = new ArrayList<>();
                // Keeps at most 20 feed items.
                for (int index = 0; index < pickBeans.size() && feedDataList.size() < 20; index++) {
                    CommonPickBean commonPickBean = pickBeans.get(index);
                    // Positions follow the source index, so the kept items hold positions 0 to 19
                    // at most.
                    commonPickBean.setPosition(index);
                    feedDataList.add(commonPickBean);
                }

                beansByLoadType.put(LOAD_DATA_TYPE.FEED_DATA, feedDataList);
                deliverResult(callback);
            }

            @Override
            public void onError(ErrorResult error) {
                beansByLoadType.put(LOAD_DATA_TYPE.FEED_DATA, new ArrayList<CommonPickBean>());
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    private IGetDataCallback<List<CommonPickBean>> wrapShortcutCallback(final IGetDataCallback<List<ForwardBean>> callback) {
        return toUiCallback().addCallback(new IGetDataCallback<List<CommonPickBean>>() {
            @Override
            public void onSuccess(List<CommonPickBean> pickBeans) {
                // Positions are 0-based within the shortcut list; a null or empty list is stored
                // as it is.
                if (CollectionUtils.isNotEmpty(pickBeans)) {
                    for (int i = 0; i < pickBeans.size(); i++) {
                        pickBeans.get(i).setPosition(i);
                    }
                }
                beansByLoadType.put(LOAD_DATA_TYPE.SHORTCUT_DATA, pickBeans);
                deliverResult(callback);
            }

            @Override
            public void onError(ErrorResult error) {
                beansByLoadType.put(LOAD_DATA_TYPE.SHORTCUT_DATA, new ArrayList<CommonPickBean>());
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    private void deliverResult(IGetDataCallback<List<ForwardBean>> callback) {
        if (isQuickSwitcherEnabled()) {
            deliverWithShortcutAndFeed(callback);
        } else {
            deliverFeedOnly(callback);
        }
    }

    // Delivers only once the shortcut data has arrived.
    private void deliverWithShortcutAndFeed(IGetDataCallback<List<ForwardBean>> callback) {
        List<CommonPickBean> shortcutBeans = null;
        List<CommonPickBean> feedBeans = null;
        // Walks the keys as the indices 0 to size-1 and stops at the first missing one. With only
        // the feed stored, size is 1 and index 0 is missing, so nothing is delivered. With only
        // shortcuts stored, the feed stays null; with both stored, size is 2 and both are found.
        for (int index = 0; index < beansByLoadType.size(); index++) {
            List<CommonPickBean> commonPickBeans = beansByLoadType.get(index);
            if (commonPickBeans == null) {
                break;
            } else {
                if (index == LOAD_DATA_TYPE.SHORTCUT_DATA) {
                    shortcutBeans = commonPickBeans;
                }

                if (index == LOAD_DATA_TYPE.FEED_DATA) {
                    feedBeans = commonPickBeans;
                }
            }
        }

        if (shortcutBeans == null) return;
        if (callback != null) {
            // A feed that has not arrived, or is empty, is delivered as an empty list next to the
            // shortcuts.
            List<CommonPickBean> data = CollectionUtils.isEmpty(feedBeans) ? new ArrayList<CommonPickBean>() : feedBeans;
            callback.onSuccess(ForwardDataPacker.packWithExpand(funcBean, shortcutBeans, data, needShowShortcut));
        }
    }

    private void deliverFeedOnly(IGetDataCallback<List<ForwardBean>> callback) {
        List<CommonPickBean> feedBeans = beansByLoadType.get(LOAD_DATA_TYPE.FEED_DATA);
        if (callback != null) {
            // Shortcuts are always passed empty here, whatever is stored.
            callback.onSuccess(ForwardDataPacker.packWithExpand(funcBean, new ArrayList<CommonPickBean>(), feedBeans, needShowShortcut));
        }
    }

    private boolean isQuickSwitcherEnabled() {
        // The gate is read on every call, unlike the base class, which reads it once at
        // construction.
        return LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService().isEnabled("foward.quickswitcher.v119");
    }

    /**
     * The values serve as map keys and as loop indices in deliverWithShortcutAndFeed, so they must
     * stay 0 and 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOAD_DATA_TYPE {
        int SHORTCUT_DATA = 0;
        int FEED_DATA = 1;
    }

    @Override
    public void addPickBean(CommonPickBean commonPickBean, boolean isPicked) {
        // The base call updates the selection and the search candidates; the same key is then
        // hidden or shown in the stored feed and shortcut lists.
        super.addPickBean(commonPickBean, isPicked);
        updateBeanInList(getFeedBeans(), commonPickBean, isPicked);
        updateBeanInList(getShortcutBeans(), commonPickBean, isPicked);
    }

    private void updateBeanInList(List<CommonPickBean> beans, CommonPickBean pickBean, boolean isPicked) {
        if (CollectionUtils.isEmpty(beans)) return;

        for (int index = 0; index < beans.size(); index++) {
            CommonPickBean commonPickBean = beans.get(index);
            if (commonPickBean.getKey().equals(pickBean.getKey())) {
                if (commonPickBean instanceof PickChatBean) {
                    PickChatBean pickChatBean = new PickChatBean((PickChatBean) commonPickBean);
                    pickChatBean.setHidden(isPicked);
                    beans.set(index, pickChatBean);
                } else {
                    PickChatterBean pickChatBean = new PickChatterBean((PickChatterBean) commonPickBean);
                    pickChatBean.setHidden(isPicked);
                    beans.set(index, pickChatBean);
                }
                break;
            }
        }
    }

    @Override
    public List<ForwardBean> getCachedForwardList() {
        // Missing or empty lists become empty lists, so this works before either fetch has
        // completed.
        List<CommonPickBean> shortcutBeans = CollectionUtils.isEmpty(getShortcutBeans()) ?
                new ArrayList<CommonPickBean>() : getShortcutBeans();
        List<CommonPickBean> feedBeans = CollectionUtils.isEmpty(getFeedBeans()) ?
                new ArrayList<CommonPickBean>() : getFeedBeans();
        return ForwardDataPacker.packWithExpand(
                funcBean,
                shortcutBeans,
                feedBeans,
                needShowShortcut);
    }
}
