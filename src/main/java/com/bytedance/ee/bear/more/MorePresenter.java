/*
 * Carries out the sheet's actions through services fetched once from the hosting activity in the
 * constructor. Star, pin, add, delete and rename go to ListDataService, permission management
 * opens through RouteService, and contact service is handed to ContactServiceExecutor. Star and
 * pin changes first record an analytics event through collectAnalytics. reportClick tags click
 * events with whatever DocInfoData was last passed to setDocInfo.
 */
package com.bytedance.ee.bear.more;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.BinderIDeleteDocCallback;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.facade.common.Activity;
import com.bytedance.ee.bear.more.contactservice.ContactServiceExecutor;
import com.bytedance.ee.log.Log;

public class MorePresenter implements IDocMorePresenter {
    private Activity activity;
    private RouteService routeService;
    private ListDataService listDataService;
    private DocInfoData docInfo;
    private AnalyticService analyticService;
    private InfoProvideService infoProvideService;
    private ContactServiceExecutor contactServiceExecutor;
    private MoreAnalytic moreAnalytic;

    public MorePresenter(Activity activity) {
        this.activity = activity;
        this.routeService = this.activity.getService(RouteService.class);
        this.listDataService = this.activity.getService(ListDataService.class);
        this.analyticService = this.activity.getService(AnalyticService.class);
        this.infoProvideService = this.activity.getService(InfoProvideService.class);
        this.contactServiceExecutor = new ContactServiceExecutor(this.activity.getService(NetService.class),
                infoProvideService,  this.activity.getService(RouteService.class));
        this.moreAnalytic = new MoreAnalytic(analyticService);
    }

    /**
     * The activity calls this again on each new intent. addDoc and reportClick read this value,
     * which may be null.
     */
    public void setDocInfo(DocInfoData docInfo) {
        this.docInfo = docInfo;
    }

    @Override
    public void pinDoc(String token, String type) {
        collectAnalytics(type, "pin");
        this.listDataService.pinDoc(token, type);
    }

    @Override
    public void unpinDoc(String token, String type) {
        // Unpin reports the same "pin" action as pin, just as unstar reports "star".
        collectAnalytics(type, "pin");
        this.listDataService.unpinDoc(token, type);
    }


    @Override
    public void starDoc(String token, String type) {
        collectAnalytics(type, "star");
        this.listDataService.starDoc(token, type);
    }

    @Override
    public void unstarDoc(String token, String type) {
        collectAnalytics(type, "star");
        this.listDataService.unstarDoc(token, type);
    }

    /**
     * Maps the type string to a module name: "2" gives "doc", "3" gives "sheet", and anything else
     * an empty string. For example, starDoc(token, "3") collects action "star" with module
     * "sheet".
     */
    private void collectAnalytics(String typeValue, String action) {
        String docType = "";
        analyticService.beginCollectData(action);
        if (TextUtils.equals(typeValue, String.valueOf(2))) {
            docType = "doc";
        } else if (TextUtils.equals(typeValue, String.valueOf(3))) {
            docType = "sheet";
        }
        analyticService.collectData(action, "module", docType);
    }

    @Override
    public void addDoc(String token) {
        // Stays empty when no DocInfoData was set, and addDoc still receives the empty type.
        String type = "";
        if (docInfo != null) {
            type = String.valueOf(this.docInfo.getDocInfo().getType().value());
        }
        Log.logVerbose("DocMorePresenter", "addDoc()... objToken = " + token + ", type = " + type);
        this.listDataService.addDoc(token, null, type);
    }

    @Override
    public void showHistory() {
        Log.logDebug("DocMorePresenter", "showHistory()...");
        // Only releases the DocWebService; this method opens no screen.
        activity.getService(DocWebService.class).release();
    }

    @Override
    public void showPermission(DocInfoData data) {
        Log.logDebug("DocMorePresenter", "showPermission()...");
        if (data != null) {
            // The route receives just the wrapped DocInfo under "permission_doc_info", not the
            // whole DocInfoData.
            routeService.createPostCard("/share/doc/permission/manage/activity").withParcelable("permission_doc_info", data.getDocInfo()).navigate();
        } else {
            Log.logInfo("DocMorePresenter", "showPermission().. docInfoData is null");
        }
    }

    @Override
    public void contactService() {
        Log.logDebug("DocMorePresenter", "contactService()...");
        contactServiceExecutor.startContactService();
    }

    @Override
    public void deleteDoc(String token, int type, BinderIDeleteDocCallback callback) {
        // Tokens that DocUtil reports as fake go through the offline delete, and all others are
        // deleted by object token and type. Both paths get the same callback.
        if (DocUtil.isFakeDocToken(token)) {
            listDataService.delOfflineDoc(token, callback);
        } else {
            listDataService.deleteDocByObjToken(token, type, callback);
        }
    }

    @Override
    public void renameDoc(String token, String name) {
        // A null token or name makes this a no-op. Otherwise the name goes to renameSheet whatever
        // the document type.
        if (token != null && name != null) {
            listDataService.renameSheet(token, name);
        }
    }

    @Override
    public void reportClick(String event) {
        moreAnalytic.reportClickEvent(docInfo, event);
    }

}
