// Stands in for what the Kotlin Android Extensions compiler plugin writes for the layout
// fragment_in_meeting_unit: its views as synthetic properties of a View (the plugin no longer runs
// with this build's Kotlin 1.9).
package kotlinx.android.synthetic.main.fragment_in_meeting_unit.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.vc.R

val View.layout_meeting_container: FrameLayout
    get() = findViewById(R.id.layout_meeting_container)

val View.screen_container: FrameLayout
    get() = findViewById(R.id.screen_container)

val View.shareScreenContainer: FrameLayout
    get() = findViewById(R.id.shareScreenContainer)

val View.screenShareName: TextView
    get() = findViewById(R.id.screenShareName)
