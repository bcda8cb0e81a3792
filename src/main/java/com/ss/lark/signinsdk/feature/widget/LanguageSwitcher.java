/*
 * Builds a login-screen language picker that shows the current language and opens a list menu of
 * language choices when tapped. Construction inflates and binds the layout, reads the sign-in
 * config into mConfig, sets the label from the config's locale, then builds the menu entries,
 * which depend on that config. Choosing an entry first asks the config's language change listener
 * to apply the locale. Only if that succeeds is the locale passed to the listener registered
 * through setLocaleSelectedListener.
 */
package com.ss.lark.signinsdk.feature.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.lark.signinsdk.ISigninConfig;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.base.widget.menu.IMenuAction;
import com.ss.lark.signinsdk.base.widget.menu.MenuItem;
import com.ss.lark.signinsdk.base.widget.menu.UIMenu;
import com.ss.lark.signinsdk.entity.CommonEnv;
import com.ss.lark.signinsdk.util.LocaleUtils;
import com.ss.lark.signinsdk.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSwitcher extends ConstraintLayout {
    @BindView(R.id.language)
    TextView mLanguageLabel;

    @BindView(R.id.arrow)
    ImageView mArrowView;

    /**
     * Read from SigninManager during init and left null when there is no sign-in config; a null
     * config makes every menu choice do nothing.
     */
    private ISigninConfig mConfig;

    private OnLocaleSelectListener mListener;

    /**
     * Filled once during construction and shown unchanged on every click.
     */
    private List<IMenuAction> mMenuActions = new ArrayList<>();

    public LanguageSwitcher(Context context) {
        super(context);
        init();
    }

    public LanguageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LanguageSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this widget as the root attaches the layout, so mLanguageLabel is bound
        // before initLanguageLabel writes to it.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.widget_languge_switcher, this));
        // Must run before initMenuData, because that method reads the mConfig assigned here.
        initLanguageLabel();
        initMenuData();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIMenu.showListMenu(getContext(), mMenuActions);
            }
        });
    }

    private void initLanguageLabel() {
        mConfig = SigninManager.getInstance().getSignInConfig();
        // With no config the label keeps whatever text the layout gives it.
        if (null == mConfig) return;
        String language = LocaleUtils.getLanguageTag(mConfig.getCommonEnv().getLanguageEnv().getLocale());
        switch (language) {
            case "zh_CN":
                mLanguageLabel.setText(R.string.Lark_Login_LanguageCN);
                break;
            case "en_US":
                mLanguageLabel.setText(R.string.Lark_Login_LanguageEN);
                break;
            // Any tag other than the two cases falls back on region, so another locale shows
            // English in an overseas environment and Chinese otherwise.
            default:
                if (mConfig.getCommonEnv().isOverSea()) {
                    mLanguageLabel.setText(R.string.Lark_Login_LanguageEN);
                } else {
                    mLanguageLabel.setText(R.string.Lark_Login_LanguageCN);
                }
                break;
        }
    }

    public void setLocaleSelectedListener(OnLocaleSelectListener listener) {
        mListener = listener;
    }

    private void initMenuData() {
        // The Chinese entry is added only when there is no config or the environment is not
        // overseas. English is always added, so an overseas environment gets a single English
        // entry.
        if (null == mConfig || !mConfig.getCommonEnv().isOverSea()) {
            mMenuActions.add(new IMenuAction() {
                @Override
                public OnMenuActionClickListener getClickListener() {
                    return new OnMenuActionClickListener() {
                        @Override
                        public void onActionClick() {
                            setLanguage(Locale.SIMPLIFIED_CHINESE);
                        }
                    };
                }

                @Override
                public MenuItem getMenuItem() {
                    // A new item is built on every call, so its color reflects the resources
                    // locale at the moment it is requested.
                    return new MenuItem.Builder(UIUtils.getString(getContext(), R.string.Lark_Login_LanguageCN))
                            .textColor(getTextColorByLocale(Locale.SIMPLIFIED_CHINESE))
                            .isSeparated(false).build();
                }
            });
        }
        mMenuActions.add(new IMenuAction() {
            @Override
            public OnMenuActionClickListener getClickListener() {
                return new OnMenuActionClickListener() {
                    @Override
                    public void onActionClick() {
                        setLanguage(Locale.US);
                    }
                };
            }

            @Override
            public MenuItem getMenuItem() {
                return new MenuItem.Builder(UIUtils.getString(getContext(), R.string.Lark_Login_LanguageEN))
                        .textColor(getTextColorByLocale(Locale.US))
                        .isSeparated(false).build();
            }
        });
    }

    /**
     * Colors the entry whose locale matches the current resources configuration with blue_6 and
     * every other entry with grey_8.
     */
    private int getTextColorByLocale(Locale locale) {
        return LocaleUtils.isLocaleSame(getContext().getResources().getConfiguration().locale, locale) ?
                UIUtils.getColor(getContext(), R.color.blue_6) : UIUtils.getColor(getContext(), R.color.grey_8);

    }

    private void setLanguage(Locale locale) {
        // Without a config there is no language change listener to ask, so the tap has no effect.
        if (mConfig == null) return;
        CommonEnv.ILanguageChangeListener changeListener = mConfig.getCommonEnv().
                getLanguageEnv().getLanguageChangeListener();
        if (null != changeListener) {
            // The environment's listener decides whether the switch happened. A false result, or a
            // missing listener, means the widget's own listener is never told.
            boolean res = changeListener.onLanguageChange(locale);
            if (res) {
                updateActivityLocale(locale);
            }
        }
    }

    private void updateActivityLocale(Locale locale) {
        // If no listener has been registered, an accepted change produces no callback.
        if (null != mListener) {
            mListener.onLocaleSelected(locale);
        }
    }

    /**
     * Receives only locales that the environment's language change listener has already accepted.
     */
    public interface OnLocaleSelectListener {
        void onLocaleSelected(Locale locale);
    }


}
