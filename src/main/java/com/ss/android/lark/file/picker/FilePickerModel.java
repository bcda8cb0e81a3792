package com.ss.android.lark.file.picker;

import com.ss.android.mvp.BaseModel;

/**
 * Model of the file picker: the pages keep their own data, so it holds only the request callbacks
 * that are cancelled when the picker closes.
 */
public class FilePickerModel extends BaseModel implements IFilePickerContract.IModel {
}
