/*
 * Enumerates service aliases whose text form is the constant name in lowercase.
 */
package com.sybenex.sdk.community.board;

/**
 * SKD 내부 타이틀 구분용
 */
public enum ServiceAlias {
    AION,
    RK,
    RK_TW,
    RK_SEA,
    FINALBLADE,
    LINEAGEM,
    H2,
    SPOONZ_KR,
    SPOONZ_TW,
    SPOONZ_JP,
    SPOONZ_ES,
    SPOONZ_EN,
    SPOONZ_CN,
    ;

    @Override
    public String toString() {
        // For example, SPOONZ_KR prints as spoonz_kr, while name() still returns the uppercase
        // form.
        return super.toString().toLowerCase();
    }
}
