package com.bytedance.ee.bear.doc.plugin;

import com.bytedance.ee.bear.doc.toolbar.DocActionModel;

import java.util.List;

/**
 * An activity whose title bar the page may set through the JS bridge.
 */
public interface TitleBarHolder {

    boolean enableTitleJsControl();

    void setTitle(Boolean isExternal, String title);

    void setTitleActions(List<DocActionModel> actions);
}
