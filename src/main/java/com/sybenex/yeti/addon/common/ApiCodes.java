/*
 * Holds the numeric codes the add-on compares against, grouped into error, status and product
 * codes. Each field is implicitly a public static final int.
 */
package com.sybenex.yeti.addon.common;

public class ApiCodes {

    /**
     * Interface constants are compile-time constants copied into the code that reads them. A
     * changed value here only takes effect once that code is recompiled.
     */
    public interface ErrorCodes {
        int Code3005 = 3005;

        int Code3746 = 3746;

        int Code11904 = 11904;

        int Code11906 = 11906;

        int Code12000 = 12000;

        int Code12003 = 12003;

        int Code12005 = 12005;

        int Code12007 = 12007;

        int Code12008 = 12008;

        int Code12009 = 12009;

        int Code12011 = 12011;

        int Code12012 = 12012;

        int Code6411 = 6411;
    }

    /**
     * Code1006 is also the literal that ErrorData2.fromJsonException assigns.
     */
    public interface StatusCodes {
        int Code1001 = 1001;
        int Code1002 = 1002;
        int Code1004 = 1004;
        int Code1005 = 1005;
        int Code1003 = 1003;
        int Code1006 = 1006;
        int Code1007 = 1007;
        int Code1008 = 1008;
        int Code1009 = 1009;
        int Code1010 = 1010;

        int Code1011 = 1011;
    }

    public interface ProductCodes {
        int Code100108 = 100108;
        int Code100208 = 100208;
        int Code100104 = 100104;
        int Code101701 = 101701;
    }
}
