/*
 * Hosts the user's own page at the route "/mine/entry". On creation it sets the activity layout
 * and places a new LarkMineFragment into its container with a single replace transaction, which
 * also swaps out any fragment already there.
 */
package com.ss.android.lark.mine.index;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

@Route("/mine/entry")
public class LarkMineActivity extends BaseFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        LarkMineFragment mineFragment = new LarkMineFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mine_entry_container, mineFragment);
        transaction.commit();
    }
}
