package com.obvizo.v2.core.common.utils

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The app's one shared pool for work that must leave the calling thread.
 */
object GBThreadPoolExecutor {
    private val pool = Executors.newCachedThreadPool()

    fun instance(): Executor = pool
}
