/*
 * Loads the data for one department screen and hands it to the presenter through a Delegate.
 * create() fetches the current user's chatter, then takes the department id from saved state or
 * else the arguments, fetches that department's structure, and registers push listeners and the
 * EventBus. Each successful fetchDepartmentStructure caches the result in departmentStructure and
 * saves it through the department service. The two push handlers patch that cached structure and
 * deliver it again. destroy() drops the delegate and unregisters both sets of listeners, so
 * setDelegate has to come before create.
 */
package com.ss.android.lark.department.detail;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.DepartmentStructure;
import com.ss.android.lark.contact.service.IDepartmentService;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 部门详情Model
 */
public class DepartmentDetailModel extends BaseModel implements IDepartmentDetailContract.IModel {
    private static String logTag = "DepartmentDetailModel";

    private PushAnnotationCollector pushAnnotationCollector;

    /**
     * The department currently shown; when it is empty, loadDepartmentStructure fetches nothing.
     */
    private String departmentId;
    /**
     * Overwritten by every successful fetch, including sub- and leaf-department fetches started by
     * the presenter, so push handlers patch whichever structure was fetched last.
     */
    private DepartmentStructure departmentStructure;
    /***** 数据相关 ******/
    IChatterService chatterService;

    IDepartmentService departmentService;

    private Bundle savedInstanceState;
    private Bundle arguments;

    private CallbackManager callbackManager;
    private IDepartmentDetailContract.IModel.Delegate delegate;

    public DepartmentDetailModel(Bundle savedInstanceState, Bundle arguments) {
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        departmentService = LarkModuleManager.getModule(IContactModule.class).getDepartmentService();
        this.savedInstanceState = savedInstanceState;
        this.arguments = arguments;

        this.pushAnnotationCollector = new PushAnnotationCollector(this);
    }

    @Override
    public void create() {
        super.create();
        // Has to be set before the two loads below, since both build their callbacks from it.
        callbackManager = getCallbackManager();
        loadMyChatter();
        // The id is resolved before loadDepartmentStructure, which returns early when it is empty.
        initDepartmentId();
        loadDepartmentStructure();
        pushAnnotationCollector.registerAnnotatedListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
        // Replaces the id and reloads right away; an empty id is stored, but nothing is fetched.
        loadDepartmentStructure();
    }

    /**
     * 加载部门数据
     */
    private void loadDepartmentStructure() {
        if (TextUtils.isEmpty(departmentId)) {
            return;
        }
        // Errors are ignored, so the screen keeps its previous content when a fetch fails.
        fetchDepartmentStructure(departmentId, callbackManager.createUiGetDataCallback(new IGetDataCallback<DepartmentStructure>() {
            @Override
            public void onSuccess(final DepartmentStructure departmentStructure) {
                delegate.onDepartmentStructureLoaded(departmentStructure);
            }

            @Override
            public void onError(final ErrorResult errorResult) {
            }
        }));
    }

    private void loadMyChatter() {
        // The result goes to onCurrentChatterLoaded; a failure is ignored and the view never gets
        // the current chatter.
        chatterService.fetchCurrentChatter(callbackManager.createUiGetDataCallback(new IGetDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter myChatter) {
                delegate.onCurrentChatterLoaded(myChatter);
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        }));
    }

    /**
     * 初始化部门ID
     */
    private void initDepartmentId() {
        // The saved id wins over the argument id: saved "12" with argument "34" gives "12"; no
        // saved state, or an empty saved id, gives "34".
        if (savedInstanceState != null) {
            //如果存储了部门id
            departmentId = savedInstanceState.getString("department_id");
        }
        // 如果存储的部门id为空
        if (TextUtils.isEmpty(departmentId)) {
            departmentId = arguments.getString("department_id");
        }
    }


    /**
     * 给Presenter调用时记着要传一个New出来的Delegate
     */
    @Override
    public void setDelegate(IDepartmentDetailContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Push(value = "pushChatters")
    public void onPushChatter(JSONObject json) {
        // The payload's "chatter" entry is cast to Chatter; nothing happens if it is absent or no
        // structure is cached yet.
        Chatter chatter = (Chatter) json.get("chatter");
        if (chatter == null || departmentStructure == null) return;

        Chatter leader = departmentStructure.getLeader();
        // The leader is checked first: if the pushed chatter is the leader, only the leader's
        // alias changes; otherwise the first user with the same id gets it. For example, with
        // leader "a", a push for "b" scans the users.
        if (leader == null || !leader.getId().equals(chatter.getId())) {

            for (Chatter user : departmentStructure.getUsers()) {
                if (user.getId().equals(chatter.getId())) {
                    user.setAlias(chatter.getAlias());
                    break;
                }
            }
        } else {
            leader.setAlias(chatter.getAlias());
        }

        // The structure is delivered again even when no user matched.
        delegate.onDepartmentStructureLoaded(departmentStructure);
    }

    @Override
    public List<Chatter> getChattersByIds(List<String> chatterIds) {
        // Returns the map's values in the map's order, not in the order of chatterIds; ids missing
        // from the map are left out, and a null map gives an empty list, never null.
        Map<String, Chatter> chatters = chatterService.peekChatters(chatterIds);
        if (chatters == null) {
            return new ArrayList<Chatter>();
        }

        return new ArrayList<Chatter>(chatters.values());
    }

    @Override
    public void fetchDepartmentStructure(final String departmentId, final IGetDataCallback<DepartmentStructure> callback) {
        IGetDataCallback<DepartmentStructure> callbackWrapper = callbackManager.createUiGetDataCallback(new IGetDataCallback<DepartmentStructure>() {
            @Override
            public void onSuccess(final DepartmentStructure departmentStructure) {
                // Cached before the caller is notified, so push handlers already see this
                // structure.
                DepartmentDetailModel.this.departmentStructure = departmentStructure;
                // Saved under a localized label string.
                departmentService.saveDepartmentStructure(departmentStructure, UIHelper.getString(R.string.Lark_Legacy_StructureDepartments));

                // Posting makes the caller's callback run later on the UI executor instead of
                // inside this callback.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(departmentStructure);
                    }
                });
            }

            @Override
            public void onError(final ErrorResult errorResult) {

                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorResult);
                    }
                });
            }
        });
        departmentService.getDepartmentStructure(departmentId, callbackWrapper);
    }

    @Override
    public void destroy() {
        super.destroy();
        delegate = null;
        // Undoes create's registrations; the delegate is dropped, so later data is not passed on
        // to the presenter.
        pushAnnotationCollector.unregisterListeners();
        EventBus.getDefault().unregister(this);
    }


    @Push(value = "pushCurrentChatterChanged")
    public void onPushMineChatterChanged(JSONObject json) {
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        Chatter chatter = (Chatter) json.get("chatter");
        // Only a push about the logged-in user, with a structure cached, is applied; unlike
        // onPushChatter, the leader is not checked, only the users list.
        if (chatter != null && departmentStructure != null && chatter.getId().equals(accountManager.getUserId())) {
            for (Chatter user : departmentStructure.getUsers()) {
                if (user.getId().equals(chatter.getId())) {
                    user.setAvatarKey(chatter.getAvatarKey());
                    break;
                }
            }
            delegate.onDepartmentStructureLoaded(departmentStructure);
        }
    }
}
