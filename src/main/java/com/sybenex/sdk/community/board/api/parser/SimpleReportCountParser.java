/*
 * Reads the top-level "report_count" field through SimpleParser, as clazz requests.
 */
package com.sybenex.sdk.community.board.api.parser;

public class SimpleReportCountParser extends SimpleParser {
    public SimpleReportCountParser() {
        super("report_count");
    }
}
