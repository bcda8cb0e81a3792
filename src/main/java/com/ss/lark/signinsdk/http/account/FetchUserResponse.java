/*
 * Holds the answer as two fields, the signed-in flag and the user, with plain getters and setters
 * named after the fields as spelled. LoggedUser carries only an id and a name.
 */
package com.ss.lark.signinsdk.http.account;

import com.ss.android.lark.http.model.BaseResponseModel;

/**
 * Whether a session is signed in, and as which user.
 */
public class FetchUserResponse extends BaseResponseModel {
    private boolean is_logged;
    /**
     * Nothing here ties this field to is_logged, and it is null until it is set.
     */
    private LoggedUser user;

    public boolean isIs_logged() {
        return is_logged;
    }

    public void setIs_logged(boolean is_logged) {
        this.is_logged = is_logged;
    }

    public LoggedUser getUser() {
        return user;
    }

    public void setUser(LoggedUser user) {
        this.user = user;
    }

    public static class LoggedUser {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
