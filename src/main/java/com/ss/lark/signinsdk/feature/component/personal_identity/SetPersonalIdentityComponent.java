/*
 * Builds a title and a single-line name field in code. Through the status listener it reports
 * whether the trimmed name is empty (0) or not (1). forward posts the name, with the session and
 * user id from init, to the activation endpoint and reports status 2 meanwhile. It then signs in
 * with the same session and user id. On success it reports status 3, and either tells the identity
 * listener or completes the login through LoginHelper. Any failure puts status back to 1 and shows
 * the message in a centered toast.
 */
package com.ss.lark.signinsdk.feature.component.personal_identity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.http.converter.ObjectConverter;
import com.ss.android.lark.http.model.BaseResponseModel;
import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.android.lark.http.model.http.HttpHeaders;
import com.ss.android.lark.http.model.http.HttpMethod;
import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.component.BaseComponent;
import com.ss.lark.signinsdk.base.widget.KeyboardWatcher;
import com.ss.lark.signinsdk.base.widget.toast.UIToast;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.feature.component.ILoginComponent;
import com.ss.lark.signinsdk.feature.component.LoginHelper;
import com.ss.lark.signinsdk.http.BaseLoginHttpRequest;
import com.ss.lark.signinsdk.http.ParamsUtil;
import com.ss.lark.signinsdk.http.account.LoginAccountService;
import com.ss.lark.signinsdk.util.UIUtils;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

/**
 * The page where a user that is not active yet (a personal account) sets the name it is known
 * by. The name activates the user at the server; then the user signs in, or, when the page was
 * opened for an identity only, the listener hears of the user.
 */
public class SetPersonalIdentityComponent extends BaseComponent implements ILoginComponent {
    /**
     * Keys of the Bundle that init reads the session and user id from.
     */
    public static final String EXTRA_KEY_SESSION = "key_session";
    public static final String EXTRA_KEY_USER_ID = "key_user_id";
    public static final String EXTRA_KEY_CONTACT_POINT = "key_contact_point";

    /**
     * Both are set only by init. forward does nothing while either one is empty.
     */
    private String mSession;
    private String mUserId;
    private LinearLayout mContentView;
    private EditText mNameInput;
    private IOnStatusChangeListener mStatusChangeListener;
    /**
     * When this is set, a finished identity is reported here instead of going through LoginHelper.
     * It also lets finish close the activity when there is no router.
     */
    private OnIdentityCompleteListener mIdentityCompleteListener;

    public interface OnIdentityCompleteListener {
        void onIdentityComplete(String userId);
    }

    @Override
    public void init(Bundle extra) {
        // A null Bundle leaves the session and user id as they were. Without them, forward stays a
        // no-op.
        if (extra == null) {
            return;
        }
        mSession = extra.getString(EXTRA_KEY_SESSION);
        mUserId = extra.getString(EXTRA_KEY_USER_ID);
    }

    public void setOnIdentityCompleteListener(OnIdentityCompleteListener listener) {
        mIdentityCompleteListener = listener;
    }

    @Override
    public View getContentView(Context context) {
        // The view is built once and then reused. mNameInput exists only after this first call,
        // and until then forward sends nothing.
        if (mContentView == null) {
            mContentView = new LinearLayout(context);
            mContentView.setOrientation(LinearLayout.VERTICAL);
            int padding = UIUtils.dp2px(context, 24);
            mContentView.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(context);
            title.setText(R.string.Lark_Login_SetPersonalIdentity);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            title.setTextColor(UIUtils.getColor(context, R.color.grey_8));
            mContentView.addView(title);
            mNameInput = new EditText(context);
            // The id lets Android save and restore the field's text with the view hierarchy.
            mNameInput.setId(R.id.identity_name_input);
            mNameInput.setSingleLine(true);
            mNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            mNameInput.setHint(R.string.Lark_Login_PlaceholderOfName);
            mNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Status follows the trimmed text. For example, "  " gives 0 and " Ann " gives
                    // 1.
                    changeStatus(TextUtils.isEmpty(s.toString().trim()) ? 0 : 1);
                }
            });
            mContentView.addView(mNameInput);
        }
        return mContentView;
    }

    /**
     * The codes used in this class are 0 for an empty name, 1 for ready, 2 for a running request
     * and 3 for success. With no listener set, the change is dropped.
     */
    private void changeStatus(int status) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onLoadStatusChange(status);
        }
    }

    @Override
    public void forward() {
        // Trimmed the same way as the status check, so a name made only of spaces is never sent.
        final String name = mNameInput == null ? "" : mNameInput.getText().toString().trim();
        // Returns silently when the name, the session or the user id is empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mSession) || TextUtils.isEmpty(mUserId)) {
            return;
        }
        changeStatus(2);
        // Two requests run in order. The login for the same session and user starts only after
        // activation succeeds.
        new ActiveUserRequest(mSession, mUserId, name).request(new BaseRequestCallback<BaseResponseModel>() {
            @Override
            public void onSuccess(BaseResponseModel data) {
                LoginAccountService.getInstance().login(mSession, mUserId, new IGetDataCallback<UserAccount>() {
                    @Override
                    public void onSuccess(final UserAccount account) {
                        // The login result is handled on the main thread, since it updates the
                        // status and may open the next screen.
                        RxScheduledExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                changeStatus(3);
                                // The identity listener gets only the user id, not the signed-in
                                // account.
                                if (mIdentityCompleteListener != null) {
                                    mIdentityCompleteListener.onIdentityComplete(mUserId);
                                } else {
                                    LoginHelper.afterLogin(getActivity(), account);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(com.ss.lark.signinsdk.base.callback.ErrorResult error) {
                        // Errors from activation and from login both end in showError, so the page
                        // is ready again after either one.
                        showError(error.getErrorMessage());
                    }
                });
            }

            @Override
            public void onError(ErrorResult errorResult) {
                showError(errorResult.getErrorMessage());
            }
        });
    }

    /**
     * Posts to the main thread, so both request callbacks can call it. It sets status 1 so the
     * user can retry, then shows the message in the middle of the screen.
     */
    private void showError(final String message) {
        RxScheduledExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                changeStatus(1);
                UIToast.showInCenter(getActivity(), message);
            }
        });
    }

    @Override
    public void finish() {
        // With a router it goes back one page. Without one, it closes the activity only when an
        // identity listener is set, and otherwise does nothing.
        if (getRouter() != null) {
            getRouter().back();
        } else if (getActivity() != null && mIdentityCompleteListener != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setOnStatusChangeListener(IOnStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * This page ignores keyboard show and hide events.
     */
    @Override
    public void setOnKeyboardWillShowListener(KeyboardWatcher.OnKeyboardToggleListener listener) {
    }

    @Override
    public View getBottomZoneView(Context context) {
        return null;
    }

    @Override
    public View getBottomTextView(Context context) {
        return null;
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public boolean showBottomZoneView() {
        return false;
    }

    /**
     * Activates the user with the name it chose.
     */
    static class ActiveUserRequest extends BaseLoginHttpRequest<BaseResponseModel> {
        /**
         * Captured when the request is built, so the values sent cannot change afterwards.
         */
        private final String mSession;
        private final String mUserId;
        private final String mName;

        ActiveUserRequest(String session, String userId, String name) {
            mSession = session;
            mUserId = userId;
            mName = name;
        }

        @Override
        public HttpMethod getMethod() {
            return HttpMethod.POST;
        }

        @Override
        public ObjectConverter<BaseResponseModel> getObjectConverter() {
            return new ObjectConverter<BaseResponseModel>() {
            };
        }

        @Override
        public HttpHeaders buildHeaders(HttpHeaders headers) {
            super.buildHeaders(headers);
            // The session is sent in the Suite-Session-Key header, not in the body. Locale is
            // added only when ParamsUtil returns a non-empty one.
            headers.put("Suite-Session-Key", mSession);
            String locale = ParamsUtil.getLocale();
            if (!TextUtils.isEmpty(locale)) {
                headers.put("Locale", locale);
            }
            return headers;
        }

        @Override
        public HttpRequestBody getRequestBody() {
            // The body is JSON holding the user id and the trimmed name under "user_id" and
            // "name".
            JSONObject body = new JSONObject();
            body.put("user_id", mUserId);
            body.put("name", mName);
            return new HttpRequestBody("application/json;charset=utf-8", body.toJSONString());
        }

        @Override
        public String getPath() {
            return "/suite/passport/v2/user/active/";
        }
    }
}
