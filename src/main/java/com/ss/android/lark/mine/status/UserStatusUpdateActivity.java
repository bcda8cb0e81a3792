/*
 * Edits the user's status line: onCreate fills the text box and the selected kind from the
 * "description" extra when one is passed, wires a tap on each kind's icon to selectType, and adds
 * the title bar's back and Save actions. TYPES and TYPE_VIEWS are parallel arrays, so the kind at
 * index i is drawn and selected through the view at the same index. save builds a
 * ChatterDescription from the current text and mType and sends it through the profile service.
 * Only on success does it post MineUserStatusUpdateEvent and close; on failure a toast shows and
 * the screen stays open with its edits.
 */
package com.ss.android.lark.mine.status;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.mine.status.event.MineUserStatusUpdateEvent;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UserStatusHelper;

/**
 * The status editor (route /mine/status/update, from the Me page's status row, which hands its status
 * under "description"): the status line's text and kind. Save sets it on the server, tells the Me page
 * (MineUserStatusUpdateEvent) and closes.
 */
@Route("/mine/status/update")
public class UserStatusUpdateActivity extends BaseFragmentActivity {

    /**
     * Order matters: each entry pairs with the view id at the same index in TYPE_VIEWS, and both
     * arrays must keep the same length because the loops index them with one counter.
     */
    private static final ChatterDescription.Type[] TYPES = {ChatterDescription.Type.DEFAULT,
            ChatterDescription.Type.BUSINESS, ChatterDescription.Type.LEAVE, ChatterDescription.Type.MEETING};
    private static final int[] TYPE_VIEWS = {R.id.mine_status_type_default, R.id.mine_status_type_business,
            R.id.mine_status_type_leave, R.id.mine_status_type_meeting};

    private EditText mText;
    /**
     * Stays DEFAULT when the screen is opened without a "description" extra.
     */
    private ChatterDescription.Type mType = ChatterDescription.Type.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_status_update);
        mText = findViewById(R.id.mine_status_text);
        ChatterDescription description = (ChatterDescription) getIntent().getSerializableExtra("description");
        if (description != null) {
            mText.setText(description.description);
            // Puts the cursor after the existing text so typing appends to it.
            mText.setSelection(mText.length());
            mType = description.type;
        }
        for (int i = 0; i < TYPES.length; i++) {
            // Copied into a final local so each listener keeps its own kind rather than the loop
            // counter.
            final ChatterDescription.Type type = TYPES[i];
            ImageView typeView = findViewById(TYPE_VIEWS[i]);
            typeView.setImageDrawable(UserStatusHelper.getInstance().getDrawable(type));
            typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType(type);
                }
            });
        }
        // Applies the fading once the views exist; without it every icon would show at full
        // opacity until the first tap.
        selectType(mType);

        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.Lark_Legacy_StatusEditTitle);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addAction(new CommonTitleBar.TextAction(getString(R.string.Lark_Legacy_Save)) {
            @Override
            public void performAction(View view) {
                save();
            }
        });
    }

    /** The picked kind is shown in full, the others faded. */
    private void selectType(ChatterDescription.Type type) {
        mType = type;
        for (int i = 0; i < TYPES.length; i++) {
            // For example, picking LEAVE (index 2) leaves the third icon at alpha 1 and fades the
            // other three to 0.3.
            findViewById(TYPE_VIEWS[i]).setAlpha(TYPES[i] == type ? 1f : 0.3f);
        }
    }

    private void save() {
        // Read at tap time, so the saved status is whatever is in the box and the last kind
        // selected, an empty text included.
        final ChatterDescription status = new ChatterDescription(mText.getText().toString(), mType);
        LarkModuleManager.getModule(IProfileModule.class).getProfileService().updateChatterDescription(status,
                new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean saved) {
                        // The Me page shows the event's first value as the status's text
                        // (MineView.showUserStatus).
                        EventBus.getDefault().trigger(new MineUserStatusUpdateEvent(status.description, status.type));
                        finish();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // The screen is not closed here, so the user can tap Save again.
                        UIToast.showRes(UserStatusUpdateActivity.this, R.string.Lark_Legacy_SaveFail);
                    }
                }));
    }
}
