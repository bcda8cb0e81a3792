/*
 * Fetches a document's info by id and turns the JSON reply into a DocInfo result. pull builds a
 * request for the document's path and has the net service parse the reply with DocInfoParser.
 * apply delegates to pull, so the class can serve as an RxJava function that maps an id to a
 * Flowable.
 */
package com.bytedance.ee.bear.atfinder;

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
    public Flowable<NetService.Result<DocInfo>> apply(String s) throws Exception {
        return pull(s);
    }

    public Flowable<NetService.Result<DocInfo>> pull(String id) throws Exception {
        // The id goes straight into the path: id abc becomes /api/doc/abc.
        NetService.SimpleRequest request = new NetService.SimpleRequest<>("/api/doc/" + id);

        return netService.withParser(new DocInfoParser()).request(request);
    }

    public static class DocInfoParser implements NetService.Parser<NetService.Result<DocInfo>> {
        @Override
        public NetService.Result<DocInfo> parse(String responseText) {
            try {
                // getJSONObject throws JSONException when "data" is absent or is not an object.
                JSONObject dataJson = new JSONObject(responseText).getJSONObject("data");

                // Every field is required: a missing key, or a value that cannot be read as the
                // asked type, throws JSONException and lands in the catch below.
                String mTitle = dataJson.getString("title");
                Long mEditTime = dataJson.getLong("edit_time");
                Long mCreateTime = dataJson.getLong("create_time");
                String mEditName = dataJson.getString("edit_user_name");
                String mCreateUid = dataJson.getString("create_uid");
                String mCreateName = dataJson.getString("create_user_name");
                String mType = dataJson.getString("type");

                DocInfo info = new DocInfo(mTitle, mEditTime, mCreateTime, mEditName, mCreateUid, mCreateName, mType);

                NetService.Result<DocInfo> result = new NetService.Result<>();
                result.setData(info);
                return result;
            } catch (JSONException e) {
                Log.e("DocInfoPuller", "parse: error", e);
                // Callers get null instead of a result when parsing fails, so they must handle a
                // null value.
                return null;
            }
        }
    }
}
