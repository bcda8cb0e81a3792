package com.bytedance.ee.bear.doc.comment;

/**
 * Base class of document and sheet spans.
 */
public class FileSpan extends AbsSpan {

}
