/*
 * A Toast with a custom inflated layout holding an icon and a message, plus a way to keep it on
 * screen for an arbitrary time. showFor with any duration other than 2000 shows it with the long
 * duration and then starts a Timer on the main looper. The Timer calls show every 100 ms until the
 * time runs out, then cancels the toast. The cancelled flag links the two: cancelToast sets it,
 * and the next tick stops the timer.
 */
package com.ss.android.lark.ui.toast;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.lark.ui.R;

public class GlobalToast extends Toast {
    private View view;
    private boolean cancelled;
    private Context context;

    GlobalToast(Context context) {
        super(context);

        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.toast_global, null);
        setView(view);
    }

    public void setMessage(String message) {
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(message);
    }

    @Override
    public void setText(int resId) {
        // Routes resource text into the custom layout's text view rather than the default Toast
        // message view.
        setMessage(context.getString(resId));
    }

    public void setIcon(int iconId) {
        ImageView icon = (ImageView) view.findViewById(R.id.image);
        // -1 hides the icon, and any other value is used as a drawable resource; clearAnimation
        // stops a spin left by setIconWithAnimation.
        if (iconId == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.clearAnimation();
            icon.setImageResource(iconId);
        }
    }

    public void setIconWithAnimation(int iconId, Animation animation) {
        ImageView icon = (ImageView) view.findViewById(R.id.image);
        if (iconId == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconId);
            icon.startAnimation(animation);
        }
    }

    boolean isCancelled() {
        return cancelled;
    }

    public void cancelToast() {
        cancelled = true;
        cancel();
    }

    public void showFor(final long duration) {
        cancelled = false;
        // Example: showFor(5000) shows the toast, then about fifty ticks each show it again before
        // onFinish cancels it.
        if (duration == 2000L) {
            show();
        } else {
            super.setDuration(Toast.LENGTH_LONG);
            super.show();

            // A CountDownTimer delivers its callbacks through a Handler tied to the thread that
            // builds it, so the timer is built inside a main-looper post.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new Timer(duration).attachAndStart(GlobalToast.this);
                }
            });
        }
    }

    @Override
    public void show() {
        super.setDuration(Toast.LENGTH_SHORT); // always shown with the short duration
        super.show();
    }

    static class Timer extends CountDownTimer {
        private GlobalToast toast;

        public Timer(long millisInFuture) {
            super(millisInFuture, 100);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!toast.isCancelled()) {
                toast.show();
            } else {
                cancel();
            }
        }

        @Override
        public void onFinish() {
            toast.cancel();
        }

        public void attachAndStart(GlobalToast toast) {
            this.toast = toast;
            this.start();
        }
    }
}
