/*
 * Shows short in-app toasts by adding a view to the Activity's content frame. It falls back to the
 * system toast when the context is not an Activity with such a frame. All view work is posted to a
 * main-thread Handler. The static toasts list holds attached toasts: display adds one, and hide or
 * the manager's sweeps remove it. show first detaches every listed toast, so a new toast replaces
 * those on screen, then builds one through makeText and displays it; each toast times itself out
 * with a delayed fade-out and then a delayed removal.
 */
package com.bytedance.ee.larkbrand.nativeMoudule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ee.larkbrand.R;
import com.tt.miniapphost.AppBrandLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LarkToastManager {
    /**
     * Shared by every caller; posting through it lets show and dismissAll be called from any
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Touched only from main-thread work: the sweeps in show and dismissAll, and display and hide.
     * Sweeps remove entries through the iterator, so the list is not modified while it is being
     * walked.
     */
    private static List<Toast> toasts = new ArrayList<>();

    private static boolean canShowCustomToast(final Context context) {
        return context instanceof Activity && Toast.getContentView((Activity) context) != null;
    }

    /**
     * 显示一个Toast弹窗
     *
     * @param text     文本内容
     * @param duration 0 为 2s, 1 为 3.5s, 其他值为毫秒数
     */
    public static void show(final Context context, final CharSequence text, final long duration, final String type) {
        if (!canShowCustomToast(context)) {  //  不支持自定义Toast时使用系统Toast
            AppBrandLogger.d("LarkToastManager", "isSupportCustomToast not suppot");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fallback ignores duration and type and always uses the long system
                    // length.
                    android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 先移除已显示的Toast
                Iterator iterator = toasts.iterator();
                while (iterator.hasNext()) {
                    Toast toast = (Toast) iterator.next();
                    // remove only detaches the view. The old toast's pending hide runnable later
                    // finds no parent and does nothing, so it cannot touch the new toast.
                    toast.remove();
                    iterator.remove();
                }
                Toast st = Toast.makeText((Activity) context, text, duration, type);
                // A non-zero gravity also makes display skip the default bottom margin.
                st.setGravity(Gravity.CENTER);
                st.show();
            }
        });
    }

    public static void dismissAll() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator iterator = toasts.iterator();
                while (iterator.hasNext()) {
                    Toast toast = (Toast) iterator.next();
                    toast.remove();
                    iterator.remove();
                }
            }
        });
    }

    public static void addToast(Toast toast) {
        if (toast != null) {
            toasts.add(toast);
        }
    }

    public static void removeToast(Toast toast) {
        if (toast != null) {
            toasts.remove(toast);
        }
    }

    /**
     * One toast bound to one Activity. Its view is attached to that Activity's content frame, and
     * its own main-thread handler drives the fade and the removal.
     */
    public static class Toast {
        private View view;
        private long duration;
        private AlphaAnimation fadeAnimation;
        /**
         * Set once the view is attached and cleared by hide. It keeps startFadeAnimation from
         * scheduling the timers twice and lets showRunnable skip the fade after hide.
         */
        private boolean showing = false;
        private ProgressBar progressBar;
        private int gravity = 0;
        private final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        private final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                if (showing) {
                    Toast.this.view.startAnimation(Toast.this.fadeAnimation);
                }
            }
        };
        private Handler handler = new Handler(Looper.getMainLooper());
        private Activity activity;

        public Toast(Activity activity) {
            this.activity = activity;
        }

        private void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        /**
         * setFilters runs before setText at the end, so the seven-character limit for success and
         * loading trims the text, e.g. "Uploading now" shows as "Uploadi". Other types allow two
         * lines with no length limit.
         */
        public static Toast makeText(Activity activity, CharSequence text, long duration, String type) {
            Toast result = new Toast(activity);
            View v = View.inflate(activity, R.layout.lark_brand_popup_toast, null);
            ImageView icon = v.findViewById(R.id.icon);
            TextView textView = v.findViewById(R.id.text);
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            }
            if (TextUtils.equals(type, "success")) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tma_toast_success));
                textView.setMaxLines(1);
                textView.setSingleLine();
                textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            } else if (TextUtils.equals(type, "loading")) {
                icon.setVisibility(View.GONE);
                ProgressBar loadingProgress = v.findViewById(R.id.loading_progress);
                loadingProgress.setVisibility(View.VISIBLE);
                // Keeping the progress bar lets hide turn it off when the toast goes away.
                result.setProgressBar(loadingProgress);
                textView.setMaxLines(1);
                textView.setSingleLine();
                textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            } else {
                textView.setMaxLines(2);
                icon.setVisibility(View.GONE);
            }
            result.setView(v);
            result.setText(text);
            result.setDuration(duration);
            return result;
        }

        public void show() {
            if (view == null) {
                throw new RuntimeException("setView must have been called");
            }
            display();
        }

        /**
         * Unlike hide, this neither clears showing nor drops the toast from the manager's list, so
         * callers such as the sweeps must remove the entry themselves.
         */
        public void remove() {
            if (view != null && view.getParent() != null) {
                getContentView(activity).removeView(view);
            }
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setText(CharSequence s) {
            if (this.view == null) {
                throw new RuntimeException("This Toast was not created with Toast.makeText()");
            } else {
                TextView tv = (TextView) this.view.findViewById(R.id.text);
                if (tv == null) {
                    throw new RuntimeException("This Toast was not created with Toast.makeText()");
                } else {
                    tv.setText(s);
                }
            }
        }

        public void setDuration(long duration) {
            if (duration == 0L) {
                this.duration = 2000L;
            } else if (duration == 1L) {
                this.duration = 3500L;
            } else {
                this.duration = duration;
            }
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public long getDuration() {
            return this.duration;
        }

        private static ViewGroup getContentView(Activity activity) {
            return (ViewGroup) activity.findViewById(android.R.id.content);
        }

        private void display() {
            View view = this.view;
            if (view != null) {
                ViewGroup cView = getContentView(activity);
                // Detaching first lets a toast shown again be re-added with fresh layout params,
                // since addView rejects a view that already has a parent.
                if (view.getParent() != null) {
                    cView.removeView(view);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gravity 0 means none was set, so the toast takes gravity 81 with an 80-unit
                // bottom margin scaled by the display metrics. Any other gravity is used as given,
                // with no margin.
                if (this.gravity == 0) {
                    params.gravity = 81;
                    params.bottomMargin = (int) TypedValue.applyDimension(1, 80.0F, this.activity.getResources().getDisplayMetrics());
                } else {
                    params.gravity = this.gravity;
                }

                cView.addView(this.view, params);
                startFadeAnimation();
                // Registering here lets the next show or dismissAll sweep this toast away.
                LarkToastManager.addToast(this);
            }
        }

        private void hide() {
            if (view != null && view.getParent() != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ViewGroup cView = getContentView(activity);
                cView.removeView(view);
                removeToast(this);
                showing = false;
            }
        }

        private void startFadeAnimation() {
            if (showing) {
                return;
            }
            showing = true;
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeAnimation = new AlphaAnimation(1f, 0f);
            fadeAnimation.setDuration(200);
            fadeInAnimation.setDuration(200);
            view.setVisibility(View.VISIBLE);
            AppBrandLogger.d("LarkToastManager", "startAnimation " + (getDuration() - 200) + " " + getDuration());
            // The fade-out starts 200 ms before the end and lasts 200 ms, so removal follows right
            // after it. With duration 0, which setDuration maps to 2000 ms, the fade starts at
            // 1800 ms and hide runs at 2000 ms. A duration below 200 gives a negative delay, so
            // the fade starts at once.
            handler.postDelayed(showRunnable, getDuration() - 200);
            handler.postDelayed(hideRunnable, getDuration());
        }
    }
}
