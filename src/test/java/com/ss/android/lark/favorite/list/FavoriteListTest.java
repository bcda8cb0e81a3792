/*
 * Drives the favourites screens end to end in Robolectric. The SDK test handlers are seeded with
 * messages, the favourites are created through the favourite service, and the list and detail
 * activities are then opened from the intents the router starts. The view-tree helpers find the
 * row that reacts to a long press and press dialog buttons by their text. Because the screens load
 * asynchronously, each test polls the main looper, up to 200 times 20 ms, until the row count or
 * activity state it expects appears.
 */
package com.ss.android.lark.favorite.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.FavoriteSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.detail.FavoriteDetailActivity;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.IFavoriteModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest {

    /**
     * Walks the tree depth-first and stops at the first view that is long-clickable and whose long
     * click reports it was handled. It returns false when no view in the subtree takes the press.
     */
    private static boolean longClick(View view) {
        if (view.isLongClickable() && view.performLongClick()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (longClick(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the text with contentEquals, so styled text with the same characters also matches.
     * It clicks every matching TextView in the tree rather than stopping at the first one.
     */
    private static void clickButton(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Keeps the messages (text "saved " + id) on the server and saves them as favourites. */
    private static void save(String... ids) throws Exception {
        // Clearing first means favoriteIds() afterwards counts only the favourites this test
        // creates.
        FavoriteSdkHandlers.clear();
        // The server knows no chat of these messages (the list shows them without one).
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder().build()).build());
        for (String id : ids) {
            // The builder sets every message field explicitly. The rich-text body "saved " + id is
            // the text the detail test later taps and waits for.
            ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id(id).chat_id("c_fav")
                    .from_id("u_bob").type(com.bytedance.lark.pb.Message.Type.TEXT).position(1).create_time(1L)
                    .update_time(1L).is_deleted(false).is_edited(false).is_recalled(false).is_reeditable(false)
                    .badge_count(0).is_badged(false).should_notify(false).reply_count(0).is_urgent(false)
                    .is_file_deleted(false).is_at_me(false).me_read(true).is_untranslateable(false).read_count(0)
                    .source_type(com.bytedance.lark.pb.Message.SourceType.values()[0]).is_at_all(false)
                    .is_visible(true).burn_life(0).burn_time(0L).content(new com.bytedance.lark.pb.Content.Builder()
                            .rich_text(ModuleParserRichText.buildPbRichText(RichTextCreator.createFromText("saved " + id))).build())
                    .build());
        }
        final CompletableFuture<List<FavoriteMessageInfo>> saved = new CompletableFuture<>();
        LarkModuleManager.getModule(IFavoriteModule.class).getFavoriteService().createFavorites(
                Arrays.asList(ids), new IGetDataCallback<List<FavoriteMessageInfo>>() {
                    @Override
                    public void onSuccess(List<FavoriteMessageInfo> data) {
                        saved.complete(data);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // Wrapping the SDK message in an AssertionError means saved.get below
                        // fails with an ExecutionException that carries the server's error text.
                        saved.completeExceptionally(new AssertionError(errorResult.getErrorMsg()));
                    }
                });
        // Blocks until createFavorites answers. A TimeoutException after five seconds means the
        // callback never ran.
        saved.get(5, TimeUnit.SECONDS);
    }

    /** Opens the favourites list (route /favorite/list) and waits for its rows. */
    private static FavoriteListActivity openList(int rows) throws Exception {
        // A plain activity serves only as the context the router starts from. The favourites page
        // itself is built from the intent that activity recorded as started.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/favorite/list").open(main);
        FavoriteListActivity page = Robolectric.buildActivity(FavoriteListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.favorite_rv);
        // The adapter can still be null, or hold fewer items, while the SDK answer is in flight.
        // Each pass sleeps briefly and then runs the posted main-looper work, giving about four
        // seconds before the exact count is asserted.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() < rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        return page;
    }

    /**
     * Two saved messages show in the favourites list (route /favorite/list); deleting one through its
     * actions forgets it in the SDK and drops it from the list.
     */
    @Test
    public void savedMessagesAreListedAndOneIsDeleted() throws Exception {
        save("m_fav_1", "m_fav_2");
        assertEquals(2, FavoriteSdkHandlers.favoriteIds().size());

        FavoriteListActivity page = openList(2);
        RecyclerView list = page.findViewById(R.id.favorite_rv);

        longClick(list.getChildAt(0));
        // The test relies on the second entry of the row's action dialog being the delete action.
        // The delete still waits for the confirm dialog that follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        clickButton(((CommonDialog) ShadowDialog.getLatestDialog()).getDialogView(), "Confirm");
        // The row is removed asynchronously after confirmation, so the test polls until at most
        // one item remains.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() > 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, FavoriteSdkHandlers.favoriteIds().size());
    }

    /**
     * A tapped favourite opens its detail (route /favorite/detail) with the whole message; deleting it
     * there forgets it in the SDK, closes the detail with its id and the list drops it.
     */
    @Test
    public void favouriteOpensItsDetailAndIsDeletedThere() throws Exception {
        save("m_fav_d1");
        FavoriteListActivity page = openList(1);
        RecyclerView list = page.findViewById(R.id.favorite_rv);
        // The row is tapped by its text, so the tap reaches the message content. The detail must
        // be started for a result, and the list later reads that result.
        ScreenViews.tap(list.getChildAt(0), "saved m_fav_d1");
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FavoriteDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        ActivityController<FavoriteDetailActivity> detail = Robolectric.buildActivity(FavoriteDetailActivity.class,
                opened.intent).setup();
        assertTrue(ScreenViews.waitFor(detail, "saved m_fav_d1"));

        ScreenViews.tap(detail.get().getWindow().getDecorView(), "Delete");
        clickButton(((CommonDialog) ShadowDialog.getLatestDialog()).getDialogView(), "Confirm");
        // Deletion in the detail ends by finishing the activity, so the test waits for isFinishing
        // before checking the SDK and the result code.
        for (int i = 0; i < 200 && !detail.get().isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(FavoriteSdkHandlers.favoriteIds().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(detail.get()).getResultCode());
        // Robolectric does not hand the finished detail's result back to the list by itself.
        // Passing the result code and intent here is what makes the list drop the row, and the
        // count is checked right after with no further idling.
        shadowOf(page).receiveResult(opened.intent, shadowOf(detail.get()).getResultCode(),
                shadowOf(detail.get()).getResultIntent());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
