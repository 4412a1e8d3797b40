package com.sybenex.community.data;

import com.sybenex.nc2sdk.BHome;

/**
 * 홈화면에 들어갈 아이템에 대한 정보를 정의한다.
 */
public class HomeEntry extends BHome {
    /**
     * Defaults to empty. addHomeItems copies it only onto TITLE rows it builds in its last branch.
     */
    public String iconUrl = "";
}
