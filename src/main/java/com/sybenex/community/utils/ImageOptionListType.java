/*
 * Holds the generic type ArrayList of ImageOption so Gson can turn a JSON array into that list.
 */
package com.sybenex.community.utils;

import com.google.gson.reflect.TypeToken;
import com.sybenex.community.data.lime.ImageOption;

import java.util.ArrayList;

public final class ImageOptionListType extends TypeToken<ArrayList<ImageOption>>
{
    ImageOptionListType() {
    }
}
