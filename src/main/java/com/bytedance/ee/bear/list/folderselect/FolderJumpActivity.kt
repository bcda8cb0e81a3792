/*
 * Lets the user pick a root folder, personal or shared, as the target for an operation on a source
 * document, then hands off to FolderSelectActivity. onDoCreate reads the operation type and source
 * tokens from the launching intent before initView, which gets the strategy that titles the action
 * button. A tap on either root forwards the source extras plus the chosen root's type, name, token
 * and a root-listing URL. A result code of 1001 from that screen, or the close button, ends this
 * screen with result 1001.
 */
package com.bytedance.ee.bear.list.folderselect

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bytedance.ee.bear.contract.ListDataService
import com.bytedance.ee.bear.facade.common.BaseActivity
import com.bytedance.ee.bear.list.R
import com.bytedance.ee.bear.widget.CommonTitleBar
import com.bytedance.ee.log.Log
import com.bytedance.ee.util.ScreenUtil
import com.hitomi.cslibrary.CrazyShadow

public class FolderJumpActivity : BaseActivity(), View.OnClickListener {

    private val TAG = "FolderJumpActivity"

    private var mOperateType: String = "folder_select_move"
    private var mSrcToken: String? = null
    private var mSrcParentToken: String? = null
    private var mSrcType: String? = null
    private var mDestName: String? = null
    private var mDestToken: String? = ""
    private var mFolderType: Int = 0
    private lateinit var mCopyorMove: TextView
    private lateinit var mTitleBar: CommonTitleBar
    private lateinit var mFolderSelectStrategy: FolderSelectStrategy
    private val mUrl: String = "/api/explorer/root/get/"

    override fun onDoCreate(savedInstanceState: Bundle?) {
        super.onDoCreate(savedInstanceState)
        setContentView(R.layout.list_folder_jump)
        // initData must run first, because initView passes mOperateType to FolderSelectFactory.
        initData()
        initView()
    }

    private fun initData() {
        mOperateType = intent.getStringExtra("operate_type")
        mSrcToken = intent.getStringExtra("src_token")
        mSrcType = intent.getStringExtra("src_obj_type")
        mSrcParentToken = intent.getStringExtra("src_parent_token")
    }

    private fun initView() {
        mTitleBar = findViewById(R.id.list_folder_select_titlebar)
        mTitleBar.setDividerVisible(false)
        mTitleBar.setTitle(R.string.Doc_Facade_Docs)

        mCopyorMove = findViewById(R.id.list_folder_select_copy_or_move)

        CrazyShadow.Builder()
            .a(this)
            .a(2)
            .a(intArrayOf(resources.getColor(R.color.mainTabShadowColor1),
                resources.getColor(R.color.mainTabShadowColor2),
                resources.getColor(R.color.mainTabShadowColor3)))
            .a(ScreenUtil.dp2px(this, 10).toFloat())
            .a("wrapper")
            .a(mCopyorMove)

        // The strategy chosen for the operation type supplies the button text.
        mFolderSelectStrategy = FolderSelectFactory.create(mOperateType)
        mCopyorMove.text = mFolderSelectStrategy.getTitle(this)

        mCopyorMove.isEnabled = false
        mCopyorMove.alpha = 0.3f

        mTitleBar.addAction(object : CommonTitleBar.ImageAction(com.bytedance.ee.bear.widget.R.drawable.widget_title_close_selector) {
            override fun performAction(view: View?) {
                Log.d(TAG, "performAction: folder select cancel")
                // Cancelling also reports 1001, but with no data Intent.
                setResult(1001);
                finish()
            }

        })

        val folderMy = findViewById<View>(R.id.list_select_my_folder)
        val folderShare = findViewById<View>(R.id.list_select_share_folder)

        folderMy.setOnClickListener(this)
        folderShare.setOnClickListener(this)
        // The shared-folders root is hidden when the source has no parent token.
        if (mSrcParentToken.isNullOrEmpty()) {
            folderShare.setVisibility(View.GONE)
        }
    }

    override fun onClick(v: View?) {
        // 6: shared folders, 4: personal folder
        mFolderType = if (v != null && v.id == R.id.list_select_share_folder)
            6
        else
            4

        mDestName = getString(if (mFolderType == 4) R.string.Doc_List_MainTabMe else R.string.Doc_List_ShareFolders)

        // Only the personal root gets a token, read from ListDataService; the shared root is sent
        // as "".
        mDestToken = if (mFolderType == 4) {
            getService(ListDataService::class.java)!!.personalDirToken
        } else ""

        Log.d(TAG, "onClick: mOperateType = $mOperateType, mSrcToken = $mSrcToken， mSrcParentToken = $mSrcParentToken, destName = $mDestName, mUrl = $mUrl, mFolderType = $mFolderType")

        val intent = Intent(this, FolderSelectActivity::class.java)
        intent.putExtra("operate_type",mOperateType)
        intent.putExtra("src_token", mSrcToken)
        intent.putExtra("src_obj_type", mSrcType)
        intent.putExtra("src_parent_token", mSrcParentToken)

        // Sent as the string "4" or "6", not as an Int.
        intent.putExtra("folder_type", mFolderType.toString())
        intent.putExtra("folder_url", mUrl)
        intent.putExtra("dest_name", mDestName)
        intent.putExtra("dest_token", mDestToken)

        // The same 1001 code is checked as a result code in onActivityResult, not as a request
        // code.
        startActivityForResult(intent,1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 1001 is relayed, along with its data, so the caller receives the selection;
        // any other result keeps this screen open for another choice.
        if(resultCode == 1001){
            setResult(1001,data)
            finish()
        }
    }

}
