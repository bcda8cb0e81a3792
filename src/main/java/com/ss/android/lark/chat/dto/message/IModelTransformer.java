/*
 * Generic one-method conversion from a source model to a target model.
 */
package com.ss.android.lark.chat.dto.message;

public interface IModelTransformer<Source,Target> {
    Target transform(Source source);
}
