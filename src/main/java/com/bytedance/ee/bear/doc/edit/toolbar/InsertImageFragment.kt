/*
 * Shows an image picker as a toolbar sub-panel and turns the user's picks into images to insert
 * into the document. Each picked item gets a generated id and a document-side source. The map from
 * source to local path goes to SelectFileManager.saveImages. Only when saving reports success is a
 * JSON payload built and handed to the shared ToolbarPanelViewModel. onCreate must run before
 * getContentView because the manager and view model are set there, and onDestroy relies on
 * pickerView having been created by getContentView.
 */
package com.bytedance.ee.bear.doc.edit.toolbar

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.doc.imageviewer.EditPreviewView
import com.bytedance.ee.bear.doc.offline.file.SelectFileManager
import com.bytedance.ee.log.Log
import com.ss.android.lark.mediapicker.MediaPickerConfig
import com.ss.android.lark.mediapicker.entity.LocalMedia
import com.ss.android.lark.mediapicker.pickerview.MediaPickerView
import java.io.Serializable

class InsertImageFragment : BaseSubToolbarFragment() {

    companion object {
        const val TAG = "InsertImageFragment"
    }

    private lateinit var toolbarPanelViewModel: ToolbarPanelViewModel
    private lateinit var pickerView: MediaPickerView
    private lateinit var mediaArrayList: ArrayList<ImageItem>
    private lateinit var selectFileManager: SelectFileManager
    private lateinit var url: String

    private lateinit var builder: MediaPickerConfig.MediaPickerConfigBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments bundle the url is empty, and that empty url still goes to
        // SelectFileManager.
        url = if (arguments == null) "" else arguments!!.getString("url")
        // Scoped to the activity, so this panel shares the view model instance with other
        // fragments of the same activity.
        toolbarPanelViewModel = ViewModelProviders.of(activity!!).get(ToolbarPanelViewModel::class.java)
        selectFileManager = SelectFileManager(url)
    }

    override fun getContentView(): View {
        pickerView = MediaPickerView(activity!!)

        mediaArrayList = ArrayList()
        // Up to nine photos in a three-column grid, with a camera entry and an original-photo
        // option; videos are hidden.
        builder = MediaPickerConfig.MediaPickerConfigBuilder()
                .columnCount(3)
                .maxCount(9)
                .showOriginPhoto(true)
                .showCamera(true)
                .previewActivity(EditPreviewView::class.java)
                .showVideo(false)
        pickerView.setConfig(builder.build())

        pickerView.setMediaPickerListener(object : MediaPickerView.MediaPickerListener {
            override fun onMediaSelected(selectMedias: MutableList<LocalMedia>, isOriginPhoto: Boolean) {
                // Each selection replaces the previous list instead of adding to it.
                mediaArrayList.clear()
                // LinkedHashMap keeps the selection order; a repeated src would overwrite the
                // earlier local path.
                val srcToLocalPath = LinkedHashMap<String, String>()
                selectMedias.forEach {
                    if (it != null) {
                        val uuid: String = generateUUID(it.id)
                        // The document-side source keeps the local file's extension
                        val dot = it.path.lastIndexOf(".")
                        // Example: a path ending in "/a.jpg" gives a src ending in the uuid
                        // followed by ".jpg", and a path with no dot gets no extension.
                        val item = ImageItem(uuid, "docsource://com.bytedance.net/file/f/$uuid${if (dot < 0) "" else it
                                .path.substring(dot, it.path.length)}", it.width, it.height)
                        mediaArrayList.add(item)
                        srcToLocalPath[item.src] = it.path
                    }
                }

                Log.logInfo(TAG, mediaArrayList.toString())
                // On a failed save nothing is sent to the view model.
                selectFileManager.saveImages(srcToLocalPath, object : SaveImageCallback {
                    override fun onSaveFinished(success: Boolean) {
                        if (success) {
                            jsResponse(mediaArrayList)
                        }
                    }

                })
            }
        })

        return pickerView
    }

    override fun onDestroy() {
        super.onDestroy()
        pickerView.destroy()
    }

    /**
     * Joins the media id and the current millis, e.g. id 12 at 1500000000000 gives
     * "121500000000000".
     */
    private fun generateUUID(id: Int): String {
        return "$id${System.currentTimeMillis()}"
    }

    internal fun jsResponse(imageList: ArrayList<ImageItem>?) {
        val json = genResponseData(imageList)
        Log.logDebug(TAG, json)
        toolbarPanelViewModel.insertImages(json)
    }

    private fun genResponseData(imageList: ArrayList<ImageItem>?): String {
        // A null or empty list yields "", which jsResponse still passes to insertImages.
        if (imageList == null || imageList.isEmpty()) {
            return ""
        }

        val response = JSONObject()
        response["code"] = 0
        // fastjson converts each ImageItem through its properties, so each thumb carries uuid,
        // src, width and height.
        response["thumbs"] = JSONArray.toJSON(imageList)
        return response.toString()
    }

    data class ImageItem(var uuid: String, var src: String, var width: Int, var height: Int) : Serializable

    interface SaveImageCallback {
        fun onSaveFinished(success: Boolean)
    }
}
