package com.dravevik.loggsdk.analysis;

/**
 * Extra data for a partner's init; DlogSdk passes none.
 */
public class AnalysisInfo {
}
