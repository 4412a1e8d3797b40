/*
 * Groups integer status constants into nested interfaces by area: session, error, player, call
 * state and game event.
 */
package com.sybenex.yetisdk;

public class StatusCodes {
    /**
     * Interface fields are implicitly public, static and final, so these are compile-time
     * constants usable in switch labels.
     */
    public interface SessionCodes {
        /**
         * Each constant's value equals the number in its name.
         */
        int CODE_1006 = 1006;
        int CODE_1008 = 1008;
        int CODE_1009 = 1009;
    }

    public interface ErrorCodes {
        int CODE_4000 = 4000;
        int CODE_4001 = 4001;
        int CODE_4002 = 4002;
        int CODE_4003 = 4003;
        int CODE_4004 = 4004;
        int CODE_4005 = 4005;
        int CODE_4006 = 4006;
        int CODE_4007 = 4007;
        int CODE_4999 = 4999;
    }

    public interface PlayerCodes {
        int CODE_3001 = 3001;
        int CODE_3002 = 3002;
        int CODE_3003 = 3003;
        int CODE_3004 = 3004;
    }

    public interface CallStateCodes {
        int CODE_2001 = 2001;
        int CODE_2002 = 2002;
        int CODE_2003 = 2003;
        int CODE_2007 = 2007;
        int CODE_2009 = 2009;
        int CODE_2010 = 2010;
        int CODE_2011 = 2011;
        int CODE_2012 = 2012;
        int CODE_2013 = 2013;
    }

    public interface GameEventCodes {
        int CODE_25704 = 25704;
        int CODE_25705 = 25705;
        int CODE_25706 = 25706;
        int CODE_25707 = 25707;
        int CODE_25712 = 25712;
        int CODE_25713 = 25713;
        int CODE_25718 = 25718;
        int CODE_25719 = 25719;
        int CODE_25722 = 25722;
    }
}
