/*
 * Reads the top-level "result" field through SimpleParser, as clazz requests.
 */
package com.sybenex.sdk.community.board.api.parser;

public class SimpleResultParser extends SimpleParser {
    public SimpleResultParser() {
        super("result");
    }
}
