/*
 * Serializable holder for three callback interfaces that report clan and member-list loads. Each
 * pairs an onLoaded result method with an onFailure method taking an int reason code.
 */
package com.sybenex.community.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityCallbacks implements Serializable {

    /**
     * 클랜 돌아오는 callback
     */
    public interface ClanCallback {
        /**
         * @param clan     clan 정보
         */
        void onLoaded(boolean isSuccess, CommunityCallbacks clan);

        void onFailure(final int reasonCode);
    }

    /**
     * 클랜멤버 리스트 돌아오는 callback
     */
    public interface ClanListCallback {

        /**
         * @param clans 돌아온 리스트
         */
        void onLoaded(ArrayList<CharacterInfo2> clans);

        void onFailure(final int reasonCode);
    }

    public interface MemberListCallback {
        /**
         * Unlike ClanListCallback, this reports success as a flag and passes a List rather than an
         * ArrayList.
         */
        void onLoaded(boolean isSuccess, List<CharacterInfo2> memberList);
        void onFailure(final int reasonCode);
    }
}
