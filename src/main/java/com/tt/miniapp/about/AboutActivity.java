/*
 * Shows a centred column with the app icon and, below it, the app's name, id and version from the
 * intent extras, each on its own line.
 */
package com.tt.miniapp.about;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.miniapphost.host.HostDependManager;

/**
 * About a mini app: its icon, name, id and version.
 */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(this);
        // 160 by 160 pixels, since LayoutParams take pixels.
        root.addView(icon, new LinearLayout.LayoutParams(160, 160));
        String iconUrl = getIntent().getStringExtra("appIcon");
        // The icon is loaded through the host's image loader only when an "appIcon" extra is
        // present.
        if (iconUrl != null) {
            HostDependManager.getInst().loadImage(this, icon, Uri.parse(iconUrl));
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra("appName") + "\n" + getIntent().getStringExtra("appid")
                + "\n" + getIntent().getStringExtra("appVersion"));
        root.addView(text);
        setContentView(root);
    }
}
