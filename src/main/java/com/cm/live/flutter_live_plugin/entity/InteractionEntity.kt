/*
 * Carries one event for Flutter: an event name and a JSON string payload.
 */
package com.cm.live.flutter_live_plugin.entity

data class InteractionEntity(
    var event: String, var jsonData: String
)
