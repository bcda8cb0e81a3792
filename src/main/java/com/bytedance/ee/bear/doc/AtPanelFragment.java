/*
 * Empty support-library fragment that the at-panel view model adds into its container.
 */
package com.bytedance.ee.bear.doc;

import android.support.v4.app.Fragment;

public class AtPanelFragment extends Fragment {
}
