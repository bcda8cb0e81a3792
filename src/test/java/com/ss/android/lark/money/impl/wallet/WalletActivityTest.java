/*
 * Reaches the wallet from the signed-in main screen's wallet row, which shows only when the
 * feature gating answer turns red packets on. openWallet stores the balance and gating answers,
 * signs in, waits for the row, taps it and opens the WalletActivity intent it starts, then waits
 * until the balance block is shown. The looper is paused, so every wait idles the main looper
 * itself for posted work to run. The bank cards test checks the pay token request the tap adds to
 * the server's log and the unpaid toast that follows.
 */
package com.ss.android.lark.money.impl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetFeatureGatingConfigResponse;
import com.bytedance.lark.pb.GetPayTokenResponse;
import com.bytedance.lark.pb.GetWalletBalanceResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.money.impl.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The fixed screen size and density keep the layout the same across runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletActivityTest {
    /**
     * Opens each screen for the test, starting with the signed-in main one.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The Me page's wallet row (red packets on for the tenant) opens the wallet; it shows the balance the SDK answers. */
    @Test
    public void walletOpensThroughTheModuleAndShowsTheBalance() throws Exception {
        WalletActivity wallet = openWallet();
        // The stored balance of 123450 is in hundredths and is shown grouped as "1,234.50".
        assertEquals("1,234.50", ((TextView) wallet.findViewById(R.id.text_balance)).getText().toString());
        // currency_type 2, set in openWallet, is shown with the BalanceUSD label.
        assertEquals(wallet.getString(R.string.Lark_Legacy_BalanceUSD),
                ((TextView) wallet.findViewById(R.id.text_currency)).getText().toString());
    }

    /** The bank cards button asks the pay token and opens the pay service's page: billing answers unpaid. */
    @Test
    public void bankCardsGoToThePayServiceWhichAnswersUnpaid() throws Exception {
        LocalSdkServer.getInstance().put("PAY_TOKEN", new GetPayTokenResponse.Builder().token("wallet_t").build());
        WalletActivity wallet = openWallet();
        // The log's size before the tap, so only requests made after it are checked.
        int asked = LocalSdkServer.getInstance().getSent().size();
        wallet.findViewById(R.id.btn_bankcard).performClick();
        String unpaid = wallet.getString(R.string.wallet_pay_unavailable);
        // Polls up to 500 rounds for the unpaid toast, which follows the token's answer.
        for (int i = 0; i < 500 && !unpaid.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        List<LocalSdkServer.Sent> sent = LocalSdkServer.getInstance().getSent();
        // the tap asks the pay token once (the main screen behind may go on loading meanwhile)
        assertEquals(Collections.singletonList(Command.GET_PAY_TOKEN), sent.subList(asked, sent.size()).stream()
                .map(s -> s.command).filter(c -> c == Command.GET_PAY_TOKEN).collect(Collectors.toList()));
    }

    /**
     * Stores the balance and the gating answer before sign-in, since the main screen reads the
     * gating as it loads.
     */
    private WalletActivity openWallet() throws Exception {
        LocalSdkServer.getInstance().put("WALLET_BALANCE",
                new GetWalletBalanceResponse.Builder().balance(123450L).currency_type(2).build());
        LocalSdkServer.getInstance().put("FEATURE_GATING_CONFIG",
                new GetFeatureGatingConfigResponse(Collections.singletonMap("hongbao.enable", true)));
        Activity main = screens.open(SignedIn.as("4011", "Ann"));
        // the Me page, in the feed's drawer
        View row = main.findViewById(com.ss.android.lark.module.R.id.wallet_layout);
        // The row may not exist yet or may still be hidden, so it is looked up again each round
        // until it shows.
        for (int i = 0; i < 500 && (row == null || row.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            row = main.findViewById(com.ss.android.lark.module.R.id.wallet_layout);
        }
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent started = null;
        // Takes started intents off the queue and skips any that are not the wallet, since the
        // main screen may start others too.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && !WalletActivity.class.getName().equals(started.getComponent().getClassName())) {
                started = null;
            }
        }
        assertNotNull(started);

        WalletActivity wallet = (WalletActivity) screens.open(started);
        View balanceLayout = wallet.findViewById(R.id.layout_balance);
        // The balance block shows once the balance answer has arrived.
        for (int i = 0; i < 500 && balanceLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, balanceLayout.getVisibility());
        return wallet;
    }
}
