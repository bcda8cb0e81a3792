/*
 * Hosts the invite screen as a two-page pager with phone first and email second. The page opened
 * first depends on the search key passed in the intent. It builds both invitation fragments and
 * titles them with a tab indicator. It also owns the area code dialog: the phone fragment's area
 * click asks the invitation service for codes, and the selected code is pushed back into that
 * fragment. The phone fragment is kept in a field so the dialog callbacks can reach it.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.addcontact.MobileCode;
import com.ss.android.lark.addcontact.impl.FragmentInfo;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.addcontact.impl.service.IInvitationService;
import com.ss.android.lark.addcontact.impl.service.InvitationService;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Opened through the router at this path.
 */
@Route("/addcontact/invite")
public class InviteContactActivity extends BaseFragmentActivity {
    /**
     * Fragment tag under which the area code dialog is shown.
     */
    private static final String AREA_DIALOG = "AREA_DIALOG";
    /**
     * Intent extra holding the text the user searched for; it decides which page opens and which
     * fragment is prefilled.
     */
    public static final String SEARCHING_KEY = "searching_key";

    MagicIndicator mIndicator;
    ViewPager mViewPager;
    CommonTitleBar mTitleBar;

    private MobileInvitationFragment mobileFragment;

    /**
     * Page order matters: position 0 is phone and 1 is email, and initViews relies on it.
     */
    private List<FragmentInfo> mFragmentInfos;

    /**
     * Builds one colored tab title per page and the line indicator under the selected tab.
     */
    private CommonNavigatorAdapter mCommonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return mFragmentInfos.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setTextSize(16);
            colorTransitionPagerTitleView.setNormalColor(UIHelper.getColor(R.color.lkui_grey_6));
            colorTransitionPagerTitleView.setSelectedColor(UIHelper.getColor(R.color.lkui_blue_6));
            colorTransitionPagerTitleView.setText(mFragmentInfos.get(index).title);
            colorTransitionPagerTitleView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Index is captured per title, so a tab tap moves the pager to that
                            // page.
                            mViewPager.setCurrentItem(index);
                        }
                    });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(UIHelper.getColor(R.color.lkui_blue_6));
            indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
            indicator.setLineHeight(UIHelper.dp2px(2.0f));
            return indicator;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contact);
        initViews();
    }

    @Override
    public void finish() {
        // The keyboard is closed before the activity goes away, so it does not stay open over the
        // previous screen.
        KeyboardUtils.hideKeyboard((Context) this);

        super.finish();
    }

    private void initViews() {
        findViews();
        String searchingKey = getIntent().getStringExtra(SEARCHING_KEY);
        // A missing extra becomes an empty string, so the digit check and prefills below always
        // get a value.
        if (searchingKey == null) {
            searchingKey = "";
        }

        mTitleBar.setTitle(UIHelper.getString(R.string.Lark_Legacy_InvitePartners));
        boolean isSearchKeyMobile = TextUtils.isDigitsOnly(searchingKey);
        mFragmentInfos = getFragmentInfos(isSearchKeyMobile, searchingKey);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // The pager serves the prebuilt fragment instances from the list instead of
                // creating new ones.
                return mFragmentInfos.get(position).fragment;
            }

            @Override
            public int getCount() {
                return mFragmentInfos.size();
            }
        });
        // The tab strip is built and bound to the pager only when there is more than one page to
        // switch between.
        if (mFragmentInfos.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(mCommonNavigatorAdapter);
            mIndicator.setNavigator(commonNavigator);
            mIndicator.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_1));
            ViewPagerHelper.bind(mIndicator, mViewPager);
        } else {
            mIndicator.setVisibility(View.GONE);
        }

        if (!isSearchKeyMobile) {
            // Position 1 is the email page, because getFragmentInfos adds the phone page first.
            mViewPager.setCurrentItem(1);
        }
    }

    private List<FragmentInfo> getFragmentInfos(boolean isSearchKeyMobile, String searchingKey) {
        // Returns exactly two entries, phone first and email second. Only the page that matches
        // the key type is prefilled with it.
        List<FragmentInfo> fragmentInfos = new ArrayList<>(2);
        MobileInvitationFragment mobileFragment;
        Fragment emailFragment;
        if (isSearchKeyMobile) {
            mobileFragment = MobileInvitationFragment.newInstance
                    (safeGetTextRange(searchingKey, 0, 20));
            emailFragment = EmailInvitationFragment.newInstance("");
        } else {
            mobileFragment = MobileInvitationFragment.newInstance("");
            emailFragment = EmailInvitationFragment.newInstance(searchingKey);
        }
        // After recreation the pager shows the phone fragment restored by the fragment manager.
        List<Fragment> restoredFragments = getSupportFragmentManager().getFragments();
        if (restoredFragments != null) {
            for (Fragment fragment : restoredFragments) {
                if (fragment instanceof MobileInvitationFragment) {
                    mobileFragment = (MobileInvitationFragment) fragment;
                }
            }
        }
        // Kept so the area dialog callbacks reach the fragment the pager actually shows, including
        // a restored one.
        this.mobileFragment = mobileFragment;
        String mobileTitle = UIHelper.getString(R.string.Lark_Legacy_Phone);
        // Set before the fragment creates its view; the fragment hands this listener to its
        // presenter in onViewCreated.
        mobileFragment.setOnAreaNumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaNumDialog();
            }
        });
        FragmentInfo mobileFragmentInfo = new FragmentInfo(mobileFragment, mobileTitle);
        fragmentInfos.add(mobileFragmentInfo);
        String emailTitle = UIHelper.getString(R.string.Lark_Legacy_ProfileDetailEmail);
        FragmentInfo emailFragmentInfo = new FragmentInfo(emailFragment, emailTitle);
        fragmentInfos.add(emailFragmentInfo);
        return fragmentInfos;
    }

    private void showAreaNumDialog() {
        // On both success and failure the phone fragment is told that the lookup ended. Only
        // success opens the dialog.
        IGetDataCallback<IInvitationService.MobileCodeInfos> callback = new IGetDataCallback<IInvitationService.MobileCodeInfos>() {

            @Override
            public void onSuccess(IInvitationService.MobileCodeInfos mobileCodeInfos) {
                if (mobileFragment != null) {
                    mobileFragment.onGetAreaInfo();
                }
                final AreaNumDialogFragment dialog = AreaNumDialogFragment.newInstance
                        (mobileCodeInfos.hotCodes, mobileCodeInfos.mobileCodes);
                dialog.setOnAreaSelectedListener(new OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(MobileCode mobileCode) {
                        if (mobileFragment != null) {
                            mobileFragment.setAreaNum(mobileCode);
                        }
                        // Picking a code sets it on the phone fragment, then closes the dialog.
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), AREA_DIALOG);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (mobileFragment != null) {
                    mobileFragment.onGetAreaInfo();
                }
            }
        };
        // The service call is wrapped in UIGetDataCallback before it is handed over.
        InvitationService.getInstance().getMobileCodes(new UIGetDataCallback<>(callback));
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        mTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
    }

    /**
     * Returns the text unchanged when it is null, empty or shorter than end. For example,
     * ("12345", 0, 20) returns "12345", and a 30-character text returns characters 0 to 19. start
     * greater than end throws.
     */
    private static String safeGetTextRange(String text, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException("start is GT end");
        }
        if (TextUtils.isEmpty(text) || text.length() < end) {
            return text;
        } else {
            return text.substring(start, end);
        }

    }
}
