/*
 * Fetches the client-vars data for documents ahead of time and stores it as offline resources.
 * enqueueDocs filters out documents already decided on or already queued, then puts the rest on a
 * blocking queue from a background scheduler; the Consumer thread started by startConsumer takes
 * them one at a time and posts a message request for each. The account callback must have set the
 * client-vars key before any document can be fetched, and while the network is down documents are
 * put back on the queue. preloadListData separately asks the list service to warm recent, starred
 * and quick-access lists using counts from a remote config.
 */
package com.bytedance.ee.bear.doc.offline.sync;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.offline.offlinestorage.OfflineDataManager;
import com.bytedance.ee.bear.doc.offline.offlinestorage.ResourceData;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PreloadExecutor {

    private static final String TAG = "PreloadExecutor";

    /**
     * Token to the time of the last preload decision; a token present here is never queued again
     * by shouldPreload, whether it was fetched or judged unnecessary. It is synchronized because
     * both the filter scheduler and the consumer thread write it.
     */
    private Map<String, Long> lastPreloadTimes = Collections.synchronizedMap(new HashMap<>());

    /**
     * Unbounded, so put never blocks; shared between the enqueue scheduler and the consumer
     * thread.
     */
    private final BlockingQueue<OfflineDoc> docQueue = new LinkedBlockingQueue<>();
    private ServiceContext serviceContext;
    private ConnectionService connectionService;
    private NetService netService;
    private ListDataService listDataService;
    private InfoProvideService infoProvideService;
    private Consumer consumer;
    private String clientVarsKey;
    private String memberId;
    private String messageUrl;
    private PreloadConfigModel preloadConfig;

    public PreloadExecutor(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        this.connectionService = serviceContext.getService(ConnectionService.class);
        this.netService = serviceContext.getService(NetService.class);
        this.listDataService = serviceContext.getService(ListDataService.class);
        this.infoProvideService = serviceContext.getService(InfoProvideService.class);
        // Current milliseconds with two zeros appended, for example 1234 becomes "123400"; fixed
        // for this executor's life and also sent as member_id in each request body.
        memberId = System.currentTimeMillis() + "00";
        DomainService domainService = serviceContext.getService(DomainService.class);
        messageUrl = netService.getNetConfig().baseUrl
                + domainService.getFullPath("/api/rce/messages?member_id=" + memberId);
        serviceContext.getService(AccountService.class).registerChangeCallback(new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(AccountService.Account account) {
                Log.d(TAG, "onChanged().... account = " + account);
                if (account != null && account.isLogin()) {
                    // Set only for a logged-in account, so a logout leaves the previous key in
                    // place; until it is first set, preloadDoc drops every document.
                    clientVarsKey = account.tenantId + "_" + account.userId + "_CLIENT_VARS";
                }
            }
        });
        String preloadClientVarConfig = this.serviceContext.getService(NetConfigService.class)
                .getStringConfig("docs_preload_client_var_config", "");
        Log.d(TAG, "preload config = " + preloadClientVarConfig);
        try {
            // If parsing throws, preloadConfig stays null and preloadListData uses the default
            // counts.
            preloadConfig = JSON.parseObject(preloadClientVarConfig, PreloadConfigModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one named background thread that drains docQueue; stopConsumer can stop only the
     * consumer created by the latest call.
     */
    public void startConsumer() {
        consumer = new Consumer();
        new Thread(consumer, "Docs_Preload").start();
    }

    /**
     * Only clears the running flag; the thread exits after its current take returns, so it stays
     * blocked while the queue is empty.
     */
    public void stopConsumer() {
        if (consumer != null) {
            consumer.stop();
        }
    }

    public void preloadListData() {
        // Defaults apply only when the config object is null; a config lacking a field yields 0
        // for that list.
        int recent = preloadConfig == null ? PreloadConfigModel.DEFAULT_RENCET : preloadConfig.getRecent();
        int star = preloadConfig == null ? PreloadConfigModel.DEFAULT_STAR : preloadConfig.getFavorite();
        listDataService.preloadRecentListData(recent);
        listDataService.preloadStarListData(star);
        listDataService.preloadQuickAccessOfflineDocs();
    }

    public void enqueueDocs(List<OfflineDoc> docList) {
        // Filtering runs on the executor-service scheduler, so enqueueDocs returns at once and
        // shouldPreload never runs on the caller's thread.
        Flowable.fromIterable(docList)
                .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                .filter((Predicate<OfflineDoc>) offlineDoc -> {
                    return shouldPreload(offlineDoc);
                })
                .collect(() -> docQueue, (queue, model) -> {
                    docQueue.put(model);
                })
                .subscribe(queue -> {
                    Log.d(TAG, "preloadDocs  docList size: " + docList.size());
                }, throwable -> {
                    Log.logError(TAG, "synData  e: ", throwable);
                });

    }

    /**
     * 下载文档的clientvar缓存数据
     */
    private void preloadDoc(OfflineDoc model) {
        try {
            // Without the account-derived key the result could not be stored under the right
            // resource key, so the document is dropped rather than requeued.
            if (TextUtils.isEmpty(clientVarsKey)) {
                return;
            }
            //只有在网络可用的情况下才通过这种方式去预先拉取clientvar.
            if (!connectionService.getNetworkState().isConnected()) {
                // Puts the document back at the tail of the queue so it is tried again when it
                // comes round.
                docQueue.put(model);
                return;
            }
            // Builds the message body: a DOC request whose data asks for CLIENT_VARS of this token
            // with base_rev and version 0, plus the OS and app version in context.
            JSONObject reqJson = new JSONObject();
            reqJson.put("type", "DOC");
            JSONObject dataObj = new JSONObject();
            dataObj.put("member_id", memberId);
            dataObj.put("base_rev", 0);
            dataObj.put("version", 0);
            dataObj.put("type", "CLIENT_VARS");
            dataObj.put("token", model.getObj_token());
            dataObj.put("open_type", 1);
            reqJson.put("data", dataObj);
            reqJson.put("version", 2);
            JSONObject contextObj = new JSONObject();
            contextObj.put("os", "Android");
            contextObj.put("app_version", infoProvideService.getAppVersion());
            reqJson.put("context", contextObj);

            Request preloadReq = new Request.Builder()
                    .url(messageUrl)
                    .post(RequestBody.create(MediaType.parse("application/json"), reqJson.toJSONString()))
                    .build();

            Response resp = netService.execute(preloadReq);
            // Failed responses are closed here; a successful one is consumed by reading its body
            // below.
            if (resp != null && !resp.isSuccessful()) {
                resp.close();
            }
            if (resp != null && resp.isSuccessful()) {
                String data = resp.body().string();
                org.json.JSONObject dataJson = new org.json.JSONObject(data);
                // A reply without a data object throws here and the outer catch logs it; a missing
                // code counts as 0, which is treated as success.
                int syncRet = dataJson.optJSONObject("data").optInt("code", 0);
                // needPreload is asked again after the request, so a document the offline store no
                // longer needs is not saved; in that case lastPreloadTimes is not updated either.
                if (syncRet != 0 || !OfflineDataManager.getInstance().needPreload(model.getObj_token())) {
                    Log.d(TAG, "consume()... token222 =  " + model.getObj_token());
                    return;
                }
                // Recorded only after a successful fetch, so a failed fetch leaves the token free
                // to be enqueued again.
                lastPreloadTimes.put(model.getObj_token(), System.currentTimeMillis());
                // 预加载的数据需要加入离线数据库
                final ResourceData resourceData = new ResourceData();
                resourceData.setResKey(clientVarsKey);
                // Stores the whole response text, not just its data object.
                resourceData.setData(data);
                resourceData.setObjToken(model.getObj_token());
                resourceData.setUrlPath(Uri.parse(model.getUrl()).getPath());
                resourceData.setAccessTime(System.currentTimeMillis());
                resourceData.setResourceType(1);
                OfflineDataManager.getInstance().saveResourceData(resourceData);
                // Documents with fake tokens are still saved offline but are not marked as cached
                // in the list service.
                if (!DocUtil.isFakeDocToken(model.getObj_token())) {
                    listDataService.setDocDataCached(model.getObj_token());
                }
                Log.d(TAG, "consume()... token111 =  " + model.getObj_token());
            }
        } catch (Exception e) {
            Log.logInfo(TAG, "doPreloadDocs()... e = " + e);
        }
    }

    /**
     * Returns true only for a token not yet in lastPreloadTimes, for which the offline store
     * reports that a preload is needed, and which is not already queued. A token judged
     * unnecessary is recorded, so later calls skip the store lookup; a needed token is not
     * recorded here, so it can pass again until its fetch succeeds. For example, a first call with
     * needPreload false returns false and records the token, and every later call for it returns
     * false at once.
     */
    private boolean shouldPreload(OfflineDoc doc) {
        String token = doc.getObj_token();
        boolean ret = false;
        if (!lastPreloadTimes.containsKey(token)) {
            ret = OfflineDataManager.getInstance().needPreload(token);
            if (!ret) {
                lastPreloadTimes.put(token, System.currentTimeMillis());
            }
        }
        if (ret) {
            // Skips a document equal to one already waiting in the queue, so repeated enqueueDocs
            // calls do not duplicate work.
            ret = !docQueue.contains(doc);
        }
        Log.d(TAG, "filter  token: " + token + "  ret: " + ret);
        return ret;
    }

    /**
     * Runnable for the preload thread; it loops until stopped and takes one document at a time, so
     * fetches run strictly in sequence.
     */
    class Consumer implements Runnable {
        private volatile boolean running = true;

        private Consumer() {
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // take blocks until a document is available; any exception, including
                    // interruption, is logged and the loop goes on.
                    preloadDoc(docQueue.take());
                } catch (Exception e) {
                    Log.logInfo(TAG, "Consumer  e: " + e);
                }
            }

        }
    }

}
