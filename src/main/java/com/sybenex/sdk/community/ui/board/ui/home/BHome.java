/*
 * Describes one home-screen row by type and alias; toString prints only the pair's alias, so two
 * mutually paired rows cannot recurse endlessly.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

public class BHome {
    public String type;
    public String alias;
    /** 자신과 페어 관계의 요소 */
    public BHome pair;
    public String onReview;

    @Override
    public String toString() {
        return "BHome{" +
                "type='" + type + '\'' +
                ", alias='" + alias + '\'' +
                ", pair=" + (pair == null ? null : pair.alias) +
                '}';
    }
}
