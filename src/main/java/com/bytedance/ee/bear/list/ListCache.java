package com.bytedance.ee.bear.list;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * 数据库接口，提供增删改查
 */
public interface ListCache {

    /**
     * 插入list member
     *
     * @param documents  file 数据
     * @param parentNode 父节点
     */
    void insertDocuments(ArrayList<Document> documents, String parentNode);

    /**
     * 更新list member
     *
     * @param documents  file 数据
     * @param parentNode 父节点
     */
    void updateDocuments(ArrayList<Document> documents, String parentNode);

    /**
     * 清除指定的文件夹节点下的所有node
     *
     * @param id 父节点
     */
    void clearCache(String id);

    /**
     * Emits the cached documents matching the given ids.
     */
    Flowable<ArrayList<Document>> queryByIds(ArrayList<String> id);

    /**
     * Removes the cached entry with this id.
     */
    void delete(String id);
}
