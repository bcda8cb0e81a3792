/*
 * Keeps the delegate that the presenter registers for the text-file model; it holds no file data
 * and calls nothing on the delegate.
 */
package com.ss.android.lark.file.open.textfile;

import com.ss.android.mvp.BaseModel;

/**
 * 打开txt文件的数据model层
 */
public class OpenTextFileModel extends BaseModel implements IOpenTextFileContract.IModel {
    private IOpenTextFileContract.IModel.Delegate delegate;


    @Override
    public void setDelegate(IOpenTextFileContract.IModel.Delegate delegate){
        this.delegate = delegate;
    }
}
