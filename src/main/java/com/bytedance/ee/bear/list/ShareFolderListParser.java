/*
 * Parses shared-folder list responses with the DocumentListParser logic, then replaces a zero
 * total with the list size.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.NetService;

/**
 * 共享文件夹请求列表返回值解析器
 */
public class ShareFolderListParser extends DocumentListParser {

  @Override
  public DocumentListInfo parse(String content) throws NetService.ParseException {
    return this.parseDocumentList(content);
  }

  @Override
  public DocumentListInfo parseDocumentList(String content) {
    DocumentListInfo documentListInfo = super.parseDocumentList(content);
    //总数为0时用列表大小代替
    if (documentListInfo.getTotal() == 0) {
      // E.g. a total of 0 with 12 parsed documents becomes 12; a null list keeps 0.
      documentListInfo.setTotal(documentListInfo.getDocumentList() != null ? documentListInfo.getDocumentList().size() : 0);
    }
    return documentListInfo;
  }

}
