// Stand-in for the view accessors that the kotlin-android-extensions Gradle plugin generates from the layout
// leto_cpl_activity_h5_download_help (kotlinx.android.synthetic). The served 1.9.25 plugin is built against the shaded
// kotlin-compiler-embeddable and does not load in kotlin-maven-plugin's compiler, so the accessors are written here.
package kotlinx.android.synthetic.main.leto_cpl_activity_h5_download_help

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.pelnefen.sandbox.cpl.R

val Activity.browser_back: View
    get() = findViewById<View>(R.id.browser_back)!!

val Activity.web_view: WebView
    get() = findViewById<WebView>(R.id.web_view)!!

val Activity.myProgressBar: View
    get() = findViewById<View>(R.id.myProgressBar)!!
