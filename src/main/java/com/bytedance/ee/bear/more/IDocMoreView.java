/*
 * Receives the DocInfoData that the sheet's rows are refreshed from.
 */
package com.bytedance.ee.bear.more;

public interface IDocMoreView {

    void update(DocInfoData data);

}
