package com.bytedance.ee.bear.list;

import java.util.ArrayList;

/**
 * Reads the rows of one list kept on the device: those under one path, or under several.
 */
public interface ListQuery<T> {

    T query(String path);

    T query(ArrayList<String> paths);
}
