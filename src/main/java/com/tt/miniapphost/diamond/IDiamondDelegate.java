package com.tt.miniapphost.diamond;

/** A host hook into the runtime's plugin loading; the host may give none. */
public interface IDiamondDelegate {
}
