package app.provider.network

import app.json.JsonConversionHandler
import app.provider.lazy.NetworkComponents

/**
 * The network pieces of the recording SDK as the Kotlin classes reach them (held by NetworkComponents).
 */
object NetworkProvider {
    val jsonConversionHandler: JsonConversionHandler
        get() = NetworkComponents.INSTANCE.jsonConversionHandler
}
