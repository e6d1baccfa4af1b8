/*
 * Outcomes of saving or deleting a report, with report and image save failures kept separate.
 */
package app.quarivia

enum class RalneRioSaveStatus {
    SAVED,
    SAVING_REPORT_FAILED,
    SAVING_IMAGES_FAILED,
    DELETED,
    DELETING_FAILED
}
