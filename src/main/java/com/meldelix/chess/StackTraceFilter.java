package com.meldelix.chess;

/**
 * Filters stack traces which are above a configured threshold.
 * Users provide filters which can be used to shorten traces and if
 * those are not sufficient the filter chops the trace so that is less
 * noisy in reports.
 */
public class StackTraceFilter implements StackTraceTransformer {
    public final int maxDepth;
    public final StackTraceTransformer[] filters;
    public final StackTraceLimiter trimmer;

    public StackTraceFilter(int depth, final StackTraceTransformer... filters) {
        this.maxDepth = depth;
        this.filters = filters;
        this.trimmer = new StackTraceLimiter(depth);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] trace) {
        // A trace already within maxDepth is returned as is, and no filter or trimming runs.
        if (trace.length <= maxDepth) {
            return trace;
        }

        StackTraceElement[] elements = trace;
        for (StackTraceTransformer f : filters) {
            // Filters run in order and stop at the first result that fits within maxDepth, so
            // later filters are skipped.
            if (elements.length <= maxDepth) {
                return elements;
            }
            elements = f.filter(trace);
        }

        // The limiter cuts the trace only when no filter brought it within maxDepth.
        if (elements.length > maxDepth) {
            elements = this.trimmer.filter(elements);
        }

        return elements;
    }
}
