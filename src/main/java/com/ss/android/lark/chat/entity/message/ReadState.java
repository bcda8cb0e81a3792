package com.ss.android.lark.chat.entity.message;

import com.ss.android.diff.Diffable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Read and unread counts stay at READ_STATE_UNINIT (-1) until set.
 */
public class ReadState implements Diffable<ReadState>, Serializable {
    public static final int READ_STATE_UNINIT = -1;

    private List<String> readUsers = new ArrayList<>();
    private List<String> unReadUsers = new ArrayList<>();
    private int readCount = READ_STATE_UNINIT;
    private int unReadCount = READ_STATE_UNINIT;

    public List<String> getReadUsers() {
        return readUsers;
    }

    /**
     * Copies into the list this object owns; null just empties it. The getters hand out that same
     * list.
     */
    public void setReadUsers(List<String> readUsers) {
        this.readUsers.clear();
        if (readUsers != null) {
            this.readUsers.addAll(readUsers);
        }
    }

    public List<String> getUnReadUsers() {
        return unReadUsers;
    }

    public void setUnReadUsers(List<String> unReadUsers) {
        this.unReadUsers.clear();
        if (unReadUsers != null) {
            this.unReadUsers.addAll(unReadUsers);
        }
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Equality looks only at the set of read users, so order and duplicates are ignored. Counts
     * and unread users play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ReadState)) {
            return false;
        }
        ReadState target = (ReadState) obj;
        return new HashSet<>(readUsers).equals(new HashSet<>(target.readUsers));
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (String user : readUsers) {
            hash += user.hashCode();
        }
        return hash;
    }

    @Override
    public boolean isItemSame(ReadState other) {
        return true;
    }

    @Override
    public boolean isContentSame(ReadState other) {
        if (other == null) {
            return false;
        }
        return new HashSet<>(readUsers).equals(new HashSet<>(other.readUsers));
    }

    /**
     * Stricter than equals: read and unread counts must also match, and each of this object's read
     * users must be in the other's list.
     */
    public boolean exactlyCompare(Object object) {
        if (object == null || !(object instanceof ReadState)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        ReadState other = (ReadState) object;
        if (other.readCount != readCount) {
            return false;
        }
        if (other.unReadCount != unReadCount) {
            return false;
        }
        for (String user : readUsers) {
            if (!other.readUsers.contains(user)) {
                return false;
            }
        }
        return true;
    }
}
