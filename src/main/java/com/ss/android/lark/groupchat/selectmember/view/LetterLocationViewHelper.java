/*
 * Builds the alphabet index for a member list. It keeps, in one static map shared by every caller,
 * the position of the first enabled member under each uppercase letter. Each call clears and
 * refills that map, so it always reflects the last list built.
 */
package com.ss.android.lark.groupchat.selectmember.view;

import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LetterLocationViewHelper {

    private static HashMap<String, Integer> letterIndexMap = new HashMap<>();

    /**
     * Disabled beans are skipped and do not advance pos, so positions count enabled beans only.
     * For example, a, disabled B, b, c yields letters A, B, C with positions A=0, B=1, C=2.
     * Letters keep first-seen order and are not sorted.
     */
    public static List<String> buildLetterList(List<SelectBean> beanList) {
        letterIndexMap.clear();
        List<String> ret = new ArrayList<>();
        int pos = 0;
        for (SelectBean bean : beanList) {
            if (bean.isDisabled()) {
                continue;
            }
            String startLetter = String.valueOf(bean.getIndexChar());
            if (!letterIndexMap.containsKey(startLetter.toUpperCase())) {
                letterIndexMap.put(startLetter.toUpperCase(), pos);
                ret.add(startLetter.toUpperCase());
            } else {
                if (!ret.contains(startLetter.toUpperCase())) {
                    ret.add(startLetter.toUpperCase());
                }
            }
            pos++;
        }
        return ret;
    }

    /**
     * Returns the live static map, not a copy, so a later buildLetterList call changes what an
     * earlier caller holds.
     */
    public static Map<String, Integer> getLetterIndexMap() {
        return letterIndexMap;
    }
}
