/*
 * Sends an event through ActionReporter.send with the sampled flag set to true.
 */
package com.qq.gdt.action.report;

import com.qq.gdt.action.ActionEvent;

/**
 * 采样上报：与ActionReporter走同一流程，data中"sampled"为true
 */
public class SampleReporter {

    public static void report(ActionEvent event) {
        ActionReporter.send(event, true);
    }
}
