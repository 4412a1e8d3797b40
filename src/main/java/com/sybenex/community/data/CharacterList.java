/*
 * Wraps one page of profiles; isValid is true only when items is non-null and holds at least one
 * entry, and it ignores hasMore.
 */
package com.sybenex.community.data;

import java.util.ArrayList;

public class CharacterList extends Validatable{
    public ArrayList<UserProfile> items;
    public boolean hasMore = false;

    public CharacterList(ArrayList<UserProfile> items, boolean hasMore){
        this.items = items;
        this.hasMore = hasMore;
    }

    @Override public boolean isValid() {
        return items != null && items.size() > 0;
    }
}
