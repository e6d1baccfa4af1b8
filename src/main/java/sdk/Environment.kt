package sdk

/**
 * Retrofit requires any path in baseUrl to end with "/".
 */
enum class Environment(val baseUrl: String) {
    DEV("https://api-dev.example"),
    PROD("https://api-prod.example");
}
