/*
 * Parses a JSON response into a TokenInfo holding a folder token and a parent token, acting as a
 * NetService parser. parse delegates to parseTokenInfo, which reads only the first element of
 * data.items.
 */
package com.bytedance.ee.bitable.business.mainpage.more;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class TokenInfoExecutor {

    static class TokenInfo extends NetService.Result {
        private String folderToken;
        private String parentToken;

        public String getFolderToken() {
            return folderToken;
        }

        public void setFolderToken(String folderToken) {
            this.folderToken = folderToken;
        }

        public String getParentToken() {
            return parentToken;
        }

        public void setParentToken(String parentToken) {
            this.parentToken = parentToken;
        }
    }

    static class TokenInfoParser implements NetService.Parser {

        @Override
        public NetService.Result parse(String json) throws NetService.ParseException {
            return parseTokenInfo(json);
        }

        /**
         * JSON errors are logged, not thrown. A missing data, items or first item therefore yields
         * a TokenInfo with null tokens, while optString gives an empty string for an absent key.
         */
        public TokenInfo parseTokenInfo(String json) throws NetService.ParseException {
            TokenInfo tokenInfo = new TokenInfo();
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray items = data.getJSONArray("items");
                // For example, {"data":{"items":[{"token":"a","parent_token":"b"}]}} gives
                // folderToken a and parentToken b; any later items are ignored.
                JSONObject item = items.getJSONObject(0);
                tokenInfo.setParentToken(item.optString("parent_token"));
                tokenInfo.setFolderToken(item.optString("token"));
            } catch (JSONException e) {
                Log.logError("TokenInfoExecutor", "TokenInfoParser parse error ", e);
            }
            return tokenInfo;
        }
    }
}
