/*
 * An empty activity that adds nothing to BaseFragmentActivity.
 */
package com.ss.android.lark.mine.setting.password.verify;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;

public class VerifyPhoneNumberActivity extends BaseFragmentActivity {
}
