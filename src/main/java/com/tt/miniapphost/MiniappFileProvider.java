package com.tt.miniapphost;

import android.support.v4.content.FileProvider;

/**
 * 文件映射provider
 */
public class MiniappFileProvider extends FileProvider {
}
