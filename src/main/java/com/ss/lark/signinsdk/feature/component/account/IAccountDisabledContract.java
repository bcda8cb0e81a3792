package com.ss.lark.signinsdk.feature.component.account;

import android.content.Context;
import android.view.View;

import com.ss.lark.signinsdk.account.model.User;

import java.util.List;

/**
 * The page that lists the users of an account that are all disabled (frozen).
 */
public class IAccountDisabledContract {

    public interface IView extends com.ss.lark.signinsdk.base.mvp.IView<IView.Delegate> {
        View getContentView(Context context);

        View getBottomZoneView(Context context);

        void setData(List<User> userList);

        interface Delegate extends com.ss.lark.signinsdk.base.mvp.IView.IViewDelegate {
        }
    }

    public interface IModel extends com.ss.lark.signinsdk.base.mvp.IModel {
    }
}
