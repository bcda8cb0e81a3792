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
import com.bytedance.lark.pb.GetPayTokenResponse;
import com.bytedance.lark.pb.GetWalletBalanceResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.app.AppEnvProvider;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.IMoneyModule;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletActivityTest {

    /** The Me tab opens the wallet through the money module; it shows the balance the SDK answers. */
    @Test
    public void walletOpensThroughTheModuleAndShowsTheBalance() throws Exception {
        WalletActivity wallet = openWallet();
        assertEquals("1,234.50", ((TextView) wallet.findViewById(R.id.text_balance)).getText().toString());
        assertEquals(wallet.getString(R.string.Lark_Legacy_BalanceUSD),
                ((TextView) wallet.findViewById(R.id.text_currency)).getText().toString());
    }

    /** The bank cards button asks the pay token and opens the pay service's page: billing answers unpaid. */
    @Test
    public void bankCardsGoToThePayServiceWhichAnswersUnpaid() throws Exception {
        LocalSdkServer.getInstance().put("PAY_TOKEN", new GetPayTokenResponse.Builder().token("wallet_t").build());
        WalletActivity wallet = openWallet();
        int asked = LocalSdkServer.getInstance().getSent().size();
        wallet.findViewById(R.id.btn_bankcard).performClick();
        String unpaid = wallet.getString(R.string.wallet_pay_unavailable);
        for (int i = 0; i < 500 && !unpaid.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        List<LocalSdkServer.Sent> sent = LocalSdkServer.getInstance().getSent();
        // the one request of the tap (a chat window an earlier test left open may report its reads meanwhile)
        assertEquals(Collections.singletonList(Command.GET_PAY_TOKEN), sent.subList(asked, sent.size()).stream()
                .map(s -> s.command).filter(c -> c != Command.PUT_READ_MESSAGES).collect(Collectors.toList()));
    }

    private static WalletActivity openWallet() throws Exception {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        AppEnv.getInstance().setEnv(AppEnvProvider.createEnv(RuntimeEnvironment.getApplication()));
        LocalSdkServer.getInstance().put("WALLET_BALANCE",
                new GetWalletBalanceResponse.Builder().balance(123450L).currency_type(2).build());
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IMoneyModule module = LarkModuleManager.getModule(IMoneyModule.class);
        assertNotNull(module);
        module.openWallet(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), started.getComponent().getClassName());

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, started).setup().get();
        View balanceLayout = wallet.findViewById(R.id.layout_balance);
        for (int i = 0; i < 500 && balanceLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, balanceLayout.getVisibility());
        return wallet;
    }
}
