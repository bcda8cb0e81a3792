/*
 * Routes a source object to one of several registered transformers. Callers register transformers
 * under keys with putTransformer. transform then asks the key extractor for the source's key,
 * looks that key up in the map and runs the transformer it finds. Each step returns null rather
 * than throwing when a piece is missing.
 */
package com.ss.android.lark.chat.service.dto.message;

import android.support.annotation.Nullable;

import com.ss.android.lark.chat.dto.message.IModelTransformer;

import java.util.HashMap;
import java.util.Map;

public class ModelTransformers<Key, Source, Target> {
    Map<Key, IModelTransformer<Source, Target>> transformers = new HashMap<>();
    IModelKey<Key, Source> keyExtractor;

    public ModelTransformers() {
    }

    /**
     * Only this constructor sets the extractor; without it, transform and getTransformerForSource
     * always return null.
     */
    public ModelTransformers(IModelKey<Key, Source> keyExtractor) {
        this();
        this.keyExtractor = keyExtractor;
    }

    public void putTransformer(Key key, IModelTransformer transformer) {
        // HashMap put: registering a second transformer under an existing key replaces the first.
        this.transformers.put(key, transformer);
    }

    @Nullable
    public IModelTransformer<Source, Target> getTransformer(Key key) {
        return this.transformers.get(key);
    }

    @Nullable
    public IModelTransformer<Source, Target> getTransformerForSource(Source source) {
        if (this.keyExtractor != null) {
            return this.getTransformer(this.keyExtractor.extractKey(source));
        }
        return null;
    }

    @Nullable
    public Target transform(Source source) {
        if (this.keyExtractor != null) {
            return this.transformWithKey(keyExtractor.extractKey(source), source);
        }
        return null;
    }

    public Target transformWithKey(Key key, Source source) {
        IModelTransformer<Source, Target> transformer = transformers.get(key);
        if (transformer != null) {
            // A null result may mean there is no transformer for the key, or a transformer that
            // itself returned null; callers cannot tell which.
            return transformer.transform(source);
        }
        return null;
    }

    public interface IModelKey<Key, Source> {
        Key extractKey(Source source);
    }
}
