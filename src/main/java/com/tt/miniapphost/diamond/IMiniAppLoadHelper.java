package com.tt.miniapphost.diamond;

/** A host hook into how a mini app package is loaded; the host may give none. */
public interface IMiniAppLoadHelper {
}
