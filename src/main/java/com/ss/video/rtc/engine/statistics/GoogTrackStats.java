/*
 * Counters of connectivity pings and DTLS handshake messages for one track, with two ways to
 * output them. toString hands the object to JsonUtils, while toJson builds an org.json object
 * field by field with its own key names.
 */
package com.ss.video.rtc.engine.statistics;

import com.ss.video.rtc.engine.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogTrackStats {
    public String trackId;

    public long sentPingRequestsTotal;
    public long recvPingRequests;

    public long sentPingResponses;
    public long sentPingRequestsBeforeFirstResponse;
    public long recvPingResponses;

    public long dtlsClientHellos;
    public long dtlsServerHellos;
    public long dtlsClientKeyExchanges;
    public long dtlsServerKeyExchanges;
    public long dtlsSessionTicket;

    @Override
    public String toString() {
        // Does not call toJson, so edits to the key names below do not reach this string.
        return JsonUtils.toJsonString(this);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // trackId is the only value written under a camelCase key; the rest use snake_case.
        json.put("googTrackId", trackId);
        json.put("sent_ping_requests_total", sentPingRequestsTotal);
        json.put("sent_ping_requests_before_first_response", sentPingRequestsBeforeFirstResponse);
        json.put("sent_ping_responses", sentPingResponses);
        json.put("recv_ping_requests", recvPingRequests);
        json.put("recv_ping_responses", recvPingResponses);
        json.put("dtls_client_hellos", dtlsClientHellos);
        json.put("dtls_server_hellos", dtlsServerHellos);
        json.put("dtls_clientkey_exchanges", dtlsClientKeyExchanges);
        json.put("dtls_serverkey_exchanges", dtlsServerKeyExchanges);
        json.put("dtls_session_ticket", dtlsSessionTicket);
        return json;
    }
}
