// Stand-in screen for modules this app does not hold: shows the route path and every extra it
// was handed.
package standin.route

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.venus.library.baselibrary.utils.JumpUtil

class RouteStandInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val lines = mutableListOf("route: ${intent.getStringExtra(JumpUtil.EXTRA_ROUTE_PATH) ?: "-"}")
        extras?.keySet()?.filter { it != JumpUtil.EXTRA_ROUTE_PATH }?.sorted()?.forEach {
            @Suppress("DEPRECATION")
            lines.add("$it: ${extras.get(it)}")
        }
        val padding = (16 * resources.displayMetrics.density).toInt()
        val view = TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            text = lines.joinToString("\n")
        }
        setContentView(ScrollView(this).apply { addView(view) })
    }
}
