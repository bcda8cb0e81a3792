/*
 * Declares the model side of the forward screen. A base model handles list loading, paging,
 * keyword search and the set of picked beans. A normal-forward model adds whole-list fetching, a
 * cached list and a loading flag.
 */
package com.ss.android.lark.forward.constract;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.FuncBean;
import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.mvp.IModel;

import java.util.List;

public interface IForwardModelContract {

    interface IBaseModel extends IModel {
        /**
         * onSuccess hands back the keyword alongside the result, so a receiver can tell which
         * search the result belongs to.
         */
        interface ISearchResultCallback<T> {
            void onMessage(String msg);
            void onSuccess(T result, String keyword);
            void onError(ErrorResult errorResult);
        }

        void loadData(boolean isLoadMore, Position position);
        void addPickBean(CommonPickBean commonPickBean, boolean isAdd);
        void updatePickBean(CommonPickBean commonPickBean, boolean isUpdate);
        /**
         * The chat forwarded from: the lists leave it out and search feedback names it as scene.
         */
        void setSceneId(String sceneId);
        /**
         * Reports through a callback typed with a list of ForwardBean, the same type
         * getForwardList returns.
         */
        void searchForward(String searchKey, ISearchResultCallback<List<ForwardBean>> callback);

        boolean hasMore();
        void clearPicks();

        CallbackManager getCallbackManager();
        FuncBean getFuncBean();
        List<ForwardBean> getForwardList();
        List<CommonPickBean> getPickBeans();

        String getSearchKeyword();
        CommonPickBean getPickBean(String key);
    }

    interface INormalForwardModel extends IBaseModel{
        void loadForwardList(IGetDataCallback<List<ForwardBean>> callback);
        List<ForwardBean> getCachedForwardList();
        void setLoading(boolean isLoading);
    }
}
