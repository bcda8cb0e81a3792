package com.ss.android.lark.search.service.entity;

/**
 * What the user picked from the hits of a query: the rank of the pick (content), the kind of
 * entity (type) and its id.
 */
public class Feedback {
    private int content;
    private int type;
    private String id;

    public Feedback(int content, int type, String id) {
        this.content = content;
        this.type = type;
        this.id = id;
    }

    public int getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Feedback)) {
            return false;
        }
        Feedback other = (Feedback) o;
        return content == other.content && type == other.type
                && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        int result = content;
        result = 31 * result + type;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }
}
