/*
 * Shows one red packet history list: the avatar, the year with its count and amount, and the rows,
 * which a RedPacketHistoryAdapter holds in a vertical RecyclerView. In create, the host's
 * ViewDependency binds the fields, and then the row taps, the year picker and the scroll listener
 * are wired, each forwarding to the presenter's Delegate. A scroll that reveals the last row asks
 * for the next page once, and loadingMore stays set until the presenter calls finishLoadMore. The
 * presenter feeds data in through showYear or showSummary, setHistoryItems, appendHistoryItems and
 * the footer calls.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.mvp;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.history.fragment.adapter.RedPacketHistoryAdapter;
import com.ss.android.lark.money.impl.redpacket.history.fragment.vo.RedPacketHistoryItemVO;
import com.ss.android.lark.money.impl.redpacket.widget.RedPacketTimePickerDialog;
import com.ss.android.lark.money.impl.util.MoneyFormatUtil;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;

import java.util.List;

/**
 * The view of one history list: the user's avatar, the year's count and amount, and the rows,
 * with the next page loaded as the list reaches its end; a tap on the year picks another.
 */
public class RedPacketHistoryFragmentView implements IRedPacketHistoryFragmentContract.IView {

    /** The host binds this view's fields to its layout. */
    public interface ViewDependency {
        void bindView(RedPacketHistoryFragmentView view);
    }

    /**
     * Computed once, in pixels, when the class loads, and used as both the width and the height of
     * the loaded avatar.
     */
    private static final int AVATAR_SIZE = UIHelper.dp2px(56.0F);

    @BindView(R.id.red_packet_history_avatar)
    public ImageView mAvatarIV;
    @BindView(R.id.red_packet_history_year)
    public TextView mYearTV;
    @BindView(R.id.red_packet_history_amount)
    public TextView mAmountTV;
    @BindView(R.id.red_packet_history_count)
    public TextView mCountTV;
    @BindView(R.id.red_packet_history_list)
    public RecyclerView mHistoryRV;
    @BindView(R.id.red_packet_history_loading)
    public View mLoadingView;

    private final Activity activity;
    private final ViewDependency viewDependency;
    private final RedPacketHistoryAdapter adapter;
    /**
     * Null until the presenter sets it, and null again after destroy. Every callback checks it, so
     * taps and scrolls after destroy do nothing.
     */
    private Delegate delegate;
    /**
     * True from the moment onLoadMore is sent until finishLoadMore runs, so repeated scroll events
     * cannot ask for the same page twice.
     */
    private boolean loadingMore;
    /**
     * The year last passed to showYear, used to open the picker on that year; it is 0 until
     * showYear first runs.
     */
    private int shownYear;

    public RedPacketHistoryFragmentView(Activity activity, int type, ViewDependency viewDependency) {
        this.activity = activity;
        this.viewDependency = viewDependency;
        adapter = new RedPacketHistoryAdapter(activity, type);
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Binding runs first because every line below uses the bound views.
        viewDependency.bindView(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mHistoryRV.setLayoutManager(layoutManager);
        mHistoryRV.setAdapter(adapter);
        adapter.setOnItemClickListener(new RedPacketHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                if (delegate != null) {
                    delegate.onItemClick(id, false);
                }
            }
        });
        mYearTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPicker();
            }
        });
        mHistoryRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The end counts as reached when the last visible position is at least the item
                // count minus one. With 20 rows, a visible position 19 triggers the load and 18
                // does not. Footer rows count as rows here.
                if (!loadingMore && delegate != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1
                        && delegate.canLoadMore()) {
                    // Set before the call so that a scroll event raised while the delegate runs
                    // cannot send a second request.
                    loadingMore = true;
                    delegate.onLoadMore();
                }
            }
        });
    }

    /** The year picked is loaded (the presenter shows its history). */
    private void showYearPicker() {
        RedPacketTimePickerDialog dialog = new RedPacketTimePickerDialog(activity);
        dialog.setYearSelectListener(new RedPacketTimePickerDialog.OnYearSelectListener() {
            @Override
            public void onYearSelected(int year) {
                if (delegate != null) {
                    delegate.onYearSelected(year);
                }
            }
        });
        dialog.show();
        // Preselects the year now on screen, or 0 if showYear has never been called.
        dialog.selectYear(shownYear);
    }

    @Override
    public void destroy() {
        // Only the delegate is dropped; the adapter and the bound views stay as they are.
        delegate = null;
    }

    @Override
    public void showAvatar(String avatarKey) {
        LarkModuleManager.getModule(IImageModule.class).loadImage(activity, avatarKey, mAvatarIV, AVATAR_SIZE, AVATAR_SIZE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showYear(int year) {
        shownYear = year;
        // The year and the localized label are joined as plain text with no separator, so any
        // spacing must come from the label string itself.
        mYearTV.setText(year + UIHelper.getString(R.string.Lark_Legacy_HistoryYearLabel));
    }

    /** The amount comes in cents. */
    @Override
    public void showSummary(int totalNum, long totalAmount, int year) {
        showYear(year);
        mCountTV.setText(String.valueOf(totalNum));
        // totalAmount arrives in cents and is divided by 100.0 before formatting, so 123456
        // becomes 1234.56 before formatGrouped sees it.
        mAmountTV.setText(MoneyFormatUtil.formatGrouped(totalAmount / 100.0));
    }

    @Override
    public void setHistoryItems(List<RedPacketHistoryItemVO> items) {
        // Replaces all of the adapter's rows, footers included; appendHistoryItems adds after the
        // rows already there.
        adapter.setItems(items);
    }

    @Override
    public void appendHistoryItems(List<RedPacketHistoryItemVO> items) {
        adapter.addAll(items);
    }

    @Override
    public void showEmptyFooter() {
        addFooter(RedPacketHistoryItemVO.TYPE_EMPTY_FOOTER);
    }

    @Override
    public void showNoMoreFooter() {
        addFooter(RedPacketHistoryItemVO.TYPE_NO_MORE_FOOTER);
    }

    /**
     * A footer row carries only its type, and its texts stay null. Each call adds one more row at
     * the end of the adapter.
     */
    private void addFooter(int type) {
        RedPacketHistoryItemVO footer = new RedPacketHistoryItemVO();
        footer.type = type;
        adapter.add(footer);
    }

    @Override
    public void showError(String message) {
        UIToast.showToast(activity, message);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }
}
