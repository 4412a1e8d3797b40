package com.sybenex.sdk.community.board;

public class BConstants {
    /**
     * Held as a string, so renaming that class is not caught at compile time.
     */
    public static final String NC_MOBILE_SDK_NAME = "com.sybenex.android.mop.NcMobileSdk";

    public enum PromoGames { ALL, PLAYNC, LINEAGE, LINEAGE2, LINEAGE2CLASSIC, AION, BNS, LOVEBEAT, MXM, MXM_JP, MXM_TW, HUNTERSADVENTURE, RK, RK_TW, RK_SEA }

    /**
     * Codes do not follow declaration order, so send getCode() and never ordinal(); for example,
     * HIDED is ordinal 3 but code 1.
     */
    public enum BUIStatusCode {
        FAIL_TO_OPEN (3),
        OPENED (2),
        CLOSED (0),
        HIDED (1);

        public int code;

        BUIStatusCode(int code) {
            this.code = code;
        }

        public int getCode () {
            return code;
        }
    };

    /**
     * These are plain int constants, not an enum, so any int can be passed to the checks below,
     * and unknown values fail both of them.
     */
    public static final class BoardType {
        /** 리스트 / 그리드 타입 / 동영상 타입 게시판*/
        public final static int NORMAL = 1;
        /** 리스트 / 그리드 타입 / 동영상 타입 게시판*/
        public final static int IMAGE = 3;
        /** 리스트 / 그리드 타입 / 동영상 타입 게시판*/
        public final static int VIDEO = 7;
        /** 알림창 게시판*/
        public final static int TOP_NOTICE = 0;
        /** 이미지 컨트롤 게시판*/
        public final static int NOTICE = 2;
        /** 댓글 리스트 게시판*/
        public final static int REPLY = 4;
        /** 정보 게시판*/
        public final static int SUMMARY = 5;
        /** 토론 게시판*/
        public final static int DISCUSS = 6;
        /** 이벤트 게시판*/
        public final static int EVENT = 8;
        /** 구자글 게시판 */
        public final static int SNS_BOARD = 9;
        /** 그룹 게시판 */
        public final static int GROUP_BOARD = 10;
        /** 그룹 알림 게시판 */
        public final static int GROUP_NOTICE_BOARD = 11;

        /**
         * 해당 타입이 그리드 형식의 게시판 타입인지 확인합니다.
         * @param type
         * @return true : 그리드 형식, false : 그리드 형식 아님
         */
        public static boolean isGridTypeBoard(int type) {
            // Only IMAGE (3) and VIDEO (7) count as grid boards, so VIDEO passes both this check
            // and isVideoType.
            return (type == IMAGE || type == VIDEO);
        }

        /**
         * 해당 타입이 클립 형식의 게시판 타입인지 확인합니다.
         * @param type
         * @return true : 클립 형식, false : 클립 형식 아님
         */
        public static boolean isVideoType(int type) {
            return (type == VIDEO);
        }
    }

    public static final class FileEnviroments {
        /** 이미지를 저장하기 위한 디렉토리명*/
        public final static String CACHE_DIR = "image_cache";
    }

    public static final class ArticleSearchType {
        /** 제목 검색*/
        public static final String TITLE = "title";
        /** 내용 검색*/
        public static final String CONTENT = "content";
        /** 글 작성자 검색*/
        public static final String WRITER = "writer";
    }

    public enum HomeContentsType {
        FULL, NOTICE, SPLIT, LIST, UNKNOWN
    }

    public enum HomeBannerType {
        IMAGE, VIDEO
    }

    public enum EventStatus {
        RUNNING, CLOSED, WAITING
    }
}
