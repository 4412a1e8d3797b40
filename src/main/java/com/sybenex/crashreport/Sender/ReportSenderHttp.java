package com.sybenex.crashreport.Sender;

/**
 * Posts one stored report file to a crash server reached over plain HTTP.
 */
public class ReportSenderHttp {

    public static boolean Send(String url, String fullPath, boolean deleteAfterSend) {
        return ReportSender.post(url, fullPath, deleteAfterSend);
    }
}
