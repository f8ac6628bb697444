// Stands in for the base library's NoticeDriveEvent: the EventBus event telling the driver to drive.
package com.venus.library.baselibrary.event

class NoticeDriveEvent
