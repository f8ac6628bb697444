// Stands in for the base library's SkioActivity: the base class of the app's screens.
package com.venus.library.baselibrary.base

import androidx.fragment.app.FragmentActivity

open class SkioActivity : FragmentActivity()
