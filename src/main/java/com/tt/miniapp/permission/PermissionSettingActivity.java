/*
 * Builds its whole view in code: one switch for each BrandPermission value, in enum order, labeled
 * with that permission's scope. Each switch starts from the stored grant and writes every toggle
 * straight back through BrandPermissionUtils, so the screen has no separate save step.
 */
package com.tt.miniapp.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.tt.miniapphost.permission.BrandPermissionUtils;

/**
 * The running app's permissions (user info, location, address, camera, recording), each on a switch
 * the user can turn off and on again.
 */
public class PermissionSettingActivity extends Activity {

    public static Intent genIntent(Context context) {
        return new Intent(context, PermissionSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (final BrandPermissionUtils.BrandPermission permission : BrandPermissionUtils.BrandPermission.values()) {
            Switch row = new Switch(this);
            row.setText(permission.getScope());
            // The checked state is set before the listener is attached, so this initial value is
            // not written back as if the user had changed it.
            row.setChecked(BrandPermissionUtils.isGranted(permission));
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The loop variable is final and captured, so each switch updates only its own
                    // scope.
                    BrandPermissionUtils.setPermission(permission.getScope(), isChecked);
                }
            });
            root.addView(row);
        }
        setContentView(root);
    }
}
