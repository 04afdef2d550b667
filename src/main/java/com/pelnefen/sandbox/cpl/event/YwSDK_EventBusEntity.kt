/*
 * Pairs an event name with a Bundle payload posted on an EventBus.
 */
package com.pelnefen.sandbox.cpl.event

import android.os.Bundle

data class YwSDK_EventBusEntity(var msg: String, var data: Bundle)
