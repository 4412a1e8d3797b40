/*
 * Holds one private string constant used as a log tag.
 */
package com.sybenex.community.adapter;


public final class AdapterTags {
    private static final String TAG = "LimeExpandableGroupTypeAdapter";
}
