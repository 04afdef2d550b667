/*
 * Each invoke creates a new single-thread executor; instance is one shared provider.
 */
package com.pelnefen.sandbox.cpl.view.web

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class ExecutorProvider : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        val instance = ExecutorProvider()
    }
}
