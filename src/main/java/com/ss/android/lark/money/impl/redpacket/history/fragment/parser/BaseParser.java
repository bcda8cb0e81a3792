/*
 * Turns red packet history items into display view objects: convert walks the list in order and
 * fills one RedPacketHistoryItemVO per item. Time and amount formatting are shared here, while
 * avatar key, name and description come from the three abstract hooks that each subclass supplies.
 * The chatter name service is fetched whenever an instance is created, so subclasses can use it
 * from those hooks.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.parser;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryItem;
import com.ss.android.lark.money.impl.redpacket.history.fragment.vo.RedPacketHistoryItemVO;
import com.ss.android.lark.money.impl.util.MoneyFormatUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseParser implements IParser {
    protected static final String TAG = "BaseParser";
    protected IChatterNameService chatterNameService;
    // 日期格式转换器
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    {
        // This runs before any subclass constructor body, so chatterNameService is already set by
        // the time convert calls resolveName.
        chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
    }

    @Override
    public List<RedPacketHistoryItemVO> convert(List<RedPacketHistoryItem> items) {
        List<RedPacketHistoryItemVO> result = new ArrayList<>();
        // An empty input yields a new empty list rather than the list that was passed in.
        if (CollectionUtils.isEmpty(items)) return result;
        for (RedPacketHistoryItem item : items) {
            RedPacketHistoryItemVO vo = new RedPacketHistoryItemVO();
            vo.id = item.id;
            vo.avatarKey = resolveAvatarKey(item);
            vo.time = formatTime(item);
            vo.amount = formatAmount(item);
            vo.name = resolveName(item);
            vo.description = resolveDescription(item);
            result.add(vo);
        }
        return result;
    }

    private String formatTime(RedPacketHistoryItem item) {
        // item.time is in seconds and Date takes milliseconds; the pattern keeps only month and
        // day, so a time on 5 March shows as 03-05.
        return dateFormat.format(new Date(item.time * 1000L));
    }

    private String formatAmount(RedPacketHistoryItem item){
        // item.amount is in hundredths: 1234 becomes 12.34 before formatPlain, and then the money
        // label string is appended.
        return MoneyFormatUtil.formatPlain(item.amount * 0.01) + UIHelper.getString(R.string.Lark_Legacy_DetailMoneyLabel);
    }

    protected abstract String resolveAvatarKey(RedPacketHistoryItem item);
    protected abstract String resolveName(RedPacketHistoryItem item);
    protected abstract String resolveDescription(RedPacketHistoryItem item);
}
