/*
 * A mutable, serializable record of one contact request. The setters take boxed Long and Boolean
 * values and turn null into 0 or false, so the getters always return primitives. Status and Type
 * map to and from the SDK's numbers through forNumber.
 */
package com.ss.android.lark.contact.service;

import java.io.Serializable;

/**
 * A request to become contacts (or to join a chat): who asked, when, with what message, and
 * whether it was read and handled. Status and type carry the numbers of the SDK's enums.
 */
public class ChatApplication implements Serializable {
    private String id;
    /**
     * A stored 0 also stands for a missing time, because setApplyTime maps null to 0.
     */
    private long applyTime;
    private String chatId;
    private ExternalContactSummary externalContactSummary;
    private String extraMessage;
    private long processedTime;
    private boolean read;
    /**
     * Stays null until set, and also holds null when forNumber met a number it does not know.
     */
    private Status status;
    private Type type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Long applyTime) {
        // Unboxing a null Long would throw a NullPointerException. For example, setApplyTime(null)
        // leaves getApplyTime() at 0 instead.
        this.applyTime = applyTime == null ? 0 : applyTime;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public ExternalContactSummary getExternalContactSummary() {
        return externalContactSummary;
    }

    public void setExternalContactSummary(ExternalContactSummary externalContactSummary) {
        this.externalContactSummary = externalContactSummary;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public long getProcessedTime() {
        return processedTime;
    }

    public void setProcessedTime(Long processedTime) {
        this.processedTime = processedTime == null ? 0 : processedTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(Boolean read) {
        // A null Boolean counts as unread: read != null is checked first and short-circuits before
        // the unboxing.
        this.read = read != null && read;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Status {
        PENDING(0), AGREED(1), DELETED(2);

        /**
         * The SDK's number is kept apart from ordinal(), so reordering the constants does not
         * change the mapping.
         */
        private final int number;

        Status(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Null for a number the SDK's enum does not have.
         */
        public static Status forNumber(int number) {
            // A linear scan over the three constants. For example, forNumber(1) gives AGREED and
            // forNumber(5) gives null.
            for (Status status : values()) {
                if (status.number == number) {
                    return status;
                }
            }
            return null;
        }
    }

    public enum Type {
        FRIEND(1);

        private final int number;

        Type(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * The same lookup as Status.forNumber. With FRIEND the only constant, any number other
         * than 1 gives null.
         */
        public static Type forNumber(int number) {
            for (Type type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            return null;
        }
    }
}
