/*
 * Shows one red packet: onCreate reads the packet id and the two flags from the extras, takes the
 * current user's id from the login module, wires the buttons and calls loadInfo with the flags.
 * loadInfo fetches the packet and chooses between the open dialog and the detail. The open button
 * calls grab, whose success calls loadInfo again with both flags false so the detail follows, and
 * the dialog's detail link forces both flags false as well. A failure to load the packet ends the
 * screen through fail.
 */
package com.ss.android.lark.money.impl.redpacket.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.message.content.RedPacketContent;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.MoneyModule;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketInfo;
import com.ss.android.lark.money.impl.redpacket.history.RedPacketHistoryActivity;
import com.ss.android.lark.money.impl.redpacket.service.IRedPacketService;
import com.ss.android.lark.money.impl.redpacket.service.RedPacketService;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

/**
 * A red packet of a chat (extras: its id, the message's id, whether the user sent it and whether it
 * is still unopened): one the user may open shows its dialog, whose open button grabs it through the
 * SDK and then shows the detail; others show the detail at once.
 */
public class RedPacketDetailActivity extends BaseFragmentActivity {
    private static final String TAG = "RedPacketDetailActivity";
    public static final String KEY_RED_PACKET_ID = "red_packet_id";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_FROM_ME = "from_me";
    public static final String KEY_CAN_GRAB = "can_grab";

    /**
     * Shared service instance; both the fetch and the grab go through it.
     */
    private final IRedPacketService mService = RedPacketService.getInstance();
    private final RedPacketDetailView mView = new RedPacketDetailView();
    private String mRedPacketId;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail);
        mView.bind(getWindow().getDecorView());
        mRedPacketId = getIntent().getStringExtra(KEY_RED_PACKET_ID);
        // Used to find the user's own record among the packet's openings.
        mUserId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        final boolean fromMe = getIntent().getBooleanExtra(KEY_FROM_ME, false);
        // Both flags default to false, so a missing extra leads straight to the detail.
        final boolean canGrab = getIntent().getBooleanExtra(KEY_CAN_GRAB, false);
        // One listener serves both close icons, the dialog's and the title bar's.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mView.mCloseDialogIV.setOnClickListener(close);
        mView.mCloseTitleIV.setOnClickListener(close);
        mView.mOpenIV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                grab();
            }
        });
        mView.mCheckDetailTV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passing false for both flags always takes the detail branch of loadInfo.
                loadInfo(false, false);
            }
        });
        mView.mHistoryTV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                RedPacketHistoryActivity.start(RedPacketDetailActivity.this);
            }
        });
        // the opened share went to the wallet: its link under the amount opens the wallet
        mView.mWithDrawTV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MoneyModule.getInstance().openWallet(RedPacketDetailActivity.this);
            }
        });
        loadInfo(canGrab, fromMe);
    }

    /** Loads the red packet; the dialog when the user may still open it, else the detail. */
    private void loadInfo(final boolean canGrab, final boolean fromMe) {
        mService.getRedPacketInfo(mRedPacketId, new UIGetDataCallback<>(new IGetDataCallback<RedPacketInfo>() {
            @Override
            public void onSuccess(RedPacketInfo info) {
                // Null when the user has not opened this packet yet.
                RedPacketInfo.Record mine = info.recordOf(mUserId);
                // One's own one-to-one packet is for the other person.
                boolean forMe = !(fromMe && info.type == RedPacketContent.Type.P2P);
                if (canGrab && forMe && mine == null) {
                    mView.showDialog(info);
                    // The dialog is shown first, then its open button is swapped for the expiry
                    // text with the detail link left visible.
                    if (info.isExpired) {
                        mView.showCannotOpen(UIHelper.getString(R.string.red_packet_expired));
                    }
                } else {
                    // The share passes as cents, or null so the detail hides the amount block.
                    mView.showDetail(info, mine == null ? null : mine.amount);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                fail("getRedPacketInfo", errorResult);
            }
        }));
    }

    private void grab() {
        mService.grabRedPacket(mRedPacketId, new UIGetDataCallback<>(new IGetDataCallback<Long>() {
            @Override
            public void onSuccess(Long amount) {
                // The returned amount is not read; reloading fetches the packet again and, with
                // false flags, shows the detail, where the user's share appears if the packet now
                // lists it.
                loadInfo(false, false);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.w(TAG, "grabRedPacket: onError: " + errorResult);
                // The server's message takes the open button's place, and the detail link becomes
                // available.
                mView.showCannotOpen(errorResult.getErrorMsg());
            }
        }));
    }

    private void fail(String step, ErrorResult errorResult) {
        Log.w(TAG, step + ": onError: " + errorResult);
        // Called only for the fetch; without the packet nothing can be shown, so the screen closes
        // after the toast.
        Toast.makeText(this, UIHelper.getString(R.string.Lark_Legacy_UnknownError), Toast.LENGTH_SHORT).show();
        finish();
    }
}
