/*
 * Mutable bean for one choice on a vote card: its id, text, image URL, tag, link, vote count and
 * position, plus two flags. equals and hashCode cover all nine fields, so objects compare by
 * value.
 */
package com.ss.android.lark.chat.entity.vote;

public class VoteCardOption {
    private String optionId;
    private String text;
    private String imageUrl;
    private String tag;
    private String link;
    /**
     * Both flags start false. selected and voted are stored separately, and nothing here links one
     * to the other.
     */
    private boolean selected = false;
    private boolean voted = false;
    private int voteCount;
    private int index;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // VoteCardOption.
        if (o == null || getClass() != o.getClass()) return false;

        VoteCardOption that = (VoteCardOption) o;

        // Primitive fields are checked first because they are cheap. Then the five strings are
        // checked null-safely, so two nulls count as equal.
        if (selected != that.selected) return false;
        if (voted != that.voted) return false;
        if (voteCount != that.voteCount) return false;
        if (index != that.index) return false;
        if (optionId != null ? !optionId.equals(that.optionId) : that.optionId != null)
            return false;
        if (text != null ? !text.equals(that.text) : that.text != null)
            return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (tag != null ? !tag.equals(that.tag) : that.tag != null)
            return false;
        return link != null ? link.equals(that.link) : that.link == null;

    }

    @Override
    public int hashCode() {
        // Booleans add 1 or 0, and ints are added as they are. An option with every field at its
        // default hashes to 0, and one that differs only by index 1 hashes to 1. Every field feeds
        // the hash, so changing an option after adding it to a hash-based collection means it can
        // no longer be found there.
        int result = optionId != null ? optionId.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + (voted ? 1 : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + voteCount;
        result = 31 * result + index;
        return result;
    }
}
