package com.ss.lark.signinsdk.base.mvp;

/**
 * The data side of a sign-in screen.
 */
public interface IModel {
    void create();

    void destroy();
}
