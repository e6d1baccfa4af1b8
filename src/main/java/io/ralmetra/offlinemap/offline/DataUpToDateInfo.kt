package io.ralmetra.offlinemap.offline

/**
 * Up-to-date state of locally stored offline data
 */
enum class DataUpToDateInfo {
    /**
     * Declaration order fixes ordinals: UNKNOWN is 0 and URL_CHANGED is 4.
     */
    UNKNOWN,
    UP_TO_DATE,
    UPDATE_AVAILABLE,
    OUT_DATED,
    URL_CHANGED
}
