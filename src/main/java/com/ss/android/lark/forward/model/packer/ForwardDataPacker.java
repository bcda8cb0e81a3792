/*
 * Builds the flat item lists for the forward screen. The function entry always comes first,
 * followed by pick beans. An expand marker is added when there are more than three displayed
 * beans. All methods are static and stateless.
 */
package com.ss.android.lark.forward.model.packer;

import com.ss.android.lark.forward.bean.ExpandBean;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.FuncBean;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 构造数据
 */
public class ForwardDataPacker {

    public static List<ForwardBean> packWithExpand(
            FuncBean funcBean,
            @NotNull List<CommonPickBean> displayBeans,
            @NotNull List<CommonPickBean> unDisplayBeans,
            boolean forwardSucceed
    ) {
        List<ForwardBean> forwardBeans = new ArrayList<>();
        forwardBeans.add(funcBean);
        // Two beans give both and no marker. Five beans with forwardSucceed give all five plus
        // ExpandBean(true). Five beans without it give the first three plus ExpandBean(false). The
        // undisplayed beans are always appended after the marker.
        if (displayBeans.size() <= 3) {          // 不足3个，无展开样式
            forwardBeans.addAll(displayBeans);
        } else if (forwardSucceed) {             // 超过三个，需要展开
            forwardBeans.addAll(displayBeans);
            forwardBeans.add(new ExpandBean(true));
        } else {                                 // 前三条展示，后几条不展示
            forwardBeans.addAll(displayBeans.subList(0, 3));
            forwardBeans.add(new ExpandBean(false));
        }
        forwardBeans.addAll(unDisplayBeans);
        return forwardBeans;
    }

    /**
     * Variant with no expand logic: the function entry is followed by every bean in order.
     */
    public static List<ForwardBean> packForwardData(
            FuncBean funcBean,
            @NotNull List<CommonPickBean> commonPickBeans) {
        List<ForwardBean> forwardBeans = new ArrayList<>();
        forwardBeans.add(funcBean);
        forwardBeans.addAll(commonPickBeans);
        return forwardBeans;
    }
}
