// Stands in for the photo library's capture screen; the app only names its class.
package com.venus.library.takephoto

import android.app.Activity

class TakePhotoActivity : Activity()
