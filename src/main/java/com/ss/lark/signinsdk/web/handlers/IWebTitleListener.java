/*
 * Receives title-bar updates; onTitleBackgroundChange gets a color string prefixed with "#".
 */
package com.ss.lark.signinsdk.web.handlers;

public interface IWebTitleListener {
    public void onTitleChange(String s);

    public void onTitleBackgroundChange(String color);

    public void onProgressChange(int currentProgress);
}
