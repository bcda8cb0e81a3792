/*
 * Supplies a language string; Net.Builder passes one to OkHttpInstance.
 */
package com.bytedance.ee.bear.net;

public interface ILangProvider {
    String getLanguage();
}
