/*
 * Selects the API base URL that the SDK's Retrofit instance targets.
 */
package sdk

import app.network.NetworkSettings

enum class Environment(val baseUrl: String) {
    DEV("https://api-dev.example"),
    PROD(NetworkSettings.API_BASE_URL);
}
