/*
 * Converts drive protobuf values into app types: file entries into NutFileInfo, and push reasons
 * into SessionExpiredReason.
 */
package com.ss.android.lark.drive.service.impl;

import com.bytedance.lark.pb.GetNutStoreListResponse;
import com.bytedance.lark.pb.PushSessionExpiredResponse;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.util.ParseUtils;

import java.util.List;

public class ModelParserDrive {
    public static NutFileInfo parseFileInfo(GetNutStoreListResponse.FileInfo fileInfo) {
        NutFileInfo result = new NutFileInfo();
        result.setName(fileInfo.name);
        result.setPath(fileInfo.path);
        // The file type is stored as its int value rather than the protobuf enum.
        result.setType(fileInfo.type.getValue());
        result.setSizeBytes(fileInfo.size_bytes);
        return result;
    }

    public static List<NutFileInfo> parseFileInfos(List<GetNutStoreListResponse.FileInfo> fileInfos) {
            return ParseUtils.parseList(fileInfos, new ParseUtils.IParser<GetNutStoreListResponse.FileInfo, NutFileInfo>() {
                @Override
                public NutFileInfo parse(GetNutStoreListResponse.FileInfo pb) {
                    return parseFileInfo(pb);
                }
            });
    }

    public static IDriveService.SessionExpiredReason parseSessionExpiredReason(PushSessionExpiredResponse.Reason reason) {
        // Maps the reason through its numeric value, so any value without its own constant becomes
        // UNKNOWN.
        return IDriveService.SessionExpiredReason.forNumber(reason.getValue());
    }
}
