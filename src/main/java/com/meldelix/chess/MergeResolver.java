/*
 * Declares a resolver that classifies merging a source node into a target at a key path, plus
 * which results to report.
 */
package com.meldelix.chess;

/**
 * Decides whether two items may be merged.
 */
public interface MergeResolver {
    MergeResult resolve(MergeNode source, MergeNode target, CacheKey path);

    ReportFilter getReportFilter();

    enum ReportFilter {
        CONFLICTS_ONLY,
        SUCCESS_ONLY,
        BOTH
    }

    enum MergeResult {
        OVERRIDABLE,
        CONFLICT,
        INCOMPATIBLE,
        UNKNOWN
    }
}
