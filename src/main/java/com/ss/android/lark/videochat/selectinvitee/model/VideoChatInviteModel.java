/*
 * Backs a video-chat invitee picker. It reads launch parameters from an Intent, loads a group
 * chat's members and their meeting status on an IO thread, and builds a sorted, id-keyed list that
 * starts with an "invite all" entry. It then tracks who is selected, pages through chatter
 * searches, and sends the chosen ids to the invite call. Two maps are shared by every method:
 * allChatters holds the list beans, whose selected flags must stay in step with selectedChatters
 * and with selectedCount measured against chatMemberCount. Call loadInviteList before the
 * selection methods, and prepare before each new search so paging restarts at offset zero.
 */
package com.ss.android.lark.videochat.selectinvitee.model;

import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.search.service.entity.VideoChatSearchChatters;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.videochat.entity.ChatterMeetingStatus;
import com.ss.android.lark.videochat.entity.VideoChatConfig;
import com.ss.android.lark.videochat.entity.VideoChatGroupChatters;
import com.ss.android.lark.videochat.selectinvitee.IVideoChatInviteContract;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBeanParser;
import com.ss.android.lark.videochat.service.IVideoChatConstants;
import com.ss.android.lark.videochat.service.impl.GroupVideoChatService;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.videochat.service.impl.VideoChatService;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoChatInviteModel extends BaseModel implements IVideoChatInviteContract.IModel {
    private static final String TAG = "VideoChatInviteModel";

    /**
     * Start index of the next search page; it advances by 50 after each accepted page and is reset
     * to 0 only by prepare.
     */
    protected int searchOffset = 0;
    /**
     * Copied from the last accepted search response and exposed through isSearching.
     */
    protected boolean hasMoreResults = true;
    /**
     * Latest query; search responses whose key differs from it are dropped as stale.
     */
    protected String searchKey= "";

    /**
     * Insertion-ordered so the select-all entry comes first, followed by members in sorted order;
     * keyed by chatter id.
     */
    private Map<String, InviteSelectBean> allChatters = new LinkedHashMap<>();
    /**
     * Accumulates every page of the current search until prepare clears it.
     */
    private List<InviteSelectBean> searchResults = new ArrayList<>();

    /**
     * Every selected person by id, including search picks and attendee items that are not chat
     * members; getSelectedIds reads its keys.
     */
    private Map<String, InviteSelectBean> selectedChatters = new LinkedHashMap<>();
    /**
     * Counts selectable chat members; when selectedCount equals it, the select-all entry is shown
     * as selected.
     */
    private int chatMemberCount = 0;
    /**
     * Counts selected chat members only (plus attendee items in chat-invite mode); non-member
     * search picks are not counted.
     */
    private int selectedCount = 0;
    private String chatId;
    private String chatName;
    private String conferenceId;
    private boolean enabled = true;
    private boolean isMeetingInvite;
    private int inMeetingUserCount;
    private int maxParticipantCount;
    private int pageFrom;
    /**
     * Fallback participant limits, used until a pulled VideoChatConfig replaces
     * maxParticipantCount.
     */
    private static int inMeetingMaxCount = 6;
    private static int defaultMaxCount = 100;

    /**
     * Pre-chosen people passed in by the caller; in chat-invite mode they replace the default
     * selection.
     */
    private ArrayList<InviteSelectBean> attendeeItems;

    private ModelDelegate delegate;

    private IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private ISearchService searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();
    private ILanguageSettingService languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();

    public VideoChatInviteModel(Intent intent, ModelDelegate delegate) {
        this.delegate = delegate;
        parseIntent(intent);
    }

    /**
     * Missing extras fall back to null ids, one user in the meeting, not a meeting invite, and
     * page source -1. The initial limit is 6 for chat invite or show share and 100 otherwise.
     */
    private void parseIntent(Intent intent) {
        chatId = intent.getStringExtra("extra.chat.id");
        conferenceId = intent.getStringExtra("extra.conference.id");
        inMeetingUserCount = intent.getIntExtra("extra.inmeeting.user.count", 1);
        isMeetingInvite = intent.getBooleanExtra("extra.is.meeting.invite", false);
        pageFrom = intent.getIntExtra("extra_page_from", -1);
        attendeeItems = (ArrayList<InviteSelectBean>) intent.getSerializableExtra("extra_attendee_items");
        Log.i(TAG, "chatId=" + chatId + ", conferenceId=" + conferenceId
         + ", inMeetingUserCount=" + inMeetingUserCount + ", pageFrom=" + pageFrom);
        if (isChatInvite() || isShowShare()) {
            maxParticipantCount = inMeetingMaxCount;
        } else {
            maxParticipantCount = defaultMaxCount;
        }
    }

    @Override
    public void loadInviteList(final IGetDataCallback<List<InviteSelectBean>> callback) {
        // Without a chat id there are no members to fetch, so the current list (empty on first
        // load) is returned at once and only the limit is refreshed in the background.
        if (TextUtils.isEmpty(chatId)) {
            if (null != callback) {
                callback.onSuccess(getInviteItems());
            }
            // The config pull runs after the callback, so getInMeetingUserCount may use the
            // fallback limit until it completes.
            RxScheduledExecutor.justInIO(new Runnable() {
                @Override
                public void run() {
                    VideoChatConfig config = VideoChatService.getInstance().pullVideoChatConfig();
                    if (config != null) {
                        if (isChatInvite() || isShowShare()) {
                            maxParticipantCount = config.getMaxMeetingParticipantCount();
                        } else {
                            maxParticipantCount = config.getMaxParticipantCount();
                        }
                        Log.i(TAG, "maxParticipantCount=" + maxParticipantCount);
                    }
                }
            });
        } else {
            // With a chat id, the chat lookup and member fetch run on an IO thread. The callback
            // is answered by the member-status request, or directly with the current items if the
            // chat is not found.
            RxScheduledExecutor.justInIO(new Runnable() {
                @Override
                public void run() {
                    Chat chat = chatService.getChat(chatId);
                    if (chat != null) {
                        chatName = chat.getName();
                        GroupVideoChatService.getChattersVcStatus(chatId, createChattersCallback(callback));
                    } else if (null != callback) {
                        callback.onSuccess(getInviteItems());
                    }
                    // The limit refresh does not wait for the member request; it runs right after
                    // that request is issued.
                    VideoChatConfig config = VideoChatService.getInstance().pullVideoChatConfig();
                    if (config != null) {
                        if (isChatInvite() || isShowShare()) {
                            maxParticipantCount = config.getMaxMeetingParticipantCount();
                        } else {
                            maxParticipantCount = config.getMaxParticipantCount();
                        }
                        Log.i(TAG, "maxParticipantCount=" + maxParticipantCount);
                    }
                }
            });
        }
    }

    /**
     * The wrapped callback turns the member-status result into allChatters, applies default
     * selection, and then hands the full list to the caller.
     */
    private IGetDataCallback<VideoChatGroupChatters> createChattersCallback(final IGetDataCallback<List<InviteSelectBean>> callback) {
        return getCallbackManager().wrapAndAddCallback(new IGetDataCallback<VideoChatGroupChatters>() {
            @Override
            public void onSuccess(VideoChatGroupChatters data) {
                List<InviteSelectBean> chatters = convertChatters(data);
                allChatters.clear();
                boolean defaultState = false;
                if (chatters.size() > 0) {
                    // "Invite all" entry placed before the chat members
                    InviteSelectBean selectAll = new InviteSelectBean();
                    selectAll.setId("select_all_100");
                    if (isChatInvite() || isShowShare()) {
                        selectAll.setName(chatName);
                    } else {
                        selectAll.setName(UIHelper.mustacheFormat(R.string.Lark_VideoChat_InviteAll, "chat_name", chatName));
                    }
                    selectAll.setSelectAllFlag(true);
                    // Members start pre-selected only when there are 10 or fewer after bots and
                    // dimissioned chatters are filtered out. For example, 8 members gives all
                    // selected and 11 gives none.
                    defaultState = (chatters.size() <= 10);
                    selectAll.setSelected(defaultState);
                    allChatters.put(selectAll.getId(), selectAll);
                    defaultState = selectAll.isSelected();
                }
                for (InviteSelectBean chatter : chatters) {
                    allChatters.put(chatter.getId(), chatter);
                    // Only selectable members take the default state and count toward
                    // chatMemberCount. Busy, in-meeting, self or unsupported entries keep the flag
                    // they already had.
                    if (chatter.isSelectable()) {
                        chatter.setSelected(defaultState);
                        chatter.setIsChatMember(true);
                        chatMemberCount++;
                    }
                    if (chatter.isSelected()) {
                        selectedChatters.put(chatter.getId(), chatter);
                        selectedCount++;
                    }
                }
                // In chat-invite or show-share mode this replaces the default selection just
                // built.
                updateSelectionState();
                if (null != callback) {
                    callback.onSuccess(getInviteItems());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (null != callback) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * In chat-invite mode the selection is rebuilt from attendeeItems, which need not be chat
     * members; show share starts empty. Each allChatters entry is then flagged by whether its id
     * is in selectedChatters, so the select-all entry ends up unselected unless its id is among
     * the attendees.
     */
    private void updateSelectionState() {
        if (isChatInvite() || isShowShare()) {
            selectedChatters.clear();
            selectedCount = 0;
            if (isChatInvite()) {
                if (attendeeItems != null && attendeeItems.size() > 0) {
                    for (InviteSelectBean bean : attendeeItems) {
                        if (bean != null) {
                            selectedChatters.put(bean.getId(), bean);
                            selectedCount++;
                        }
                    }
                }
            }
            for (Map.Entry<String, InviteSelectBean> bean : allChatters.entrySet()) {
                if (selectedChatters.containsKey(bean.getKey())) {
                    bean.getValue().setSelected(true);
                } else {
                    bean.getValue().setSelected(false);
                }
            }
        }
    }

    /**
     * Skips bots and dimissioned chatters. A chatter becomes unselectable when busy, already in a
     * meeting, or the current user. In chat-invite and show-share modes a false version flag also
     * makes it unselectable; an absent flag leaves it unchanged. The result is sorted with the
     * locale comparator.
     */
    private List<InviteSelectBean> convertChatters(VideoChatGroupChatters data) {
        List<InviteSelectBean> result = new ArrayList<>();
        Map<String, Chatter> chatterMap = data.getChatters();
        if (null == chatterMap || 0 == chatterMap.size()) {
            return result;
        }
        for (Map.Entry<String, Chatter> entry : chatterMap.entrySet()) {
            Chatter chatter = entry.getValue();
            if (chatter.getType() == Chatter.ChatterType.BOT || chatter.isDimission()) {
                continue;
            }
            InviteSelectBean inviteChatter = InviteSelectBeanParser.fromChatter(chatter);
            inviteChatter.setDescription(data.getChatterNames().get(entry.getKey()));
            inviteChatter.setMeetingStatus(data.getChatterMeetingStatuses().get(entry.getKey()));
            if (inviteChatter.getMeetingStatus() == ChatterMeetingStatus.BUSY
                    || inviteChatter.getMeetingStatus() == ChatterMeetingStatus.INMEETING
                    || inviteChatter.getId().equals(getCurrentUserId())) {
                inviteChatter.setSelectable(false);
            }
            if (isChatInvite() || isShowShare()) {
                Map<String, Boolean> chatterFlags = data.getChatterFlags();
                if (null != chatterFlags && chatterFlags.containsKey(entry.getKey())) {
                    inviteChatter.setVersionSupport(chatterFlags.get(entry.getKey()));
                    if (!inviteChatter.isVersionSupport()) {
                        inviteChatter.setSelectable(false);
                    }
                }
            }
            result.add(inviteChatter);
        }
        Collections.sort(result, createNameComparator(languageSettingService.getLocale()));
        return result;
    }

    /**
     * For a language of "zh" the getNamePy value is compared, falling back to the name when that
     * value is empty or "#". Names equal ignoring case are ordered by id, so distinct chatters
     * never compare equal. For example, "bob" vs "Alice" compares "BOB" with "ALICE", which is
     * positive, so Alice sorts first.
     */
    private Comparator<InviteSelectBean> createNameComparator(final Locale locale) {
        return new Comparator<InviteSelectBean>() {
            @Override
            public int compare(InviteSelectBean ic1, InviteSelectBean ic2) {
                String s1 = ic1.getName();
                String s2 = ic2.getName();
                if (locale.getLanguage().toLowerCase().equals("zh")) {
                    s1 = ic1.getNamePy();
                    if (TextUtils.isEmpty(s1) || s1.equals("#")) {
                        s1 = ic1.getName();
                    }
                    s2 = ic2.getNamePy();
                    if (TextUtils.isEmpty(s2) || s2.equals("#")) {
                        s2 = ic2.getName();
                    }
                }
                if (s1.equalsIgnoreCase(s2)) {
                    return ic1.getId().compareTo(ic2.getId());
                }
                return s1.toUpperCase().compareTo(s2.toUpperCase());
            }
        };
    }

    /**
     * A new list over the same bean objects, so changing a bean's flags also changes what
     * allChatters holds.
     */
    public List<InviteSelectBean> getInviteItems() {
        return new ArrayList<>(allChatters.values());
    }

    @Override
    public void searchInvitees(String key, final ISearchResultCallback<List<InviteSelectBean>> callback) {
        this.searchKey = key;
        String locale = languageSettingService.getLanguageSetting().toString();
        Log.i(TAG, "searchVideoChatChatters locale=" + locale);
        searchService.searchVideoChatChatters(key, locale, searchOffset, searchOffset + 50, createSearchCallback(callback));
    }

    /**
     * A response is ignored unless its key matches the latest searchKey. An empty first page goes
     * to onTextResult instead of onSuccess. Any other page is appended, the whole accumulated list
     * is delivered, and the offset advances by 50, even for an empty later page.
     */
    private UIGetDataCallback<VideoChatSearchChatters> createSearchCallback(final ISearchResultCallback<List<InviteSelectBean>> callback) {
        return getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<VideoChatSearchChatters>() {
            @Override
            public void onSuccess(VideoChatSearchChatters videoChatSearchChatters) {
                SearchResponse response = videoChatSearchChatters.getSearchResponse();
                if (!searchKey.equals(response.getSearchKey())) {
                    return;
                }
                hasMoreResults = response.isHasMore();
                List<BaseSearchInfo> searchInfos = response.getMetaList();
                if (0 == searchOffset && searchInfos.size() == 0) {
                    callback.onTextResult(searchKey);
                } else {
                    searchResults = convertSearchResults(
                            searchInfos, videoChatSearchChatters.getMeetingStatuses(),
                            videoChatSearchChatters.getChatterFlags());
                    callback.onSuccess(searchResults);
                    searchOffset += 50;
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    /**
     * Appends to the searchResults field and returns it, so each call yields all pages so far;
     * search infos that are not chatter infos are skipped. Membership is copied from the matching
     * allChatters entry, selection comes from selectedChatters, and selectability follows the same
     * busy, in-meeting, self and version rules as for members.
     */
    private List<InviteSelectBean> convertSearchResults(List<BaseSearchInfo> searchInfos, Map<String, ChatterMeetingStatus> statuses, Map<String, Boolean> chatterFlags) {
        for (BaseSearchInfo info : searchInfos) {
            if (info instanceof SearchChatterInfo) {
                SearchChatterInfo chatterInfo = (SearchChatterInfo) info;
                InviteSelectBean inviteChatter = InviteSelectBeanParser.fromSearchChatterInfo(chatterInfo);
                inviteChatter.setMeetingStatus(statuses.get(inviteChatter.getId()));
                if (inviteChatter.getMeetingStatus() == ChatterMeetingStatus.BUSY
                        || inviteChatter.getMeetingStatus() == ChatterMeetingStatus.INMEETING
                        || inviteChatter.getId().equals(getCurrentUserId())) {
                    inviteChatter.setSelectable(false);
                }
                if (allChatters.containsKey(inviteChatter.getId())) {
                    inviteChatter.setIsChatMember(allChatters.get(inviteChatter.getId()).getIsChatMember());
                }
                inviteChatter.setSelected(isSelected(inviteChatter.getId()));

                if (isChatInvite() || isShowShare()) {
                    if (null != chatterFlags && chatterFlags.containsKey(inviteChatter.getId())) {
                        inviteChatter.setVersionSupport(chatterFlags.get(inviteChatter.getId()));
                        if (!inviteChatter.isVersionSupport()) {
                            inviteChatter.setSelectable(false);
                        }
                    }
                }
                searchResults.add(inviteChatter);
            }
        }
        return searchResults;
    }

    @Override
    public void loadInviteEnabled(IGetDataCallback<Boolean> callback) {
        GroupVideoChatService.inviteToVideoChat(getSelectedIds(), conferenceId, createGroupChatCallback(callback));
    }

    private UIGetDataCallback<String> createGroupChatCallback(final IGetDataCallback<Boolean> callback) {
        return getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String vcId) {
                if (null != callback) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (null != callback) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    public String getCurrentUserId() {
        return accountManager.getUserId();
    }

    @Override
    public String getSearchKeyword() {
        return searchKey;
    }

    @Override
    public void prepare() {
        // Restarts paging and drops earlier results; hasMoreResults and searchKey are left as they
        // are.
        searchOffset = 0;
        searchResults.clear();
    }

    /**
     * Reports whether the last accepted search page said more results exist.
     */
    @Override
    public boolean isSearching() {
        return hasMoreResults;
    }

    @Override
    public boolean isInMeeting() {
        return isMeetingInvite;
    }

    @Override
    public boolean isSelectAllowed() {
        return enabled;
    }

    /**
     * Stored in the same flag that isSelectAllowed returns.
     */
    @Override
    public void setSearchMode(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Remaining invite slots: the limit minus people already in the meeting. For example, a limit
     * of 100 with 1 in the meeting gives 99.
     */
    @Override
    public int getInMeetingUserCount() {
        return maxParticipantCount - inMeetingUserCount;
    }

    @Override
    public String getChatId() {
        return this.chatId;
    }

    @Override
    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * Returns the live map, so changes made by callers affect the model's selection directly.
     */
    @Override
    public Map<String, InviteSelectBean> getSelectedItems() {
        return selectedChatters;
    }

    @Override
    public List<String> getSelectedIds() {
        return new ArrayList<>(selectedChatters.keySet());
    }

    public boolean isSelected(String chatterId) {
        return selectedChatters.containsKey(chatterId);
    }

    @Override
    public void selectInvitee(InviteSelectBean chatter) {
        if (!isSelected(chatter.getId())) {
            selectedChatters.put(chatter.getId(), chatter);
            if (chatter.getIsChatMember()) {
                selectedCount++;
                allChatters.get(chatter.getId()).setSelected(true);
                if (selectedCount == chatMemberCount) {
                    InviteSelectBean selectAll = allChatters.get("select_all_100");
                    if (selectAll != null) {
                        selectAll.setSelected(true);
                    }
                }
            }
            delegate.onSelectionChanged();
        }
    }

    @Override
    public void deselectInvitee(InviteSelectBean chatter) {
        if (isSelected(chatter.getId())) {
            selectedChatters.remove(chatter.getId());
            if (chatter.getIsChatMember()) {
                selectedCount--;
                allChatters.get(chatter.getId()).setSelected(false);
                InviteSelectBean selectAll = allChatters.get("select_all_100");
                if (selectAll != null) {
                    selectAll.setSelected(false);
                }
            }
            delegate.onSelectionChanged();
        }
    }

    @Override
    public void loadData() {
        for (Map.Entry<String, InviteSelectBean> entry : allChatters.entrySet()) {
            if (entry.getValue().getSelectAllFlag()) {
                entry.getValue().setSelected(true);
            } else if (entry.getValue().isSelectable() && !entry.getValue().isSelected()) {
                entry.getValue().setSelected(true);
                selectedChatters.put(entry.getKey(), entry.getValue());
            }
        }
        selectedCount = chatMemberCount;
        delegate.onSelectionChanged();
    }

    @Override
    public void reset() {
        for (Map.Entry<String, InviteSelectBean> entry : allChatters.entrySet()) {
            if (entry.getValue().getSelectAllFlag()) {
                entry.getValue().setSelected(false);
            } else if (entry.getValue().isSelectable() && entry.getValue().isSelected()) {
                entry.getValue().setSelected(false);
                selectedChatters.remove(entry.getKey());
            }
        }
        selectedCount = 0;
        delegate.onSelectionChanged();
    }

    @Override
    public void setSelectedIds(List<String> ids) {
        InviteSelectBean chatter;
        for (String id: ids) {
            chatter = selectedChatters.remove(id);
            if (chatter.getIsChatMember()) {
                selectedCount--;
            }
        }
        for (Map.Entry<String, InviteSelectBean> entry : allChatters.entrySet()) {
            if (entry.getValue().getSelectAllFlag()) {
                entry.getValue().setSelected(selectedCount == chatMemberCount);
            } else {
                entry.getValue().setSelected(isSelected(entry.getKey()));
            }
        }
        for (int i = 0; i < searchResults.size(); i ++) {
            InviteSelectBean item = searchResults.get(i);
            item.setSelected(isSelected(item.getId()));
        }
        delegate.onSelectionChanged();
    }

    @Override
    public boolean isChatInvite() {
        return (pageFrom == IVideoChatConstants.InvitePageSource.CHAT_FROM);
    }

    @Override
    public boolean isShowShare() {
        return (pageFrom == IVideoChatConstants.InvitePageSource.SHOW_SHARE);
    }

    @Override
    public int getPageSource() {
        return maxParticipantCount;
    }

    /**
     * Notified after each selection change so the view can refresh.
     */
    public interface ModelDelegate {
        void onSelectionChanged();
    }
}
