/*
 * Wires the views of InVideoChatActivity for ButterKnife. The constructor looks up each id in
 * source, casts the view and stores it in the activity's package-visible field. It then attaches
 * click listeners that forward to the activity's handlers. Each clickable view is also kept in a
 * private field so that unbind can detach its listener; unbind then clears every field it set and
 * may run only once.
 */
package com.ss.android.vc.business.zoom.inmeeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ss.android.vc.R;

public class InVideoChatActivity_ViewBinding<T extends InVideoChatActivity> implements Unbinder {
  protected T target;

  private View imageviewSwitchCamera;

  private View imageviewCameraOff;

  private View textviewCameraOff;

  private View imageviewHangUp;

  private View imageviewMicOff;

  private View textviewMicOff;

  @UiThread
  public InVideoChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageview_switch_camera, "field 'mSwitchCameraImg' and method 'clickSwitchCamera'");
    target.mSwitchCameraImg = Utils.castView(view, R.id.imageview_switch_camera, "field 'mSwitchCameraImg'", ImageView.class);
    imageviewSwitchCamera = view;
    // Each listener is ButterKnife's DebouncingOnClickListener, whose doClick forwards to the
    // target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSwitchCamera(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_camera_off, "field 'cameraOffImageView' and method 'clickCamera'");
    target.cameraOffImageView = Utils.castView(view, R.id.imageview_camera_off, "field 'cameraOffImageView'", ImageView.class);
    imageviewCameraOff = view;
    // The camera image and text both call clickCamera, so a tap on either toggles the camera once;
    // the mic pair below works the same way with clickMic.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCamera(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_camera_off, "field 'cameraOffTextView' and method 'clickCamera'");
    target.cameraOffTextView = Utils.castView(view, R.id.textview_camera_off, "field 'cameraOffTextView'", TextView.class);
    textviewCameraOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCamera(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_hang_up, "field 'hangUpImageView' and method 'clickHangup'");
    target.hangUpImageView = Utils.castView(view, R.id.imageview_hang_up, "field 'hangUpImageView'", ImageView.class);
    imageviewHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHangup(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_mic_off, "field 'micOffImageView' and method 'clickMic'");
    target.micOffImageView = Utils.castView(view, R.id.imageview_mic_off, "field 'micOffImageView'", ImageView.class);
    imageviewMicOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMic(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_mic_off, "field 'micOffTextView' and method 'clickMic'");
    target.micOffTextView = Utils.castView(view, R.id.textview_mic_off, "field 'micOffTextView'", TextView.class);
    textviewMicOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMic(v);
      }
    });
    // These two views are bound without listeners, so unbind only nulls them.
    target.controlLayer = Utils.findRequiredViewAsType(source, R.id.layout_in_meeting, "field 'controlLayer'", ViewGroup.class);
    target.chatTimerView = Utils.findRequiredViewAsType(source, R.id.textview_timer, "field 'chatTimerView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitchCameraImg = null;
    target.cameraOffImageView = null;
    target.cameraOffTextView = null;
    target.hangUpImageView = null;
    target.micOffImageView = null;
    target.micOffTextView = null;
    target.controlLayer = null;
    target.chatTimerView = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    imageviewSwitchCamera.setOnClickListener(null);
    imageviewSwitchCamera = null;
    imageviewCameraOff.setOnClickListener(null);
    imageviewCameraOff = null;
    textviewCameraOff.setOnClickListener(null);
    textviewCameraOff = null;
    imageviewHangUp.setOnClickListener(null);
    imageviewHangUp = null;
    imageviewMicOff.setOnClickListener(null);
    imageviewMicOff = null;
    textviewMicOff.setOnClickListener(null);
    textviewMicOff = null;

    this.target = null;
  }
}
