/*
 * Builds an editing screen inside a given FrameLayout: the constructor adds the canvas view
 * holding the picture, then a bar of five equal-width text buttons over its bottom edge, and
 * reports the enter event. Draw and Crop switch the canvas mode on and off, and Undo asks the
 * canvas to drop a stroke. Cancel and Done both go through end, which calls the host's callback at
 * most once, with null or with the rendered picture. Each action is also reported through
 * HitPointHelper, and release takes the views out of the container again.
 */
package com.ss.android.photoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.photoeditor.base.IPhotoEditor;
import com.ss.android.photoeditor.hitpoint.HitPointHelper;
import com.ss.android.photoeditor.view.EditorCanvasView;

/**
 * Edits one picture inside a container of the host's screen: the picture fills the container, a
 * bar at the bottom switches between drawing and cropping, undoes the last stroke, and ends the
 * session with the edited picture (Done) or without one (Cancel).
 */
public class PhotoEditor implements IPhotoEditor {

    /**
     * Set as tags on the bar's buttons, so each button can be looked up in the container with
     * findViewWithTag.
     */
    public static final String TAG_CANCEL = "photo_editor_cancel";
    public static final String TAG_DRAW = "photo_editor_draw";
    public static final String TAG_CROP = "photo_editor_crop";
    public static final String TAG_UNDO = "photo_editor_undo";
    public static final String TAG_DONE = "photo_editor_done";

    private final Activity activity;
    private final FrameLayout container;
    private final HitPointHelper hitPoint;
    private EditorCanvasView canvasView;
    private LinearLayout toolbar;
    private IOnEndEditCallback endEditCallback;
    private boolean ended;

    private PhotoEditor(Builder builder) {
        this.activity = builder.activity;
        this.container = builder.container;
        this.hitPoint = new HitPointHelper(builder.statisticsProvider);
        this.canvasView = new EditorCanvasView(activity, builder.bitmap);
        // The canvas goes in first and the bar second; a FrameLayout draws later children on top,
        // so the bar stays over the picture.
        container.addView(canvasView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = buildToolbar();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        container.addView(toolbar, lp);
        hitPoint.send(HitPointHelper.EVENT_ENTER);
    }

    private LinearLayout buildToolbar() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // Translucent black, so the picture shows faintly behind the bar.
        bar.setBackgroundColor(0xCC000000);
        addButton(bar, TAG_CANCEL, android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitPoint.send(HitPointHelper.EVENT_CANCEL);
                end(null);
            }
        });
        addButton(bar, TAG_DRAW, R.string.photo_editor_draw, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMode(EditorCanvasView.MODE_DRAW);
                hitPoint.send(HitPointHelper.EVENT_DRAW);
            }
        });
        addButton(bar, TAG_CROP, R.string.photo_editor_crop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMode(EditorCanvasView.MODE_CROP);
                hitPoint.send(HitPointHelper.EVENT_CROP);
            }
        });
        addButton(bar, TAG_UNDO, R.string.photo_editor_undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The undo event is reported only when the canvas returns true.
                if (canvasView.undo()) {
                    hitPoint.send(HitPointHelper.EVENT_UNDO);
                }
            }
        });
        addButton(bar, TAG_DONE, android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stroke count is read before render and is sent as the done event's one
                // parameter.
                hitPoint.send(HitPointHelper.EVENT_DONE, "stroke_count", canvasView.getStrokeCount());
                end(canvasView.render());
            }
        });
        return bar;
    }

    private void addButton(LinearLayout bar, String tag, int textRes, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setTag(tag);
        button.setText(textRes);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // Twelve density-independent pixels on every side, e.g. 36px on a screen of density 3.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 gives each of the five buttons an equal share of the bar's width.
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void toggleMode(int mode) {
        // Pressing the active mode's button again turns it off: Draw while drawing goes to
        // MODE_NONE, and Draw while cropping goes to drawing.
        canvasView.setMode(canvasView.getMode() == mode ? EditorCanvasView.MODE_NONE : mode);
    }

    private void end(Bitmap result) {
        if (ended) {
            return;
        }
        // This is set even when no callback is registered. After Cancel a later Done does nothing,
        // and a callback set afterwards never hears of the first end.
        ended = true;
        if (endEditCallback != null) {
            endEditCallback.onEndEdit(result);
        }
    }

    @Override
    public IPhotoEditor setOnEndEditCallback(IOnEndEditCallback callback) {
        this.endEditCallback = callback;
        return this;
    }

    @Override
    public void release() {
        // A second release finds canvasView null and only clears the callback again.
        if (canvasView != null) {
            container.removeView(canvasView);
            container.removeView(toolbar);
            canvasView = null;
            toolbar = null;
        }
        endEditCallback = null;
    }

    public static class Builder {
        private Activity activity;
        private FrameLayout container;
        private Bitmap bitmap;
        private HitPointHelper.IStatisticsProvider statisticsProvider;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setStatisticsProvider(HitPointHelper.IStatisticsProvider provider) {
            this.statisticsProvider = provider;
            return this;
        }

        /**
         * Needs the activity, the container and the picture.
         */
        public PhotoEditor build() {
            // The statistics provider may be left unset; HitPointHelper then drops every event.
            if (activity == null || container == null || bitmap == null) {
                throw new IllegalStateException("PhotoEditor needs an activity, a container and a bitmap");
            }
            return new PhotoEditor(this);
        }
    }
}
