/*
 * Holds the forward picker's state: the current search candidates, the picked beans keyed by bean
 * key in pick order, a FuncBean carrying the picks and visibility, and search feedback grouped by
 * query. create() must run before searching, because it builds the searcher. Search results
 * replace candidates, with positions set and already-picked beans marked hidden, and are packed
 * together with funcBean. Picking updates the map, swaps the candidate for a hidden copy and
 * replaces funcBean with a new instance. updatePickBean records ranked feedback under the current
 * keyword, and clearPicks uploads every recorded query's list.
 */
package com.ss.android.lark.forward.model;

import android.text.TextUtils;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.FuncBean;
import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.bean.pick.PickChatBean;
import com.ss.android.lark.forward.bean.pick.PickChatterBean;
import com.ss.android.lark.forward.constract.IForwardModelContract;
import com.ss.android.lark.forward.model.packer.ForwardDataPacker;
import com.ss.android.lark.forward.model.searcher.ForwardSearcher;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.hitpoint.SearchHitPointManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.PutSearchEntityResponse;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseForwardModel extends BaseModel implements IForwardModelContract.IBaseModel {
    protected List<CommonPickBean> candidates = new ArrayList<>();
    private ForwardSearcher searcher;
    protected String sceneId;
    protected boolean includeChats;
    protected boolean includeChatters;
    /**
     * A LinkedHashMap keeps picks in the order they were added, and that order flows into
     * getPickBeans and the FuncBean items.
     */
    private Map<String, CommonPickBean> selectedBeans = new LinkedHashMap<>();
    protected FuncBean funcBean = new FuncBean();
    private Map<String, List<Feedback>> feedbackMap = new HashMap<>();
    ISearchService searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();
    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    /**
     * The feature gate is read once, at construction; funcBean is only made visible when it is on
     * and chatters are included.
     */
    private boolean quickSwitcherEnabled = LarkModuleManager.getModule(IFeatureGatingModule.class).getFeatureGatingService().isEnabled("foward.quickswitcher.v119");

    public BaseForwardModel(boolean includeChats, boolean includeChatters) {
        this.includeChats = includeChats;
        this.includeChatters = includeChatters;

        this.funcBean.setVisible(quickSwitcherEnabled && this.includeChatters);
    }

    @Override
    public void create() {
        super.create();
        // searcher is null until here, so searchForward, getSearchKeyword and hasMore need
        // create() to have run first.
        searcher = new ForwardSearcher(includeChats, toUiCallback());
    }

    @Override
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void searchForward(String query, final ISearchResultCallback<List<ForwardBean>> callback) {
        // Taken before the search starts, so the render time reported on success covers the whole
        // search round trip.
        final long startTime = System.currentTimeMillis();
        searcher.search(query, new ISearchResultCallback<List<CommonPickBean>>() {
            @Override
            public void onMessage(String searchId) {
                if (callback != null) {
                    callback.onMessage(searchId);
                }
            }

            @Override
            public void onSuccess(List<CommonPickBean> searchedBeans, String searchId) {
                reportSearchHitPoint(searchId, startTime);
                // Each bean's position is its index in this result, and a bean whose key is
                // already picked is marked hidden before packing.
                for (int i = 0; i < searchedBeans.size(); i++) {
                    CommonPickBean bean = searchedBeans.get(i);
                    bean.setPosition(i);
                    if (selectedBeans.containsKey(bean.getKey())) {
                        bean.setHidden(true);
                    }
                }
                // The whole list is replaced; updateBeanInList and buildFeedback work on this new
                // list afterwards.
                BaseForwardModel.this.candidates = searchedBeans;
                if (callback != null) {
                    List<ForwardBean> forwardBeans = ForwardDataPacker.packForwardData(funcBean, candidates);
                    callback.onSuccess(forwardBeans, searchId);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    private void reportSearchHitPoint(String searchId, long startTime) {
        // The elapsed milliseconds are narrowed to int for the hit-point record.
        int durationInMillis = (int) (System.currentTimeMillis() - startTime);
        SearchHitPointManager.getInstance().recordRenderTime(searchId, SearchHitPointManager.FromType.SEARCH_CHOOSE, durationInMillis);
    }

    @Override
    public void addPickBean(CommonPickBean commonPickBean, boolean isPicked) {
        String pickKey = commonPickBean.getKey();
        // Picking an already-picked key, or unpicking an unpicked key, leaves the map unchanged,
        // but the list and funcBean are still refreshed.
        if (isPicked && !selectedBeans.keySet().contains(pickKey)) {
            selectedBeans.put(pickKey, commonPickBean);
        } else if (!isPicked && selectedBeans.keySet().contains(pickKey)) {
            selectedBeans.remove(pickKey);
        }
        this.updateBeanInList(commonPickBean, isPicked);
        refreshFuncBean();
    }

    /**
     * Only the first candidate with a matching key is changed. It is replaced by a copy with the
     * hidden flag set to isPicked, so the original bean object is left unchanged; a null or empty
     * list does nothing.
     */
    private void updateBeanInList(CommonPickBean pickBean, boolean isPicked) {
        if (CollectionUtils.isEmpty(candidates)) return;

        for (int index = 0; index < candidates.size(); index++) {
            CommonPickBean commonPickBean = candidates.get(index);
            if (commonPickBean.getKey().equals(pickBean.getKey())) {
                if (commonPickBean instanceof PickChatBean) {
                    PickChatBean pickChatBean = new PickChatBean((PickChatBean) commonPickBean);
                    pickChatBean.setHidden(isPicked);
                    candidates.set(index, pickChatBean);
                } else {
                    PickChatterBean pickChatBean = new PickChatterBean((PickChatterBean) commonPickBean);
                    pickChatBean.setHidden(isPicked);
                    candidates.set(index, pickChatBean);
                }
                break;
            }
        }
    }

    private void refreshFuncBean() {
        // The items are a snapshot list, and funcBean is then replaced by a copy, so a caller
        // holding the old instance does not see later changes.
        funcBean.setItems(new ArrayList<>(selectedBeans.values()));
        funcBean = new FuncBean(funcBean);
    }

    @Override
    public String getSearchKeyword() {
        return searcher.getSearchKey();
    }

    @Override
    public boolean hasMore() {
        return searcher.hasMore();
    }

    @Override
    public List<CommonPickBean> getPickBeans() {
        // Returns a new list in pick order, so callers cannot change the selection through it.
        return new ArrayList<>(selectedBeans.values());
    }

    @Override
    public CommonPickBean getPickBean(String chatId) {
        // Builds the pick bean from the locally found chat; an empty id or an unknown chat gives
        // null. Member and user counts are set to 0, the hit terms are empty, and the key equals
        // the chat id.
        if (TextUtils.isEmpty(chatId)) return null;
        Chat chat = chatService.findChat(chatId);
        if (chat == null) return null;

        PickChatBean pickBean = new PickChatBean();
        pickBean.setTargetId(chat.getId());
        pickBean.setImageUrl("");
        pickBean.setAvatarKey(chat.getAvatarKey());
        pickBean.setTitle(chat.getName());
        pickBean.setSubTitle(chat.getDescription());
        pickBean.setTitleHitTerms(new ArrayList<>());
        pickBean.setSubTitleHitTerms(new ArrayList<>());
        pickBean.setKey(chat.getId());
        pickBean.setCrossTenant(chat.isCrossTenant());
        pickBean.setChatType(chat.getType());
        pickBean.setMemberCount(0);
        pickBean.setUserCount(0);
        pickBean.setDepartment(chat.is_department());
        pickBean.setTenant(chat.isTenant());
        return pickBean;
    }

    @Override
    public FuncBean getFuncBean() {
        return funcBean;
    }

    @Override
    public void loadData(boolean isVisible, Position position) {
        // Visible only when the caller asks for it, the gate is on and chatters are included;
        // funcBean is then replaced by a copy, as in refreshFuncBean.
        funcBean.setVisible(isVisible && quickSwitcherEnabled && includeChatters);
        funcBean.setPosition(position);
        funcBean = new FuncBean(funcBean);
    }

    @Override
    public List<ForwardBean> getForwardList() {
        return ForwardDataPacker.packForwardData(funcBean, candidates);
    }

    @Override
    public void clearPicks() {
        // Uploads each query's feedback list through putSearchFeedback; the map entries themselves
        // are left in place.
        if (!feedbackMap.isEmpty()) {
            Set<Map.Entry<String, List<Feedback>>> entries = feedbackMap.entrySet();
            Iterator<Map.Entry<String, List<Feedback>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<Feedback>> entry = iterator.next();
                putSearchFeedback(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void updatePickBean(CommonPickBean pickBean, boolean isPicked) {
        // This touches only search feedback; the selection is handled by addPickBean.
        if (isPicked) {
            addFeedback(pickBean);
        } else {
            removeFeedback(pickBean);
        }
    }

    private void addFeedback(CommonPickBean pickBean) {
        String query = getSearchKeyword();
        // With no current keyword, no feedback is recorded.
        if (query != null && this.feedbackMap != null) {
            List<Feedback> feedbacks = this.feedbackMap.get(query);
            // The first pick under a query stores a list even when buildFeedback returns null,
            // which leaves an empty list; putSearchFeedback skips it later.
            if (feedbacks == null) {
                feedbacks = new ArrayList<>();
                Feedback feedback = buildFeedback(pickBean);
                if (feedback != null) {
                    feedbacks.add(feedback);
                }
                feedbackMap.put(query, feedbacks);
            } else {
                Feedback feedback = buildFeedback(pickBean);
                // Duplicates are detected with contains, so this relies on Feedback equality.
                if (feedback != null && !feedbacks.contains(feedback)) {
                    feedbacks.add(feedback);
                }
            }
        }
    }

    private void removeFeedback(CommonPickBean pickBean) {
        String query = getSearchKeyword();
        if (query != null && this.feedbackMap != null) {
            List<Feedback> feedbacks = this.feedbackMap.get(query);
            // Removal rebuilds the feedback from the current candidates, so it only matches when
            // the bean's rank and type are unchanged since it was added.
            Feedback feedback = buildFeedback(pickBean);
            if (feedbacks != null && feedbacks.contains(feedback)) {
                feedbacks.remove(feedback);
            }
        }
    }

    private void putSearchFeedback(String query, List<Feedback> feedbacks) {
        // An empty list or an empty query is not sent; success is ignored and failure is only
        // logged.
        if (feedbacks.isEmpty() || TextUtils.isEmpty(query)) return;
        searchService.putSearchFeedback(query, new Scene(sceneId, Scene.Type.TRANSMIT_MESSAGES), feedbacks, new IGetDataCallback<PutSearchEntityResponse>() {
            @Override
            public void onError(ErrorResult error) {
                Log.e("put search history: " + error.getErrorMsg());
            }
            @Override
            public void onSuccess(PutSearchEntityResponse data) {
            }
        });
    }

    /**
     * The rank is the 1-based index of the first candidate with the same target id; a bean third
     * in the list gives rank 3. The result is null when no candidate matches.
     */
    private Feedback buildFeedback(CommonPickBean pickBean) {
        String targetId = pickBean.getTargetId();
        int sourceType = pickBean.getViewType();
        for (int index = 0; index < candidates.size(); index++) {
            if (candidates.get(index).getTargetId().equals(targetId)) {
                return new Feedback(index + 1, toFeedbackType(sourceType), targetId);
            }
        }
        return null;
    }

    @Override
    public CallbackManager getCallbackManager() {
        return toUiCallback();
    }

    /**
     * View type 1 maps to feedback type 2, and every other view type maps to 1.
     */
    private int toFeedbackType(int sourceType) {
        int feedbackType;
        if (sourceType == 1) {
            feedbackType = 2;
        } else {
            feedbackType = 1;
        }
        return feedbackType;
    }
}
