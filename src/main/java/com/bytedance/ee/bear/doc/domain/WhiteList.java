/*
 * Decides whether a URL's host, port and path match one of a growing list of regular expressions.
 * The list is seeded from Domains.domainPatterns and extended at runtime. Each regex source string
 * is kept beside its compiled Pattern, so the same source is never added twice. isWhiteListed
 * builds a host[:port]path string and asks matchesHost to try each pattern from the start of the
 * host and from each position just after a dot.
 */
package com.bytedance.ee.bear.doc.domain;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WhiteList {

    /**
     * Parallel to patternSources: same order, one compiled entry per source string.
     */
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<String> patternSources = new ArrayList<>();

    public WhiteList() {
        for (String pattern : Domains.domainPatterns) {
            patternSources.add(pattern);
            patterns.add(Pattern.compile(pattern));
        }
    }

    /**
     * The domain is escaped into a literal and joined to the path with "/", so
     * addPattern("example.com", null) stores example\.com/. The path is used as regex text as
     * given, and a source already present is ignored.
     */
    public void addPattern(String domain, @Nullable String path) {
        String pattern = buildPattern(domain, path);
        if (!patternSources.contains(pattern)) {
            patternSources.add(pattern);
            patterns.add(Pattern.compile(pattern));
        }
    }

    /**
     * A pattern that fails to compile is logged and ends the loop; patterns earlier in the list
     * stay added.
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
        if (!uri.isHierarchical()) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        String path = uri.getPath();
        String target = host + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + (path == null ? "" : path);
        for (Pattern it : patterns) {
            // The match must start at the host or one of its subdomain boundaries and cover the whole host.
            if (matchesHost(it, target, host.length())) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesHost(Pattern pattern, String target, int hostLength) {
        Matcher matcher = pattern.matcher(target);
        // For target a.example.com/x the host length is 13, so offsets 0 and 2 are tried. At 2 the
        // pattern example\.com/ matches through offset 14, past the host end, so the URL passes. A
        // match that ends inside the host, like example\.c ending at 11, is rejected.
        for (int i = 0; i < hostLength; i++) {
            if (i == 0 || target.charAt(i - 1) == '.') {
                matcher.region(i, target.length());
                if (matcher.lookingAt() && matcher.end() >= hostLength) {
                    return true;
                }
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
        builder.append(hostName.replace(".", "\\."));
        builder.append("/");
        builder.append(path);

        return builder.toString();
    }
}
