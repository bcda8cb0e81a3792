/*
 * Shows custom-layout toasts from any thread. Each public entry wraps its work in a Runnable, and
 * runInMainThread either runs it at once on the main thread or posts it to a main-looper Handler.
 * The shared showToast inflates layout_custom_toast, sets the text and an optional image,
 * positions the toast vertically and shows it. Every path cancels the toast recorded in the static
 * preToast and records the new one, so only the newest toast stays on screen.
 */
package com.ss.android.vc.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.vc.R;
import com.ss.android.vc.utils.CommonUtils;

import java.lang.ref.WeakReference;

public class CustomToast {
    /**
     * Cached main-looper Handler, held weakly so it can be collected; runInMainThread rebuilds it
     * when the reference is empty.
     */
    private static WeakReference<Handler> handlerHolder;

    /**
     * Last shown toast, shared by every show method. It is written only inside tasks that run on
     * the main thread.
     */
    private static Toast preToast = null;

    public static Toast getPreToast() {
        return preToast;
    }

    /**
     * Uses the supplied duration; the other showText overloads fix it at Toast.LENGTH_LONG.
     */
    public static void showText(@NonNull final Context context, @NonNull final String text, @DrawableRes final int imgSrcRes, final int duration) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(context, text, imgSrcRes, null, duration);
            }
        });
    }

    public static void showText(@NonNull final Context context, @NonNull final String text, @DrawableRes final int imgSrcRes) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(context, text, imgSrcRes, null, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Text-only variant: the image is hidden, the toast is anchored to the bottom edge with a y
     * offset of dp2px(148), and no duration is set on it.
     */
    public static void showByteMeetingInMeetingToast(final Context context, final String text) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // 获取自定义View，控制粗粒度
                View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);

                // 提示文字
                TextView textContent = (TextView) view.findViewById(R.id.toast_text);
                textContent.setText(text);

                // 隐藏图片显示
                ((ImageView) view.findViewById(R.id.toast_image)).setVisibility(View.GONE);

                Toast toast = new Toast(CommonUtils.getAppContext());
                // 设置底部显示
                toast.setGravity(Gravity.BOTTOM, 0, CommonUtils.dp2px(148));
                // 设置自定义视图
                toast.setView(view);

                // Cancelling the previous toast first keeps rapid calls from stacking up toasts.
                if (preToast != null) {
                    preToast.cancel();
                }
                preToast = toast;

                // 显示Toast
                toast.show();
            }
        });
    }

    /**
     * @param context
     * @param text
     * @param imgSrcRes
     * @param belowView : toast 下方的 view，可为空；不为空时 toast 显示在其上方
     */
    public static void showText(@NonNull final Context context, @NonNull final String text, @DrawableRes final int imgSrcRes, @Nullable final View belowView) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(context, text, imgSrcRes, belowView, Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * 主线程弹 toast
     * @param task
     */
    private static void runInMainThread(Runnable task) {
        // On the main thread the task runs synchronously, so the toast is shown before the call
        // returns. From other threads it is queued and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            Handler handler = handlerHolder == null ? null : handlerHolder.get();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
                handlerHolder = new WeakReference<>(handler);
            }
            handler.post(task);
        }


    }

    private static void showToast(@NonNull final Context context, @NonNull final String text,
                                  @DrawableRes final int imgSrcRes, @Nullable final View lowerCollectionView, int duration) {
        // 获取自定义View，控制粗粒度
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);

        // 提示文字
        TextView textContent = (TextView) view.findViewById(R.id.toast_text);
        textContent.setText(text);


        ImageView imageV = (ImageView) view.findViewById(R.id.toast_image);

        // 有图片资源时显示图片，否则隐藏
        if (imgSrcRes != 0) {
            imageV.setImageResource(imgSrcRes);
            imageV.setVisibility(View.VISIBLE);
        } else {
            imageV.setVisibility(View.GONE);
        }

        // The toast window uses the application context, while the view was inflated with the
        // caller's context.
        Toast toast = new Toast(CommonUtils.getAppContext());
        // 设置水平居中显示, 垂直方向距离中间位置，像素（屏幕像素密度与标准像素密度的比例）
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        if (lowerCollectionView == null) {
            // With Gravity.CENTER the y offset moves the toast down from the middle of the screen.
            // For example, heightPixels 1920 and dp2px(150) of 450 give 960 - 450 = 510, which
            // puts the toast's center 450 pixels above the bottom edge.
            toast.setGravity(Gravity.CENTER, 0, heightPixels / 2 - CommonUtils.dp2px(150));
        } else {
            int []location = new int[2];
            lowerCollectionView.getLocationInWindow(location);
            // location[1] is the top of belowView in window coordinates. If that top lies more
            // than dp2px(45) below the middle, the toast's center is placed dp2px(45) above it:
            // top 1600, middle 960 and dp2px(45) of 135 give an offset of 505 and a center at
            // 1465. Otherwise the default position is used.
            if (location[1] > heightPixels / 2 + CommonUtils.dp2px(45)) {
                toast.setGravity(Gravity.CENTER, 0, location[1] - heightPixels / 2 - CommonUtils.dp2px(45));
            } else {
                toast.setGravity(Gravity.CENTER, 0, heightPixels / 2 - CommonUtils.dp2px(150));
            }
        }
        // 设置Toast持续时间
        toast.setDuration(duration);
        // 设置自定义视图
        toast.setView(view);

        // 只让最新的 toast 显示
        if (preToast != null) {
            preToast.cancel();
        }
        preToast = toast;
        // 显示Toast
        toast.show();
    }

    private static void showByteMeetingInMeetingToast() {
    }
}
