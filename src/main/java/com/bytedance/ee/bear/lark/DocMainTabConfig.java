/*
 * Supplies a main screen's tab list as three page entries: home, personal list and shared-with-me
 * folders, each pairing a title string, two drawables, a fragment and an integer. A context must
 * be supplied through the constructor or init before getPages runs, because the first getPages
 * call loads drawables from it. The array is built once and reused afterwards.
 */
package com.bytedance.ee.bear.lark;

import android.content.Context;

import com.bytedance.ee.bear.list.homepage.HomePageFragment;
import com.bytedance.ee.bear.list.personal.PersonalListFragment;
import com.bytedance.ee.bear.list.sharetome.ShareToMeFragment;
import com.bytedance.ee.bear.main.PageModel;

public class DocMainTabConfig implements PageModel.TabConfig {

    /**
     * Null until the constructor or init sets it.
     */
    private Context context;
    /**
     * Null until the first getPages call fills it.
     */
    private PageModel.PageInfo[] pages;

    /**
     * Leaves the context null, so init must run before getPages.
     */
    public DocMainTabConfig() {
    }

    public DocMainTabConfig(Context context) {
        this.context = context;
    }

    @Override
    public void init(Context context) {
        // Pages already built keep drawables loaded from the earlier context.
        this.context = context;
    }

    @Override
    public PageModel.PageInfo[] getPages() {
        // The first call builds the array; later calls return the same array and fragment
        // instances.
        if (pages == null) {
            pages = new PageModel.PageInfo[]{
                    // 主页
                    new PageModel.PageInfo(com.bytedance.ee.bear.list.R.string.Doc_List_MainTabHome,
                            context.getResources().getDrawable(com.bytedance.ee.bear.list.R.drawable.list_main_tab_mydocs),
                            context.getResources().getDrawable(R.drawable.main_widget_open_home_selector_lark),
                            new HomePageFragment(), 5),
                    // 个人页面
                    new PageModel.PageInfo(com.bytedance.ee.bear.list.R.string.Doc_List_MainTabMe,
                            context.getResources().getDrawable(com.bytedance.ee.bear.list.R.drawable.list_main_tab_me),
                            context.getResources().getDrawable(R.drawable.main_widget_open_doc_selector_lark),
                            new PersonalListFragment(), 0),
                    // 与我分享
                    new PageModel.PageInfo(com.bytedance.ee.bear.list.R.string.Doc_List_ShareFolders,
                            context.getResources().getDrawable(com.bytedance.ee.bear.list.R.drawable.list_main_tab_recent),
                            context.getResources().getDrawable(R.drawable.main_widget_open_share_selector_lark),
                            ShareToMeFragment.newInstanceFolder(), 1)
            };
        }
        return pages;
    }
}
