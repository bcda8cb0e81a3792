/*
 * Defines how a title bar and its actions cooperate: the bar builds a view for each Action through
 * createView, and the action then hooks its own events onto that view in bindView. BaseAction
 * answers every Action method with an empty value, and its subclasses add one kind of content
 * each: an image resource or Drawable, text with color and gravity, or a ready-made view. setTitle
 * and clear act on the bar itself.
 */
package com.ss.android.lark.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.view.Gravity;
import android.view.View;

public interface IActionTitlebar {
    /**
     * 标题栏上用于承载Action的viewWrapper
     *
     * @return View
     */
    View createView(Action action);

    /**
     * 设置标题栏的Text标题
     *
     * @param title 标题
     */
    void setTitle(CharSequence title);

    /**
     * 清除标题栏上的Action
     */
    void clear();

    /**
     * Action的行为集合
     */
    interface Action {
        /**
         * 绑定指定实例的view，用于设置点击以及其他事件
         *
         * @param view 实例化的view
         */
        void bindView(View view);

        /**
         * Action对应的图标
         *
         * @return 图片
         */
        int getImageRes();

        /**
         * Action对应的标题
         *
         * @return 标题
         */
        String getTitle();

        /**
         * Action的padding值
         *
         * @return padding
         */
        int getPadding();
    }

    /**
     * Returns null title, image resource 0 and padding 0, and bindView does nothing, so a subclass
     * overrides only what it carries.
     */
    class BaseAction implements Action {

        /**
         * Caller-supplied value for telling actions apart; no code in these classes reads it.
         */
        private Object tag;

        /**
         * The return type is Action, so a chain after setTag reaches only Action methods, not the
         * subclass getters.
         */
        public Action setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public void bindView(View view) {
        }

        /** The action's tap, as the chat window's title bar runs it; nothing by default. */
        public void performAction(View view) {
        }

        @Override
        public int getImageRes() {
            return 0;
        }

        @Override
        public int getPadding() {
            return 0;
        }
    }

    /**
     * Built from either a resource id or a Drawable; the other field stays 0 or null, and 0
     * matches BaseAction's no-image value.
     */
    class ImageAction extends BaseAction {

        private int imageRes;
        private Drawable drawable;

        public ImageAction(int imageRes) {
            this.imageRes = imageRes;
        }

        public ImageAction(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getImageRes() {
            return imageRes;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }


    class TextAction extends BaseAction {
        private final String text;
        /**
         * The shorter constructors leave white text and centred gravity. getTextColor returns the
         * stored number as given, with no resource lookup.
         */
        private int textColor = Color.WHITE;
        private int gravity = Gravity.CENTER;

        public TextAction(String text) {
            this.text = text;
        }

        public TextAction(String text, @ColorRes int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        public TextAction(String text, @ColorRes int textColor, int gravity) {
            this.text = text;
            this.textColor = textColor;
            this.gravity = gravity;
        }

        /**
         * The text is exposed through getTitle, so code that reads Action titles sees it.
         */
        @Override
        public String getTitle() {
            return text;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getGravity() {
            return gravity;
        }
    }

    /**
     * getView returns the same view that was passed in.
     */
    class ViewAction extends BaseAction {

        private View view;

        public ViewAction(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
