/*
 * Holds the texts and listener for a global confirm/cancel dialog in a process-wide singleton and
 * opens PopupDialogActivity to display them. Callers chain the setters on getInstance and then
 * call show; the activity reads the values back through getInstance. The activity's onDestroy
 * calls destroy, so the next getInstance starts with empty fields. The setters write to the static
 * instance rather than to the receiver, and the two are the same object when it came from
 * getInstance.
 */
package com.ss.android.vc.view.globaldialog;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 全局dialog
 */
public class PopupDialog {

    private static PopupDialog instance;

    private String title;
    private String message;
    private String confirmText;
    private String cancelText;

    private ActionListener listener;

    public static PopupDialog getInstance(){
        if(instance == null){
            instance = new PopupDialog();
        }
        return instance;
    }

    /**
     * All stored texts and the listener are dropped together, because the next getInstance builds
     * a fresh object.
     */
    public static void destroy(){
        instance = null;
    }

    /**
     * 显示dialog
     */
    public void show(Context context){
        // Only the activity is started here; the activity reads the texts itself, so the setters
        // belong before this call.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PopupDialogActivity.class);
        //如果使用全局context，需要单独添加FLAG_ACTIVITY_NEW_TASK flag
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /*************************************** 设置属性 **************************************************/

    /**
     * 设置标题文档
     */
    public PopupDialog setTitle(String title){
        // Writes go to the static instance and it is returned, which is what makes the setter
        // chain work.
        instance.title = title;
        return instance;
    }

    /**
     * 设置内容文档
     */
    public PopupDialog setMessage(String message){
        instance.message = message;
        return instance;
    }

    /**
     * 设置确认文档
     */
    public PopupDialog setConfirmText(String confirm){
        instance.confirmText = confirm;
        return instance;
    }

    /**
     * 设置取消文档
     */
    public PopupDialog setCancelText(String cancel){
        instance.cancelText = cancel;
        return instance;
    }

    /**
     * 设置监听回调事件
     */
    public PopupDialog setListener(ActionListener listener){
        instance.listener = listener;
        return instance;
    }


    /********************************************* getter ************************************************/

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public ActionListener getListener() {
        return listener;
    }

    /**
     * Called by PopupDialogActivity after it finishes, onConfirm from the confirm button and
     * onCancel from the cancel button.
     */
    public interface ActionListener{
        void onConfirm();
        void onCancel();
    }






}
