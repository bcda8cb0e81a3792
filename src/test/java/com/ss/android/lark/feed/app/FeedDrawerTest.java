/*
 * Checks the account drawer on the main screen. The SDK handlers are seeded with two tenants and
 * an account in each, and the drawer is opened from the title's avatar. The test polls until the
 * tenant rows read as expected, then finds the enclosing DrawerLayout and drives its slide by
 * idling and drawing until it reports open. Finally, tapping the second tenant row must switch the
 * login info to that account.
 */
package com.ss.android.lark.feed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.GetAccountUserListResponse;
import com.bytedance.lark.pb.Tenant;
import com.bytedance.lark.sdk.TenantSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedDrawerTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * The title's avatar opens the main screen's drawer with the Me page and the signed-in person's
     * accounts as the SDK has them: each named by its tenant, the current one checked, the signed-in user on top. A tap
     * on the other account switches the sign-in to it.
     */
    @Test
    public void theAvatarOpensTheDrawerOfAccountsAndATapSwitchesAccount() throws Exception {
        TenantSdkHandlers.clear();
        // Tenant "7" (Team) holds user 3003 and tenant "t2" (Beta) holds user 4004. Signing in as
        // 3003 makes Team the row that should carry the check mark.
        TenantSdkHandlers.putTenant(new Tenant.Builder().id("7").name("Team").build());
        TenantSdkHandlers.putAccount(new GetAccountUserListResponse.AccountUser.Builder().user_id("3003").icon_url("")
                .description("").tenant_code("team").build(), new Chatter.Builder().id("3003").name("Erin").tenant_id("7").build());
        TenantSdkHandlers.putTenant(new Tenant.Builder().id("t2").name("Beta").build());
        TenantSdkHandlers.putAccount(new GetAccountUserListResponse.AccountUser.Builder().user_id("4004").icon_url("")
                .description("").tenant_code("beta").build(), new Chatter.Builder().id("4004").name("Erin B").tenant_id("t2").build());

        Activity main = screens.open(SignedIn.as("3003", "Erin"));
        main.findViewById(R.id.feed_title_avatar_wrapper).performClick();

        RecyclerView tenants = main.findViewById(R.id.feed_drawer_tenant_rv);
        String rows = "";
        // Each pass runs pending main-looper work and lays the whole window out at an exact 1080
        // by 1920. Each row is then read as its tenant name plus " current" when the check view is
        // visible, so "[Team current, Beta]" means Team first and checked, Beta unchecked.
        for (int i = 0; i < 250 && !"[Team current, Beta]".equals(rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View decor = main.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            StringBuilder texts = new StringBuilder("[");
            for (int c = 0; c < tenants.getChildCount(); c++) {
                View row = tenants.getChildAt(c);
                texts.append(c > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.feed_drawer_tenant_name)).getText())
                        .append(row.findViewById(R.id.feed_drawer_tenant_check).getVisibility() == View.VISIBLE ? " current" : "");
            }
            rows = texts.append("]").toString();
            Thread.sleep(20);
        }
        assertEquals("[Team current, Beta]", rows);
        View parent = tenants;
        // The drawer is found by climbing from the tenant list through its parents rather than by
        // an id.
        while (!(parent instanceof DrawerLayout)) {
            parent = (View) parent.getParent();
        }
        DrawerLayout drawer = (DrawerLayout) parent;
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // DrawerLayout advances its slide while it is drawn, so each pass lets 20 ms of looper
        // time pass and then draws the window into an off-screen bitmap. The pass limit of 500
        // bounds the wait.
        for (int i = 0; i < 500 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(tenants.isShown());
        assertEquals("Erin", ((TextView) main.findViewById(R.id.feed_drawer_account_name)).getText().toString());
        assertTrue(main.findViewById(com.ss.android.lark.module.R.id.feed_help).isShown());

        // The switch completes asynchronously. The loop re-reads the login info until the user id
        // is 4004, and the tenant id "t2" then shows the new login took Beta's tenant.
        tenants.getChildAt(1).performClick();
        LoginInfo now = null;
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            now = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getLoginInfo();
            if ("4004".equals(now.getUserId())) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals("4004", now.getUserId());
        assertEquals("t2", now.getTenantId());
    }
}
