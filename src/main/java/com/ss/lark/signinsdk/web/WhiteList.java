/*
 * Hosts for which needSession reports true; the comparison ignores case, so the list needs no
 * variants that differ only in letter case.
 */
package com.ss.lark.signinsdk.web;

public interface WhiteList {
    String[] SESSION_HOST_LIST = {
            "api.region-a.example",
            "api.region-b.example",
            "oapi.region-a.example",
            "oapi.region-b.example",
            "internal.corp.example",
            "file.region-a.example",
            "file.region-b.example",
    };
}
