/*
 * Defines the nine ReportReason entries, in display order, that ReportReasonAdapter submits when
 * it is created.
 */
package app.report.reason

val reportReasonList = listOf(
    ReportReason("色情低俗", "porn"),
    ReportReason("信息作假", "fake_information"),
    ReportReason("广告营销", "advertisement"),
    ReportReason("冒充他人", "imposter"),
    ReportReason("诈骗托儿", "swindle"),
    ReportReason("涉未成年人", "not_for_minors"),
    ReportReason("涉政信息", "sensitive"),
    ReportReason("算法推荐", "recommend"),
    ReportReason("其他", "others")
)
