// Stands in for what the Kotlin Android Extensions compiler plugin writes for the layout
// doc_comment_list_layout: its views as synthetic properties of a View (the plugin no longer runs
// with this build's Kotlin 1.9).
package kotlinx.android.synthetic.main.doc_comment_list_layout.view

import android.support.v7.widget.RecyclerView
import android.view.View
import com.bytedance.ee.bear.doc.R

val View.comment_list: RecyclerView
    get() = findViewById(R.id.comment_list)
