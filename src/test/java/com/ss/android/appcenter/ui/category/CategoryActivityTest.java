package com.ss.android.appcenter.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.App;
import com.bytedance.lark.pb.AppCategoryUnit;
import com.bytedance.lark.pb.AppType;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetAllTenantAppsRequest;
import com.bytedance.lark.pb.GetAllTenantAppsResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.R;
import com.ss.android.lark.appcenter.wrapper.impl.entity.ModelParserAppCenter;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CategoryActivityTest {

    private static App app(String id, String name, String url) {
        return new App.Builder().id(id).category_id("c1").icon_key("").name(name).url(url).weight(1)
                .description("").app_type(AppType.UNKNOWN).build();
    }

    private static AppCategoryUnit category(String id, String name, App... apps) {
        return new AppCategoryUnit.Builder().app_category(new AppCategoryUnit.AppCategory.Builder().id(id).name(name)
                .weight(1).description("").more_url("")
                .module_type(AppCategoryUnit.AppCategory.ModuleType.CATEGORY).build()).apps(Arrays.asList(apps)).build();
    }

    private static void texts(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private static View find(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tenant's apps the SDK answers, by category: the screen lists them, and a tap opens the app's url. */
    @Test
    public void categoriesShowTheTenantsAppsAndATapOpensTheApp() throws Exception {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        AppCenter.release();
        LocalSdkServer.getInstance().put("ALL_TENANT_APPS", new GetAllTenantAppsResponse.Builder()
                .category_units(Arrays.asList(
                        category("c1", "Office", app("a1", "Approval", "https://apps.test/approval"), app("a2", "Survey", "https://apps.test/survey")),
                        category("c2", "Tools", app("a3", "Timer", "https://apps.test/timer"))))
                .build());
        // what the app centre's SDK provider asks and how it reads the answer
        GetAllTenantAppsResponse answer = SdkSender.sendRequest(Command.GET_ALL_TENANT_APPS,
                new GetAllTenantAppsRequest.Builder().app_version("1.0"), GetAllTenantAppsResponse.ADAPTER::decode);
        ArrayList<com.ss.android.appcenter.ui.bean.AppCategoryUnit> units = new ArrayList<>(ModelParserAppCenter
                .convertToUiAppList(ModelParserAppCenter.parseAppList(answer)).getAppCategoryUnits());

        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryActivity.enterCategory(tab, units);
        Intent started = shadowOf(tab).getNextStartedActivity();
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.findViewById(R.id.container);
        List<String> categories = new ArrayList<>();
        texts(root, R.id.category_name, categories);
        assertEquals("Office", categories.get(0));
        List<String> apps = new ArrayList<>();
        texts(root, R.id.tv_item_text, apps);
        assertEquals(Arrays.asList("Approval", "Survey"), apps.subList(0, 2));

        View survey = find(root, R.id.tv_item_text, "Survey");
        assertNotNull(survey);
        ((View) survey.getParent()).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.ss.android.lark.larkweb.BrowserActivity", opened.getComponent().getClassName());
        assertEquals("https://apps.test/survey", opened.getStringExtra("url"));
    }
}
