/*
 * Presenter for the reaction popup: the constructor gives the model a delegate, and create() reads
 * the fragment infos and title from the model and passes them to the view in one showFragments
 * call. Both delegate classes are empty, so no events flow back.
 */
package com.ss.android.lark.reactionpopup;

import com.ss.android.lark.reactionpopup.bean.FragmentInfo;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class ReactionPopupPresenter extends BasePresenter {

    private ViewDelegate viewDelegate;
    private ModelDelegate modelDelegate;

    public interface Dependency {
    }

    public ReactionPopupPresenter(IReactionPopupContract.IModel model, IReactionPopupContract.IView view) {
        super(model, view);
        model.setDelegate(createModelDelegate());
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }


    @Override
    public void create() {
        super.create();
        // The casts need the model and view passed to the constructor to implement the contract
        // interfaces; super.create() runs first.
        List<FragmentInfo> fragmentInfos = ((IReactionPopupContract.IModel) getModel()).getFragmentInfos();
        ((IReactionPopupContract.IView) getView()).showFragments(fragmentInfos, ((IReactionPopupContract.IModel) getModel()).getTitle());
    }

    protected IReactionPopupContract.IView.Delegate createViewDelegate() {
        // Each call builds a new delegate and keeps it in viewDelegate.
        viewDelegate = new ViewDelegate();

        return viewDelegate;
    }

    protected IReactionPopupContract.IModel.Delegate createModelDelegate() {
        modelDelegate = new ModelDelegate();

        return modelDelegate;
    }


    class ModelDelegate implements IReactionPopupContract.IModel.Delegate {
        private ModelDelegate() {
        }
    }

    public class ViewDelegate implements IReactionPopupContract.IView.Delegate {
    }



}
