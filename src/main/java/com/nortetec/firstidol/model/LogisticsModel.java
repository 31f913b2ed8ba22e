/*
 * Holds one tracking step of a waybill as three Strings, each with a plain getter and setter.
 */
package com.nortetec.firstidol.model;

/** One tracking step of a waybill. */
public class LogisticsModel {
    private String ProcessInfo;
    private String Upload_Time;
    private String Waybill_No;

    public String getProcessInfo() {
        return ProcessInfo;
    }

    /**
     * The parameter has the same name as the field, so the "this." prefix is what makes the
     * assignment reach the field.
     */
    public void setProcessInfo(String ProcessInfo) {
        this.ProcessInfo = ProcessInfo;
    }

    public String getUpload_Time() {
        return Upload_Time;
    }

    public void setUpload_Time(String Upload_Time) {
        this.Upload_Time = Upload_Time;
    }

    public String getWaybill_No() {
        return Waybill_No;
    }

    public void setWaybill_No(String Waybill_No) {
        this.Waybill_No = Waybill_No;
    }
}
