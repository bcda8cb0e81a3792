/*
 * Supplies the two tabs of the my-groups screen in display order. The created-groups tab, backed
 * by MyManageGroupFragment, comes first, followed by the joined-groups tab. Titles are looked up
 * from string resources with the given context, and each call builds new fragment instances.
 */
package com.ss.android.lark.mygroup;

import android.content.Context;

import com.ss.android.lark.base.fragment.FragmentInfo;
import com.ss.android.lark.contact.impl.R;
import com.ss.android.lark.mygroup.join.MyJoinGroupFragment;
import com.ss.android.lark.mygroup.manage.MyManageGroupFragment;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsMyGroupModel extends BaseModel implements IContactsMyGroupContract.IModel {
    @Override
    public List<FragmentInfo> getFragmentInfos(Context context) {
        List<FragmentInfo> infos = new ArrayList<>();

        FragmentInfo myCreateInfo = new FragmentInfo(new MyManageGroupFragment(),
                UIUtils.getString(context, R.string.Lark_Legacy_GroupCreatedGroup));
        FragmentInfo joinInfo = new FragmentInfo(new MyJoinGroupFragment(),
                UIUtils.getString(context, R.string.Lark_Legacy_GroupJoinedGroup));
        infos.add(myCreateInfo);
        infos.add(joinInfo);
        return infos;
    }
}
