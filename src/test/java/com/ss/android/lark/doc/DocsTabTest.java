package com.ss.android.lark.doc;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The docs tab of the main screen, as a signed-in user opens it: its home lists the user's documents the
 * docs server keeps, the last opened first.
 */
@RunWith(RobolectricTestRunner.class)
public class DocsTabTest {
    /** The docs account service of the docs screens' own tests (that build their services by hand). */
    public static class Accounts extends com.bytedance.ee.bear.commonservices.services.AbsAccountServiceImp {
        @Override
        public void init(android.app.Application application) {
        }

        @Override
        public io.reactivex.Flowable<Boolean> loginFlow() {
            return io.reactivex.Flowable.just(false);
        }
    }

    /** The list screens read their page set from the tab config only when the service is on. */
    public static class Configs extends com.bytedance.ee.bear.contract.AbsConfigService {
        @Override
        public void init(android.app.Application application) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public com.bytedance.ee.bear.contract.ConfigService.Config getConfig(Class<? extends com.bytedance.ee.bear.contract.ConfigService.Config> configClass) {
            return null;
        }
    }

    /** The host's settings: none are set, so every key reads its default. */
    public static class HostConfigs extends com.bytedance.ee.bear.contract.AbsNetConfigService {
        @Override
        public void init(android.app.Application application) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public String getStringConfig(String key, String defValue) {
            return defValue;
        }

        @Override
        public boolean getBooleanConfig(String key, boolean defValue) {
            return defValue;
        }

        @Override
        public long getLongConfig(String key, long defValue) {
            return defValue;
        }

        @Override
        public void registerConfigChangedListener(com.bytedance.ee.bear.contract.BinderOnConfigChangeListener listener) {
        }
    }

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The page DocTabPageSpec hands out, hosted in a plain activity; returns its container. */
    public static android.widget.FrameLayout openTab() {
        android.support.v4.app.FragmentActivity activity = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), new DocTabPageSpec(activity, null).getPageContent()).commitNow();
        return container;
    }

    @Test
    public void theDocsTabListsTheUsersDocumentsTheLastOpenedFirst() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        home.put("Plan", 2, "root");
        home.put("Budget", 3, "root");
        View tab = home.openTab(screens).getWindow().getDecorView();
        DocsHome.idleUntil(() -> DocsHome.listedNames(tab).size() >= 2);
        assertEquals("[Budget, Plan]", DocsHome.listedNames(tab).subList(0, 2).toString());
    }
}
