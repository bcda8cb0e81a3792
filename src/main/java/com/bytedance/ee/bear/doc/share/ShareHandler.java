package com.bytedance.ee.bear.doc.share;

import android.content.Intent;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.log.Log;

/**
 * The page's share of the document (biz.util.share): opens the share screen of the document for a
 * result, and tells the page the way the user shared it ({"id":"lark"}, "toutiao" or "copy_link").
 */
public class ShareHandler extends ShareCallback {
    private static final String TAG = "ShareHandler";
    static final int REQUEST_SHARE = 0x5ade;
    /** The share screen's results: shared to a chat, to the moments feed, link copied. */
    static final int RESULT_LARK = 201;
    static final int RESULT_TOUTIAO = 202;
    static final int RESULT_COPY_LINK = 203;

    private final SharePlugin plugin;
    private final ServiceContext serviceContext;
    private ShareItemModel shareItem;

    public ShareHandler(SharePlugin plugin, ServiceContext serviceContext) {
        this.plugin = plugin;
        this.serviceContext = serviceContext;
    }

    /** The share in progress, null before the page asks for one. */
    ShareItemModel getShareItem() {
        return shareItem;
    }

    @Override
    public void onShareItem(ShareItem item) {
        Log.logInfo(TAG, "share: " + item);
        FeatureDocHost host = plugin.getHost();
        if (item == null || host == null || !host.isAlive()) {
            return;
        }
        if (!plugin.isConnected()) {
            Toast.showFailureText(host.getContext(), host.getContext().getString(R.string.Doc_Share_FailNoNet), 0);
            return;
        }
        ShareItemModel model = new ShareItemModel();
        model.setTitle(item.getTitle());
        model.setUrl(item.getUrl());
        model.setContent(item.getContent());
        model.setTopic(item.getTopic());
        model.setMenuCallback(this);
        shareItem = model;

        RouteService routeService = serviceContext.getService(RouteService.class);
        // The share screen's result comes back to the document's activity.
        routeService.setActivity(host.getHostActivity());
        routeService.createPostCard("/share/doc/activity")
                .withString("obj_token", item.getToken())
                .withInt("type", item.getType())
                .withString("url", item.getUrl())
                .withString("node_name", model.getTitle())
                .withString("doc_content", model.getContent())
                .withString("doc_topic", model.getTopic())
                .withRequestCode(REQUEST_SHARE)
                .navigate();
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || shareItem == null) {
            return;
        }
        String id;
        switch (resultCode) {
            case RESULT_LARK:
                id = "lark";
                break;
            case RESULT_TOUTIAO:
                id = "toutiao";
                break;
            case RESULT_COPY_LINK:
                id = "copy_link";
                break;
            default:
                // Closed without sharing.
                id = null;
                break;
        }
        Log.logInfo(TAG, "share result " + resultCode + " of " + shareItem);
        shareItem = null;
        if (id != null) {
            sendId(id);
        }
    }
}
