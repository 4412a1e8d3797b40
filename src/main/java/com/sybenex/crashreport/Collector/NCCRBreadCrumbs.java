/*
 * Keeps a bounded in-memory queue of breadcrumb entries, each a JSON object with type, breadcrumb
 * text and time, and mirrors it to a private SharedPreferences string. LeaveBreadCrumb trims the
 * text, evicts the oldest entries, appends the new one and saves. LoadBreadCrumbs rebuilds the
 * queue from the saved string, and ClearBreadCrumbs empties both the queue and the saved string.
 * GetBreadCrumbs returns either the live queue or a copy cut back to the entries after the second
 * most recent handled exception. The saved form is the queue's toString, which LoadBreadCrumbs
 * parses back as a JSON array.
 */
package com.sybenex.crashreport.Collector;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybenex.crashreport.Config;
import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.crashreport.Utility.TimeStampUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCCRBreadCrumbs {

    /**
     * The int values are what gets stored under "type" in each entry and what GetBreadCrumbs
     * compares against.
     */
    public enum BREADCRUMB_TYPE {
        USER_DEFINED(0),
        HANDLED_EXCEPTION(1),
        UN_HANDLED_EXCEPTION(2),
        NCCR_INFO(3);

        private final int value;
        private BREADCRUMB_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over all constants; returns null for any value with no matching constant,
         * such as 7.
         */
        public static BREADCRUMB_TYPE Convert(int value) {
            BREADCRUMB_TYPE[] datas = BREADCRUMB_TYPE.values();
            for (BREADCRUMB_TYPE data : datas) {
                if (data.getValue() == value) {
                    return data;
                }
            }
            return null;
        }
    }

    // Members
    Queue<Object> breadCrumbsQue;
    /**
     * Upper bound enforced only when LeaveBreadCrumb adds; entries restored by LoadBreadCrumbs are
     * not trimmed until the next add.
     */
    int maxCount;

    // Constructors
    public NCCRBreadCrumbs(int maxCount) {
        this.maxCount = maxCount;
        // Starts empty; saved entries come back only when LoadBreadCrumbs is called.
        breadCrumbsQue = new LinkedList<Object>();
        NCCRLogManager.v("NCCRBreadCrumbs is initialized with max count : " + String.valueOf(this.maxCount));
    }

    public void ClearBreadCrumbs() {
        breadCrumbsQue.clear();
        // SaveBreadCrumbs returns early on an empty queue, so the stored string has to be removed
        // explicitly below.
        SaveBreadCrumbs();
        try {
            NCCrashReporter.GetApplicationContext().getSharedPreferences("nccrBreadCrumb", Context.MODE_PRIVATE).edit().remove("breadCrumbs").apply();
        }
        catch (Exception e) {
            NCCRLogManager.e("ClearBreadCrumbs : " + e.toString());
        }
    }

    public Queue<Object> GetBreadCrumbs(boolean isReverse) {

        if(isReverse){
            Queue<Object> returnBreadCrumbs  = new LinkedList<Object>();
            // Copied into a list so it can be walked from the newest entry backwards.
            List<Object> arrayList = new ArrayList<Object>(breadCrumbsQue);

            ListIterator<Object> listIterator = arrayList.listIterator(arrayList.size());

            // Walk backwards until more than one handled exception has been seen
            int findCount = 0;
            int indexFrom = 0;
            int count = 0;
            while (listIterator.hasPrevious()) {
                if (findCount > 1) {
                    // Example: with five entries typed U,H,U,H,U, the second handled exception is
                    // found at index 1 after four steps, so indexFrom = 5 - 4 + 1 = 2 and only
                    // indices 2 to 4 are returned. If the loop runs out before this check fires,
                    // indexFrom stays 0 and the whole queue is copied.
                    indexFrom = breadCrumbsQue.size() - count + 1;
                    break;
                }
                try {
                    JSONObject jsonObject = new JSONObject(listIterator.previous().toString());
                    // An entry that fails to parse is logged and skipped for counting, but still
                    // advances count.
                    int type  = Integer.valueOf(jsonObject.get("type").toString());
                    if(type == BREADCRUMB_TYPE.HANDLED_EXCEPTION.getValue()){
                        findCount = findCount + 1;
                    }
                }
                catch (JSONException e) {
                    NCCRLogManager.e("GetBreadCrumbs JSON \ub370\uc774\ud130 \ubcc0\ud658\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
                }
                catch (Exception e) {
                    NCCRLogManager.e("GetBreadCrumbs : \ucc98\ub9ac\ud558\uc9c0 \uc54a\uc740 \uc608\uc678\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4");
                }
                count = count + 1;
            }

            int index = 0;
            for (Object data : breadCrumbsQue) {
                if(index>=indexFrom) {
                    returnBreadCrumbs.offer(data);
                }
                index = index + 1;
            }
            NCCRLogManager.v("GetBreadCrumbs : "+returnBreadCrumbs.toString());
            return returnBreadCrumbs;
        }
        else{
            NCCRLogManager.v("GetBreadCrumbs : "+ breadCrumbsQue.toString());
            // Returns the field itself, not a copy, so callers that modify it change the stored
            // queue.
            return breadCrumbsQue;
        }
    }

    public boolean LeaveBreadCrumb(String breadcrumb) {
        return LeaveBreadCrumb(breadcrumb, BREADCRUMB_TYPE.USER_DEFINED,null);
    }

    public boolean LeaveBreadCrumb(String breadcrumb, BREADCRUMB_TYPE type) {
        return LeaveBreadCrumb(breadcrumb, type,null);
    }

    public boolean LeaveBreadCrumb(String breadcrumb, BREADCRUMB_TYPE type, String time) {
        NCCRLogManager.v("LeaveBreadCrumb : "+ breadcrumb);

        // A null breadcrumb is rejected before the queue is touched.
        if (breadcrumb == null) {
            return false;
        }

        if(time==null){
            time = TimeStampUtil.getISO8601StringForCurrentDate();
        }

        JSONObject target = new JSONObject();
        try {
            // Text at or above the limit is cut to exactly NCCFG_BREADCRUMB_STRING_MAX characters.
            if (breadcrumb.length() >= Config.NCCFG_BREADCRUMB_STRING_MAX) {
                breadcrumb = breadcrumb.substring(0,Config.NCCFG_BREADCRUMB_STRING_MAX);
                NCCRLogManager.v("LeaveBreadCrumb is not allowed for more than 240 characters.");
            }

            // Removes the oldest entries while the size is at or above maxCount, so the queue
            // holds at most maxCount entries after the new one is added.
            while (!breadCrumbsQue.isEmpty() && breadCrumbsQue.size() >= maxCount) {
                breadCrumbsQue.poll();
            }

            // If any put throws, the catches only log, and the possibly incomplete target is still
            // offered below after eviction has already run.
            target.put("type", type.getValue());
            target.put("breadcrumb", breadcrumb);
            target.put("time", time);
        }
        catch(NullPointerException e){
            NCCRLogManager.e("LeaveBreadCrumb \ubb38\uc790\uc5f4 \uc790\ub974\uae30\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
        }
        catch (JSONException e) {
            NCCRLogManager.e("LeaveBreadCrumb JSON \ub370\uc774\ud130 \uc785\ub825\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
        }
        catch (Exception e) {
            NCCRLogManager.e("LeaveBreadCrumb : \ucc98\ub9ac\ud558\uc9c0 \uc54a\uc740 \uc608\uc678\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4");
        }

        // With maxCount zero or negative, the eviction loop empties the queue, so it holds just
        // this entry afterwards.
        boolean isSuccess = breadCrumbsQue.offer(target);
        if(isSuccess){
            SaveBreadCrumbs();
        }
        else{
            NCCRLogManager.e("LeaveBreadCrumb : breadCrumbsQue.offer failed !!!");
        }
        return isSuccess;
    }

    public void SaveBreadCrumbs() {
        if (breadCrumbsQue == null)
            return;

        // An empty queue writes nothing, leaving any previously saved string in place.
        if(breadCrumbsQue.size() == 0)
            return;

        Context mContext = NCCrashReporter.GetApplicationContext();
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("nccrBreadCrumb", Context.MODE_PRIVATE);
            // LinkedList.toString joins each JSONObject's JSON text inside brackets with commas,
            // which yields JSON array text that LoadBreadCrumbs can parse.
            String data = breadCrumbsQue.toString();
            prefs.edit().putString("breadCrumbs", data).apply();
            prefs.edit().commit();
        }
        catch (Exception e) {
            NCCRLogManager.e("SaveBreadCrumbs : \ucc98\ub9ac\ud558\uc9c0 \uc54a\uc740 \uc608\uc678\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4");
        }
    }

    public void LoadBreadCrumbs() {
        Context mContext = NCCrashReporter.GetApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("nccrBreadCrumb", Context.MODE_PRIVATE);
        if (prefs == null) {
            return;
        }

        String data = prefs.getString("breadCrumbs", null);
        if (data == null) {
            return;
        }
        try {
            // Parsing happens before the clear, so a stored string that fails to parse leaves the
            // current queue unchanged.
            JSONArray jsonArray = new JSONArray(data);
            NCCRLogManager.v(jsonArray.toString());
            breadCrumbsQue.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                // Restored entries are the JSONArray's elements, and GetBreadCrumbs reads them
                // back through their toString.
                breadCrumbsQue.offer(jsonArray.get(i));
            }
            NCCRLogManager.v("LoadBreadCrumbs : "+breadCrumbsQue.toString());
        }
        catch (JSONException je) {
            NCCRLogManager.e("LoadBreadCrumbs JSON \ub370\uc774\ud130 \ub85c\ub529\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
        }
        catch (Exception e) {
            NCCRLogManager.e("LoadBreadCrumbs : \ucc98\ub9ac\ud558\uc9c0 \uc54a\uc740 \uc608\uc678\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4");
        }

    }
}
