/*
 * Acts as a minimal image editor screen made of a single OK button. Pressing it takes the EditInfo
 * that EditPreviewView sent under "editInfo", sets a new path on it, returns it under "result"
 * with RESULT_OK, and closes the screen.
 */
package com.bytedance.ee.bear.doc.imageviewer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import com.bytedance.ee.bear.doc.R
import com.ss.android.lark.mediapicker.entity.EditInfo

class EditorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button is created in code and given the id R.id.result, which lets the findViewById
        // call below find it.
        setContentView(Button(this).apply { id = R.id.result; setText(android.R.string.ok) })

        val result = findViewById<Button>(R.id.result)
        result.setOnClickListener { getResult() }
    }

    fun getResult() {
        // 在这里对编辑过的图片进行反馈
        val editInfo = intent.getParcelableExtra<EditInfo>("editInfo")
        val intent = Intent()
        editInfo.path = "/storage/emulated/0/Lark/camera/photo/photo_1545050906929.jpg"
        intent.putExtra("result", editInfo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
