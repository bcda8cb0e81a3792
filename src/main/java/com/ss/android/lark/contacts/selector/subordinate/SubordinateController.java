/*
 * Builds the department block of the contacts selector and fills it from the subordinate
 * department structure. The constructor adds an empty SubordinateView to the given container at
 * once; fetch asks SubordinateModel for data, and on success showDepartments replaces the rows,
 * sets the header count, records the department count and fires the view-ready listener. Taps on
 * rows and on the header go through notifyItemClick to the item listener held by the view, with
 * the header reporting id "0". The setters return this so listeners can be chained before fetch.
 */
package com.ss.android.lark.contacts.selector.subordinate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.contact.service.IDepartmentService;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.UIUtils;

import java.util.List;

public class SubordinateController implements ISubordinateController {

    private Context context;
    private ViewGroup container;
    private SubordinateView targetView;
    private ISubordinateListener.IViewReady viewReadyListener;
    private static String TAG = "SubordinateController";
    /**
     * Size of the last list shown; stays 0 until a fetch succeeds.
     */
    private int departmentCount;

    /**
     * Each controller owns its own model, so clearCallbacks reaches only this controller's
     * requests.
     */
    private ISubordinateModel model = new SubordinateModel();

    @Override
    public ISubordinateController fetch() {
        return fetchData();
    }

    public SubordinateController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        initView();
    }

    /**
     * 初始化界面，添加界面到父容器
     */
    private void initView() {
        targetView = new SubordinateView(context);
        container.addView(targetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initHeaderClick();
    }

    private void showDepartments(final List<Department> departments, int memberCount) {
        // Clearing first means a repeated fetch replaces the rows instead of appending duplicates.
        targetView.clearDepartments();
        LayoutInflater mInflater = LayoutInflater.from(context);
        for (Department department : departments) {
            addDepartmentItem(department, mInflater);
        }
        setDepartmentHeader((TextView) targetView.getHeaderViewGroup().findViewById(R.id.tv_department_header), memberCount);
        departmentCount = departments.size();
        if (viewReadyListener != null) {
            viewReadyListener.onViewReady();
        }
    }

    public void setDepartmentHeader(final TextView tvHeader, int memberCount) {
        // Trace: memberCount 12 gives the departments label followed by "（12）"; 0 or a negative
        // count gives the bare label.
        String memberText = memberCount > 0 ? "（" + memberCount + "）" : "";
        tvHeader.setText(UIHelper.getString(R.string.Lark_Legacy_StructureDepartments) + memberText);
    }

    /**
     * 通知静态内部类的部门被点击，这里需要外部实现部门被点击的后续逻辑,使用接口回调
     *
     * @param departmentId 被点击的部门的id
     */
    private void notifyItemClick(String departmentId) {
        // The listener is read at click time, so rows created before setOnItemClickListener still
        // reach it.
        if (targetView.getOnItemClickListener() != null) {
            targetView.getOnItemClickListener().onItemClick(departmentId);
        }
    }

    /**
     * 添加一个部门条目到当前界面
     */
    private void addDepartmentItem(final Department department, LayoutInflater mInflater) {
        // Inflated without a parent and then added, so the row takes the container's default
        // layout params.
        View view = mInflater.inflate(R.layout.subordinate_depitem, null, false);
        targetView.getSubordinateContainer().addView(view);
        view.setOnClickListener(new InnerOnClickListener(department.getId()) {
            @Override
            public void onClick(View v) {
                notifyItemClick(getDepartmentId());
            }
        });
        TextView tvDepName = view.findViewById(R.id.department_info);
        if (null != tvDepName) {
            tvDepName.setText(department.getName());
        }
    }

    @Override
    public ISubordinateController setOnItemClickListener(ISubordinateListener onItemClickListener) {
        targetView.setOnItemClickListener(onItemClickListener);
        return this;
    }

    public ISubordinateController setViewReadyListener(ISubordinateListener.IViewReady viewReadyListener) {
        this.viewReadyListener = viewReadyListener;
        return this;
    }

    //加载数据
    public SubordinateController fetchData() {
        if (targetView == null) {
            Log.i(TAG, "fetch targetView is null");
            return this;
        }
        model.fetchSubordinates(fetchCallback);
        return this;
    }

    private IGetDataCallback<IDepartmentService.SubordinateDepartmentStructure> fetchCallback = new IGetDataCallback<IDepartmentService.SubordinateDepartmentStructure>() {
        @Override
        public void onSuccess(IDepartmentService.SubordinateDepartmentStructure structure) {
            // When the activity is no longer running, the result is dropped and pending callbacks
            // cleared instead of touching views; the context must therefore be an Activity.
            if (!UIUtils.isActivityRunning((Activity) context)) {
                model.clearCallbacks();
            } else {
                showDepartments(structure.getDepartmentList(), structure.getMemberCount());
            }
        }

        @Override
        public void onError(ErrorResult errorResult) {
        }
    };
    public int getDepartmentCount() {
        return departmentCount;
    }

    private void initHeaderClick() {
        // The header reports the fixed id "0" rather than a real department id.
        targetView.getHeaderViewGroup().setOnClickListener(new InnerOnClickListener("0") {
            @Override
            public void onClick(View v) {
                notifyItemClick(getDepartmentId());
            }
        });
    }

    /**
     * 因为需要传部门id，所以这里的OnClickListener需要自定义
     */
    static class InnerOnClickListener implements View.OnClickListener {
        /**
         * Holds the id captured when the listener was made; the base onClick does nothing, so each
         * use overrides it and reads the id back through getDepartmentId.
         */
        private String departmentId;

        public InnerOnClickListener(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
