package com.fenrano.api

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object MainSchedulers {
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
