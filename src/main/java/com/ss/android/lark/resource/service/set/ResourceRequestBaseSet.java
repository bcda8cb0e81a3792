/*
 * Holds the key and path of one resource request together with a request type. The constructor
 * always sets the type to BASE, and the field is protected so a subclass can assign another type.
 * Type converts between enum values and integers.
 */
package com.ss.android.lark.resource.service.set;

/**
 * 单一资源请求的基类
 */

public class ResourceRequestBaseSet {

    /**
     * 单一资源的key <p>
     */
    String key;

    String path;

    /**
     * 请求类型 <p>
     */
    protected Type type;

    public enum Type {
        BASE(0),  // 基类
        AVATAR(1); // 头像

        private int value = 0;

        private Type(int value) {
            this.value = value;
        }

        /**
         * Delegates to forNumber, so an unknown number yields BASE instead of failing. For
         * example, 7 gives BASE.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * 未知的值返回 BASE
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0:
                    return BASE;
                case 1:
                    return AVATAR;
                default:
                    return BASE;
            }
        }

        public int getNumber() {
            return value;
        }
    }

    public ResourceRequestBaseSet(String key, String path) {
        this.key = key;
        this.path = path;
        this.type = Type.BASE;
    }

    public String getKey() { return key; }

    public String getPath() { return path; }

    public Type getType() { return type; }
}
