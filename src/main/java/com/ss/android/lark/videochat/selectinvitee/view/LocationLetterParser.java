/*
 * Builds the quick-sidebar letter index for a member list, and records in a static map, shared
 * through its getter, the row position where each upper-cased letter first appears.
 */
package com.ss.android.lark.videochat.selectinvitee.view;

import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationLetterParser {
    private static HashMap<String, Integer> letterPositions = new HashMap<>();

    /**
     * The map is cleared first, so it reflects only the last list. Select-all rows count as
     * positions but add no letter: [select-all, 'a', 'A', 'b'] gives [A, B] with A→1 and B→3.
     */
    public static List<String> buildLetterList(List<InviteSelectBean> list) {
        letterPositions.clear();
        int position = 0;
        List<String> letters = new ArrayList<>();
        for (InviteSelectBean item : list) {
            if (item.getSelectAllFlag()) {
                position++;
                continue;
            }

            String letter = String.valueOf(item.getLetter());
            if (!letterPositions.containsKey(letter.toUpperCase())) {
                letterPositions.put(letter.toUpperCase(), position);
                letters.add(letter.toUpperCase());
            } else {
                if (!letters.contains(letter.toUpperCase())) {
                    letters.add(letter.toUpperCase());
                }
            }
            position++;
        }
        return letters;
    }

    public static Map<String, Integer> getLetterPositions() {
        return letterPositions;
    }
}
