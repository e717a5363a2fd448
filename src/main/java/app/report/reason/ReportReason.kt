package app.report.reason

/**
 * A reason a user can pick when reporting: [name] is shown, [value] is the reason's key.
 */
data class ReportReason(val name: String, val value: String)
