/*
 * Parsed content of a vote card: a title, keyword list, minimum and maximum choice counts, and its
 * options. Both lists start empty, not null, and the getters return the live lists.
 */
package com.ss.android.lark.chat.entity.vote;

import java.util.ArrayList;
import java.util.List;

public class VoteCardRichTextBean {
    private List<String> keywords = new ArrayList<>();
    private String title;
    private int minCount;
    private int maxCount;
    private List<VoteCardOption> options = new ArrayList<>();

    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * Unlike addOption, this adds null as well.
     */
    public void addKeyword(String keyword) {
        this.keywords.add(keyword);
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<VoteCardOption> getOptions() {
        return options;
    }

    /**
     * Null options are dropped quietly, so the options list never holds null.
     */
    public void addOption(VoteCardOption option) {
        if (option == null) {
            return;
        }
        this.options.add(option);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
