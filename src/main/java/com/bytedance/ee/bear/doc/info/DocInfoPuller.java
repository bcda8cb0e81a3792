/*
 * Fetches a document's metadata from the server and turns the JSON reply into a DocInfo wrapped in
 * a NetService result. pullDocInfo builds the request from the token and hands DocInfoParser to
 * the connection, which applies it to the response body. Because the class is an RxJava Function,
 * a stream of tokens can be turned into request streams, e.g. with flatMap.
 */
package com.bytedance.ee.bear.doc.info;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

public class DocInfoPuller implements Function<String, Flowable<NetService.Result<DocInfo>>> {

    private NetService netService;

    public DocInfoPuller(NetService netService) {
        this.netService = netService;
    }

    @Override
    public Flowable<NetService.Result<DocInfo>> apply(String docToken) throws Exception {
        return pullDocInfo(docToken);
    }

    public Flowable<NetService.Result<DocInfo>> pullDocInfo(String token) throws Exception {
        // The token is appended as is, so "abc" yields the path "/api/doc/abc".
        NetService.SimpleRequest request = new NetService.SimpleRequest(
                "/api/doc/" + token);
        return netService.createConnection(new DocInfoParser()).request(request);
    }

    public static class DocInfoParser implements NetService.Parser<NetService.Result<DocInfo>> {
        @Override
        public NetService.Result<DocInfo> parse(String json) {
            try {
                JSONObject all = new JSONObject(json);
                // Each getX call throws JSONException when its key is absent or has the wrong
                // type, so a single missing field fails the whole parse.
                JSONObject data = all.getJSONObject("data");
                String title = data.getString("title");
                Long editTime = data.getLong("edit_time");
                Long createTime = data.getLong("create_time");
                String editUserName = data.getString("edit_user_name");
                String createUid = data.getString("create_uid");
                String createUserName = data.getString("create_user_name");
                String type = data.getString("type");
                DocInfo docInfo = new DocInfo(title, editTime, createTime,
                        editUserName, createUid, createUserName, type);
                NetService.Result<DocInfo> result = new NetService.Result<>();
                result.setData(docInfo);
                return result;
            } catch (JSONException e) {
                Log.e("DocInfoPuller", "parse: error", e);
            }
            // Any parse failure ends here, so callers receive null rather than a Result.
            return null;
        }
    }
}
