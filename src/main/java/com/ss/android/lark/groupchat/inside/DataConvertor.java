/*
 * Converts between ChatterViewData and ChatterSelectBean in both directions, for single items and
 * for lists. The two single-item methods copy the same sixteen properties one by one, and work
 * status is not among them. The list methods map each element in order and never return null.
 */
package com.ss.android.lark.groupchat.inside;

import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DataConvertor {

    /**
     * A null or empty input gives a new empty list.
     */
    public static List<ChatterSelectBean> toSelectBeans(List<ChatterViewData> datas) {
        List<ChatterSelectBean> chatterSelectBeans = new ArrayList<>();
        if (CollectionUtils.isEmpty(datas)) {
            return chatterSelectBeans;
        }
        for (ChatterViewData data : datas) {
            // A null element becomes a null entry, because toSelectBean maps null to null, so the
            // output always has the same size and order as the input.
            chatterSelectBeans.add(toSelectBean(data));
        }
        return chatterSelectBeans;
    }

    public static ChatterSelectBean toSelectBean(ChatterViewData data) {
        // A null input gives null rather than an empty bean.
        if (data == null) {
            return null;
        }
        ChatterSelectBean selectBean = new ChatterSelectBean();
        selectBean.setId(data.getId());
        selectBean.setAvatarKey(data.getAvatarKey());
        selectBean.setName(data.getName());
        selectBean.setDescription(data.getDescription());
        selectBean.setNameHighLights(data.getNameHighLights());
        selectBean.setDescHighLights(data.getDescHighLights());
        // The selection state goes across too, so the bean reflects whether the row was picked and
        // whether it could be.
        selectBean.setSelected(data.isSelected());
        selectBean.setSelectable(data.isSelectable());
        selectBean.setCrossTenant(data.isCrossTenant());
        selectBean.setChatterType(data.getChatterType());
        selectBean.setChatterDescription(data.getChatterDescription());
        selectBean.setRegistered(data.isRegistered());
        selectBean.setWithBotTag(data.getWithBotTag());
        selectBean.setInContacts(data.isInContacts());
        selectBean.setCanJoinGroup(data.isCanJoinGroup());
        selectBean.setTenantId(data.getTenantId());
        return selectBean;
    }

    /**
     * This is the reverse of toSelectBeans, with the same rules: a null or empty input gives an
     * empty list, and null elements stay null.
     */
    public static List<ChatterViewData> toViewDataList(List<ChatterSelectBean> selectBeans) {
        List<ChatterViewData> viewDatas = new ArrayList<>();
        if (CollectionUtils.isEmpty(selectBeans)) {
            return viewDatas;
        }
        for (ChatterSelectBean bean : selectBeans) {
            viewDatas.add(toViewData(bean));
        }
        return viewDatas;
    }

    public static ChatterViewData toViewData(ChatterSelectBean bean) {
        if (bean == null) {
            return null;
        }
        // These are the same sixteen properties as toSelectBean, in the same order, so the two
        // methods mirror each other.
        ChatterViewData chatterViewData = new ChatterViewData();
        chatterViewData.setId(bean.getId());
        chatterViewData.setAvatarKey(bean.getAvatarKey());
        chatterViewData.setName(bean.getName());
        chatterViewData.setDescription(bean.getDescription());
        chatterViewData.setNameHighLights(bean.getNameHighLights());
        chatterViewData.setDescHighLights(bean.getDescHighLights());
        chatterViewData.setSelected(bean.isSelected());
        chatterViewData.setSelectable(bean.isSelectable());
        chatterViewData.setCrossTenant(bean.isCrossTenant());
        chatterViewData.setChatterType(bean.getChatterType());
        chatterViewData.setChatterDescription(bean.getChatterDescription());
        chatterViewData.setRegistered(bean.isRegistered());
        chatterViewData.setWithBotTag(bean.getWithBotTag());
        chatterViewData.setInContacts(bean.isInContacts());
        chatterViewData.setCanJoinGroup(bean.isCanJoinGroup());
        chatterViewData.setTenantId(bean.getTenantId());
        return chatterViewData;
    }
}
