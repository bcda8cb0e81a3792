package com.ss.lark.signinsdk.feature.identity;

/**
 * The personal identity screen, opened by the host for a user of the account.
 */
public class ISetPersonalIdentityContract {

    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {
        }
    }

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {
    }
}
