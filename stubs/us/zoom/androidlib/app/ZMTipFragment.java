// Stand-in for the Zoom SDK's tip fragment (the SDK is an outside host this build does not carry): a
// dialog fragment whose view is the tip its subclass builds in onCreateTip.
package us.zoom.androidlib.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.androidlib.widget.ZMTip;

public abstract class ZMTipFragment extends DialogFragment {

    public abstract ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateTip(getContext(), inflater, savedInstanceState);
    }
}
