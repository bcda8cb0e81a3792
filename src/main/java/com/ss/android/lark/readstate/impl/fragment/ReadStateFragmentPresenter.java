/*
 * Connects the read-state model to its view. It supplies an empty view delegate, shows the header
 * from the model's types, and shows either the filtered list or an empty state.
 */
package com.ss.android.lark.readstate.impl.fragment;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.readstate.impl.detail.ReadStateEntity;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class ReadStateFragmentPresenter extends BasePresenter {

    public ReadStateFragmentPresenter(IReadStateFragementConstract.IModel model, IReadStateFragementConstract.IView view) {
        super(model, view);
    }

    protected IReadStateFragementConstract.IView.ViewDelegate createViewDelegate() {
        return new ViewDelegate();
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    public class ViewDelegate implements IReadStateFragementConstract.IView.ViewDelegate{

    }

    public void updateHeader() {
        // The header is told whether the message type number equals the FILE type's number, along
        // with the read type.
        boolean isFile = ((IReadStateFragementConstract.IModel)getModel()).getMsgType() == Message.Type.FILE.getNumber();
        ((IReadStateFragementConstract.IView)getView()).showHeader(isFile, ((IReadStateFragementConstract.IModel) getModel()).getReadType());
    }

    public void updateReadStates(List<ReadStateEntity> readStateList) {
        List<ReadStateEntity> list = ((IReadStateFragementConstract.IModel)getModel()).filterByReadType(readStateList);
        // When the input has no entry of the model's read type, e.g. every entry has another type,
        // the empty state is shown instead of the list.
        if(CollectionUtils.isEmpty(list)){
            ((IReadStateFragementConstract.IView)getView()).showEmpty();
        }else {
            ((IReadStateFragementConstract.IView)getView()).showList();
            ((IReadStateFragementConstract.IView)getView()).showReadStates(list);
        }
    }
}
