/*
 * Hosts the account and security screen. It inflates a layout with a fragment container, creates
 * AccountAndSecurityFragment with the launching intent's extras as its arguments, and swaps the
 * fragment into that container.
 */
package com.ss.android.lark.settingimpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;

public class AccountAndSecurityActivity extends BaseFragmentActivity {
    private AccountAndSecurityFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_and_security_activity);

        Bundle bundle = parseArguments(getIntent());
        mFragment = (AccountAndSecurityFragment) Fragment.instantiate(this, AccountAndSecurityFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mFragment).commit();
    }

    /**
     * Yields null for a null intent; otherwise it yields the extras, which may themselves be null
     * when the intent carried none.
     */
    private Bundle parseArguments(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }
}
