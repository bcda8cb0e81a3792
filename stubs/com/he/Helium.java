// Stands in for the mini game engine's renderer (com.he.Helium): a plain stand-in that renders no
// frames, so flushing a record surface hands nothing to it.
package com.he;

public class Helium {
    public static void flushRecord(long recordSurface) {
    }
}
