/*
 * Reuses the whole login screen unchanged; onCreate only calls up to SuiteLoginActivity.
 */
package com.ss.lark.signinsdk.feature;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class SuiteLoginClearTaskActivity extends SuiteLoginActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
