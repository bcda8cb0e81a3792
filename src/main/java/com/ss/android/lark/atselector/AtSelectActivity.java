/*
 * Shows a chat's members as display names and returns the tapped member to the caller. onCreate
 * sets up the title bar and the list, then loads the chat's chatters on an IO thread and passes
 * them to showMembers. showMembers fills members and the adapter in the same order, so a tapped
 * row's position indexes its member. onPicked reports the choice and finishes with the result.
 */
package com.ss.android.lark.atselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The @ list of a chat's input (route /chat/at/select, opened by AtUtil for a result): the members
 * of the chat (AtUtil.KEY_CHAT_ID); the one tapped goes back to the chat as "chatters_info", the
 * list of chatters the chat window puts into its input as @ tags.
 */
@Route("/chat/at/select")
public class AtSelectActivity extends BaseFragmentActivity {

    public static final String KEY_CHATTERS_INFO = "chatters_info";

    /**
     * Kept parallel to the adapter: entry i here is the chatter whose name is row i.
     */
    private final List<ChatChatter> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_atselect_activity);
        CommonTitleBar titleBar = findViewById(R.id.chat_atselect_title_bar);
        titleBar.setTitle(R.string.chat_atselect_title);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no chatters.
                finish();
            }
        });
        ListView list = findViewById(R.id.chat_atselect_list);
        // Each row inflates chat_atselect_item and shows its string in chat_atselect_name.
        adapter = new ArrayAdapter<>(this, R.layout.chat_atselect_item, R.id.chat_atselect_name);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Correct only while members and the adapter hold the same order and count.
                onPicked(members.get(position));
            }
        });
        final String chatId = getIntent().getStringExtra(AtUtil.KEY_CHAT_ID);
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer<List<ChatChatter>>() {
            @Override
            public List<ChatChatter> produce() {
                // The chatters come as a map; its values are copied into a list, so the rows
                // follow the map's iteration order.
                return new ArrayList<>(LarkModuleManager.getModule(IChatModule.class).getChatService()
                        .getChatChatters(chatId).values());
            }
        }, new RxScheduledExecutor.SafeActivityConsumer<List<ChatChatter>>(this) {
            @Override
            public void consume(List<ChatChatter> chatters) {
                showMembers(chatters);
            }
        });
    }

    private void showMembers(List<ChatChatter> chatters) {
        // Clearing both lists first keeps them aligned and makes a second call replace the rows
        // rather than append to them.
        members.clear();
        adapter.clear();
        for (ChatChatter chatter : chatters) {
            members.add(chatter);
            adapter.add(ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_WITH_ALIAS));
        }
    }

    private void onPicked(Chatter chatter) {
        String loginUserId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        // A null login user id is reported as an empty string.
        MessageHitPoint.Companion.reportNoticeChoice(false, chatter.getId(), loginUserId == null ? "" : loginUserId);
        // Only one chatter is ever returned, wrapped in an ArrayList so that putExtra takes it as
        // a Serializable.
        ArrayList<Chatter> picked = new ArrayList<>();
        picked.add(chatter);
        Intent result = new Intent();
        result.putExtra(KEY_CHATTERS_INFO, picked);
        // The result is set before finish so that it reaches the activity that opened this one for
        // a result.
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
