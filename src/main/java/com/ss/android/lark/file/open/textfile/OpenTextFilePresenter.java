/*
 * Reads the file details from the fragment arguments into a single OpenFileInfo when it is
 * constructed. On create() it shows the file name as the title and the file details. On a menu tap
 * it asks the view for the open menu. The same OpenFileInfo object is passed to every view call.
 */
package com.ss.android.lark.file.open.textfile;

import android.os.Bundle;

import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.file.open.OpenFileInfo;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * txt文件的数据Presenter层
 */
public class OpenTextFilePresenter extends BasePresenter {

    private OpenFileInfo fileInfo ;

    public OpenTextFilePresenter(IOpenTextFileContract.IModel model, IOpenTextFileContract.IView view, Bundle args) {
        super(model, view);
        fileInfo = new OpenFileInfo();
        readArguments(args);

        model.setDelegate(new ModelDelegate());
    }


    // View 层的delegate
    @Override
    protected IView.IViewDelegate buildViewDelegate() {
        return createViewDelegate();
    }

    protected IOpenTextFileContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    @Override
    public void create() {
        super.create();
        // With null arguments, or no file content in them, nothing is shown, but a later menu tap
        // still passes the partly empty info.
        if (fileInfo.mFileContent == null) {
            return;
        }
        FileContent fileContent = fileInfo.mFileContent;
        ((IOpenTextFileContract.IView) getView()).showTitle(fileContent.getName());
        ((IOpenTextFileContract.IView) getView()).showFileInfo(fileInfo);
    }

    public void onMenuClicked() {
        ((IOpenTextFileContract.IView) getView()).showOpenMenu(fileInfo);
    }

    private void readArguments(Bundle args) {

        if(args == null){
            return ;
        }
        fileInfo.mFileContent = (FileContent) args.getSerializable("extra.file.content");
        fileInfo.mMessageId = args.getString("extra.message.id");
        fileInfo.mChatId = args.getString("extra.chat.id");
        // Defaults to -1 when the arguments give no jump position.
        fileInfo.mJumpPosition = args.getInt("extra.jump.showPosition", -1);
        // The secret flag is the inverse of the save-to-nut extra: when the extra is missing it
        // reads false, so mIsSecret is true; when the extra is true, mIsSecret is false.
        fileInfo.mIsSecret = !args.getBoolean("extra.save.to.nut", false);
    }

    /**
     * Both delegates are empty types that the contract requires; they carry no callbacks.
     */
    class ModelDelegate implements IOpenTextFileContract.IModel.Delegate{
        private ModelDelegate() {
        }
    }

    class ViewDelegate implements IOpenTextFileContract.IView.Delegate{
        private ViewDelegate() {
        }
    }


}
