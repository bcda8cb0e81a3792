package com.bytedance.ee.bear.facade;

/**
 * Told when a list starts and ends loading its data; the argument says which list.
 */
public interface ILoadDataStatusListener {
    void loadDataStart(int type);

    void loadDataEnd(int type);
}
