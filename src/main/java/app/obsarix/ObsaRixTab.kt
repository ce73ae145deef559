package app.obsarix

/** The tabs of the question grid sheet, in their order on screen. */
enum class ObsaRixTab { ALL, FLAGGED, UNANSWERED, ANSWERED }
