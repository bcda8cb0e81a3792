/*
 * Shows an arbitrary view in a window by borrowing a Toast's internal TN object through
 * reflection. show() sets the view on the Toast, then initReflection() pulls out TN, its show and
 * hide methods and its mParams layout params. It overwrites those params and copies the view into
 * TN's mNextView, after which the reflected show is invoked. hide() invokes the reflected hide.
 * The isShow flag keeps show and hide from repeating. Because initReflection runs on every show,
 * setSize and setView take effect at the next show.
 */
package com.ss.android.lark.widget.floatwindow;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ss.android.lark.widgets.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastFloatingWindow {
    private Context context;
    private Toast toast;
    private View mView;
    /**
     * TN instance read from the Toast's private mTN field; showMethod and hideMethod are looked up
     * on its class.
     */
    private Object tn;
    private Method showMethod;
    private Method hideMethod;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    private int defaultType = 2;
    /**
     * True between a successful reflected show and the next hide(); guards both methods against
     * repeating.
     */
    private boolean isShow = false;

    //Toast的mTN的mParams特征属性值
    private int mFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

    /**
     * Read into the reflected params only inside initReflection(), so a setSize() call reaches the
     * window at the next show().
     */
    private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mWidth = WindowManager.LayoutParams.MATCH_PARENT;

    /**
     * toast is always null at this point, so every instance builds its own Toast; the view is only
     * stored until show() or setView() hands it to the Toast.
     */
    public ToastFloatingWindow(Context context, View view) {
        this.context = context;
        if (toast == null) {
            toast = new Toast(this.context);//实例化对象
        }
        mView = view;
    }

    /**
     * The view is set first because initReflection copies toast.getView() into TN's mNextView.
     * Reflection failures inside initReflection are only printed. The exceptions here come from
     * invoke and are rethrown to the caller, leaving isShow false.
     */
    public void show() throws Exception {
        if (isShow) return;
        toast.setView(mView);
        initReflection();
        try {
            if (isAboveNougat()) {
                // the show method takes a window token here; pass null
                // invoke the show method
                showMethod.invoke(tn, new Object[]{null});
            } else {
                // invoke the show method
                showMethod.invoke(tn);
            }
            isShow = true;
        } catch (InvocationTargetException e) {
            throw e;
        } catch (IllegalAccessException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * isShow is cleared even when the invoke fails, so a later show() will try again.
     */
    public void hide() {
        if (!isShow) return;
        try {
            // invoke the hide method
            hideMethod.invoke(tn); //invoke 方法是反射的概念，主要用来执行该方法。
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShow = false;
    }

    /**
     * A null view is ignored and the previous one kept; the new view reaches TN's mNextView on the
     * next show().
     */
    public void setView(View view) {
        if (view != null) {
            mView = view;
            toast.setView(mView);
        }
    }

    private void initReflection() {
        try {
            // get the mTN member from the Toast class
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tn = tnField.get(toast);

            if (isAboveNougat()) {
                showMethod = tn.getClass().getMethod("show", IBinder.class); //新版本的show方法需要指定IBinder参数
            } else {
                showMethod = tn.getClass().getMethod("show");
            }

            hideMethod = tn.getClass().getMethod("hide"); //hide无参数

            // get the mParams member from the TN class contains the internal class
            Field paramsField = tn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            mParams = (WindowManager.LayoutParams) paramsField.get(tn); //tn就是TN对象，通过get方法获取内部属性 （通过反射获取mParams对象）
            // These writes replace the Toast's own window params on every show: flags become
            // mFlags, type is forced to TYPE_TOAST, and format, orientation, size and animation
            // are set here.
            mParams.flags = mFlags;
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            // system UI visibility flags; the navigation bar is also hidden from API 19 on
            mParams.systemUiVisibility = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? 5638 : 5636;
            mParams.format = PixelFormat.TRANSPARENT;
            mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            mParams.height = mHeight;
            mParams.width = mWidth;
            //动画效果
            mParams.windowAnimations = R.style.AnimBottomInFadeOut;

            // Copies the Toast's current view into TN's mNextView field.
            Field nextViewField = tn.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            nextViewField.set(tn, toast.getView());

            windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes straight to the Toast; initReflection does not touch the gravity fields of mParams.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setSize(int height, int width) {
        mHeight = height;
        mWidth = width;
    }

    /***
     * 判断SDK版本是否高于24
     */
    private boolean isAboveNougat() {
        // Strictly greater than N (24), so 25 and later use the IBinder show, while 24 itself
        // takes the no-argument path.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.N;
    }

}
