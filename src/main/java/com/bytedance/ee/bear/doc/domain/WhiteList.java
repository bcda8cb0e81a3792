package com.bytedance.ee.bear.doc.domain;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Starts from Domains.domainPatterns. patternSources holds the source text of each pattern so
 * duplicates are detected by string.
 */
public class WhiteList {

    private final List<Pattern> patterns = new ArrayList<>();
    private final List<String> patternSources = new ArrayList<>();

    public WhiteList() {
        for (String pattern : Domains.domainPatterns) {
            patternSources.add(pattern);
            patterns.add(Pattern.compile(pattern));
        }
    }

    public void addPattern(String domain, @Nullable String path) {
        String pattern = buildPattern(domain, path);
        // The same domain and path added twice compile only once.
        if (!patternSources.contains(pattern)) {
            patternSources.add(pattern);
            patterns.add(Pattern.compile(pattern));
        }
    }

    /**
     * A pattern that fails to compile ends the loop; patterns before it in the list stay added,
     * and later ones are skipped.
     */
    public void addPatterns(@NonNull List<String> patterns) {
        try {
            for (String pattern : patterns) {
                if (!patternSources.contains(pattern)) {
                    patternSources.add(pattern);
                    this.patterns.add(Pattern.compile(pattern));
                }
            }
        } catch (Exception e) {
            Log.logError("WhiteList", "mergePatterns: ", e);
        }
    }

    public boolean isWhiteListed(String url) {
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: are never whitelisted, whatever the patterns say.
        if (!uri.isHierarchical()) {
            return false;
        }
        for (Pattern it : patterns) {
            // find() matches anywhere in the URL, not only at the host.
            if (it.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    private String buildPattern(String hostName, @Nullable String path) {
        if (null == path) {
            path = "";
        }

        //noinspection StringBufferReplaceableByString
        StringBuilder builder = new StringBuilder();
        // Only dots are escaped; the path is used as regex as given. For example, "a.b" and "c"
        // give a\.b/c.
        builder.append(hostName.replace(".", "\\."));
        builder.append("/");
        builder.append(path);

        return builder.toString();
    }
}
