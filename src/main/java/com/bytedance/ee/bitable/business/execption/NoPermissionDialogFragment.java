/*
 * Full-screen dialog that lets a user without access ask for read or edit permission on the base.
 * initView finds the views, wires the close button to the controller and builds an action sheet
 * that sets the requested type, then fills the title and owner text; initListener opens that sheet
 * from the permission label and sends the request from the button. Each request goes through
 * PermissionApplicant with the base token, chosen type and optional message and ends in a success
 * or failure toast. Pending requests are held in mRequests and disposed in onDestroy.
 */
package com.bytedance.ee.bitable.business.execption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.DebugConfigConstants;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.widget.ActionSheet;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.mainpage.permission.PermissionApplicant;
import com.bytedance.ee.log.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class NoPermissionDialogFragment extends BaseExceptionDialogFragment {
    public static final String TAG = "NoPermissionDialogFragment";

    private TextView mTvPermissionType;
    private Button mBtnSendRequest;
    private EditText mEditTextOptional;
    private CommonTitleBar mCommonTitleBar;
    private TextView mTvOwner;
    /**
     * Built once in initView and reused for every tap on the permission label.
     */
    private ActionSheet mActionSheet;
    //默认为可阅读权限，1代表可阅读权限，4代表可编辑权限
    private int mPermissionType = 1;
    // The requests still waiting for a reply; disposed when the dialog is destroyed.
    private final CompositeDisposable mRequests = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_no_permission, container);
        // initView must run before initListener, because the listeners are set on the views it
        // looks up and on the sheet it builds.
        initView();
        initListener();
        // With the debug flag set the dialog dismisses itself at once, after its view has been
        // built.
        if (DebugConfigConstants.debugEnabled) {
            this.dismiss();
        }
        return mRootView;
    }

    //初始化界面控件
    private void initView() {

        mTvPermissionType = (TextView) mRootView.findViewById(R.id.permission_type);
        mBtnSendRequest = (Button) mRootView.findViewById(R.id.send_request);
        mEditTextOptional = (EditText) mRootView.findViewById(R.id.edit_optional);
        mCommonTitleBar = (CommonTitleBar) mRootView.findViewById(R.id.common_title_bar);
        // 添加关闭按钮点击
        mCommonTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCloseDialogFragmentEvent();
            }
        });

        mTvOwner = (TextView) mRootView.findViewById(R.id.tv_owner);

        // Each sheet item updates the label and mPermissionType together, so the text shown and
        // the type sent stay in step.
        mActionSheet = ActionSheet.builder(getActivity())
                .addItem(R.string.Bitable_BTModule_ReadPermission, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvPermissionType.setText(getResources().getString(R.string.Bitable_BTModule_ReadPermission));
                        mPermissionType = 1;
                    }
                })
                .addItem(R.string.Bitable_BTModule_EditPermission, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvPermissionType.setText(getResources().getString(R.string.Bitable_BTModule_EditPermission));
                        mPermissionType = 4;
                    }
                })
                .build();

        initData();

    }

    //初始化数据
    public void initData() {
        mCommonTitleBar.setTitle(getResources().getString(R.string.Bitable_BTModule_DefaultTitle));
        // When the arguments lack the owner key mOwner is an empty string, so the label then shows
        // only its prefix.
        mTvOwner.setText(getResources().getString(R.string.Bitable_BTModule_PermissionOwner) + mOwner);
    }

    private void initListener() {
        mTvPermissionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionSheet.show();
            }
        });

        mBtnSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request with the type selected at that moment and the
                // current message text; taps are not merged, so repeated taps send repeated
                // requests.
                mRequests.add(new PermissionApplicant(getService(NetService.class))
                        .applyPermission(mBaseToken, mPermissionType,
                                mEditTextOptional.getText().toString()).subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onResult((PermissionApplicant.PermissionApplyRequestResult) o);
                            }

                            public void onResult(PermissionApplicant.PermissionApplyRequestResult permissionApplyRequestResult) throws Exception {
                                // A reply that arrives but reports no success shows the same
                                // send-failed toast as a generic error.
                                if (permissionApplyRequestResult.isSendSuccess()) {
                                    Toast.showSuccessText(getActivity(), getResources().getString(R.string.Bitable_BTModule_SendRequestSuccess), 1500);
                                } else {
                                    Toast.showFailureText(getActivity(), getResources().getString(R.string.Bitable_BTModule_SendRequestFail), 1500);
                                }
                            }
                        }, new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onError((Throwable) o);
                            }

                            public void onError(Throwable throwable) throws Exception {
                                String message = throwable.getMessage();
                                // A null message skips the network check; a message containing the
                                // request-failed resource text is shown as no network, anything
                                // else as a send failure.
                                if (message != null && message.contains(getResources().getString(R.string.Bitable_BTModule_OkHttpRequestFailed))) {
                                    Toast.showFailureText(getActivity(), getResources().getString(R.string.Bitable_BTModule_NoNetRequest), 1500);
                                } else {
                                    Toast.showFailureText(getActivity(), getResources().getString(R.string.Bitable_BTModule_SendRequestFail), 1500);
                                }
                                Log.logInfo(TAG, message);
                            }
                        }));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending subscriptions, so no toast or resource lookup runs for a
        // destroyed dialog.
        mRequests.dispose();
    }

}
