/*
 * Extends the default media preview so that tapping the bottom bar opens EditorActivity for the
 * image being shown. That image's id and path are passed in an EditInfo under the key "editInfo",
 * and the editor is started for a result so it can report back.
 */
package com.bytedance.ee.bear.doc.imageviewer

import android.content.Intent
import com.ss.android.lark.mediapicker.entity.EditInfo
import com.ss.android.lark.mediapicker.preview.DefaultPreviewView
import com.ss.android.lark.mediapicker.preview.base.IPreviewContract
import com.ss.android.lark.mediapicker.preview.base.PreviewViewHolder

/**
 * 定制预览界面，点击后进入编辑界面
 */
class EditPreviewView : DefaultPreviewView() {

    override fun onViewHolderReady(holder: PreviewViewHolder) {
        super.onViewHolderReady(holder)

        // 点击底部栏之后跳转到编辑界面
        holder.bottomBar.setOnClickListener {
            val intent = Intent(activity, EditorActivity::class.java)
            // 查找当前显示的图片的Media数据
            val delegate: IPreviewContract.IView.Delegate = this@EditPreviewView.delegate
            // The ViewPager's current page index is used as the position in the delegate's media
            // list, so both must stay in the same order.
            val currentItem = holder.viewPager.currentItem
            val item = delegate.getMedia(currentItem)

            // If no media exists at that position, the tap does nothing.
            if (null != item) {
                intent.putExtra("editInfo", EditInfo(item.id, item.path))
                // The edited result comes back to the hosting activity's onActivityResult with
                // request code 789.
                activity.startActivityForResult(intent, 789)
            }
        }
    }
}
