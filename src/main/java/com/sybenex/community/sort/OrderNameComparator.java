/*
 * Sorts user profiles by ascending level and breaks ties by name.
 */
package com.sybenex.community.sort;

import com.sybenex.community.data.UserProfile;

import java.util.Comparator;

public class OrderNameComparator implements Comparator<UserProfile> {

    @Override	//이름순
    public int compare(UserProfile o1, UserProfile o2) {
    	
    	if(o1 == null || o2 == null){
    		return 0;
    	}
    	
    	int level1 = o1.getLevel();
    	int level2 = o2.getLevel();

        if(level1 != level2){
            // Level 3 against level 5 gives -2, so the lower level sorts first.
            return level1 - level2;//levele1  이 크면양수
        }else{
            // Equal levels fall back to the natural String order of getName.
            return o1.getName().compareTo(o2.getName());
        }
    }
}
