/*
 * appId, slotId and sourceCode are fixed at construction. Only result can change afterwards,
 * through setResult.
 */
package com.fenvezo.polyunion.bean;

/**
 * The outcome of one channel's request, kept for the request monitor.
 */
public class DspResult {
    private final String appId;
    private final String slotId;
    /**
     * Not final, so the outcome can be updated after the result is created.
     */
    private String result;
    private final String sourceCode;

    public DspResult(String appId, String slotId, String result, String sourceCode) {
        this.appId = appId;
        this.slotId = slotId;
        this.result = result;
        this.sourceCode = sourceCode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAppId() {
        return appId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getResult() {
        return result;
    }

    public String getSourceCode() {
        return sourceCode;
    }
}
