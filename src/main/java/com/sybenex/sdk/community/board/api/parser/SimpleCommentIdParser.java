/*
 * Reads the top-level "comment_id" field through SimpleParser, as clazz requests.
 */
package com.sybenex.sdk.community.board.api.parser;

public class SimpleCommentIdParser extends SimpleParser {
    public SimpleCommentIdParser() {
        super("comment_id");
    }
}
