/*
 * Keeps a bounded first-in, first-out list of recent network requests as JSON objects and stores
 * it in SharedPreferences, so a later run can reload it. The queue is static and shared by every
 * instance, by the static SaveNetworkRequests and by the AutoSave thread. A ConcurrentLinkedQueue
 * lets these threads add, read and save at the same time. The constructor creates the queue, so it
 * must run before any other call, and building a second instance throws away every entry held.
 * Saved data is JSON array text under the key "networkRequests" in the "nccrNetworkRequests"
 * preferences file.
 */
package com.sybenex.crashreport.Collector;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sybenex.crashreport.NCCRLogManager;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.crashreport.Net.NCCRSocketStatistics;
import com.sybenex.crashreport.Utility.TimeStampUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCCRNetworkRequest {
    /**
     * Replaced by every constructor call and read directly by the static save method.
     */
    static Queue<Object> networkRequestQue;
    /**
     * Capacity used by AddNetworkRequest for eviction; entries restored by LoadNetworkRequests are
     * not trimmed to it.
     */
    int maxCount;

    /**
     * Saves the queue, then sleeps for the interval in milliseconds, with no exit condition. An
     * interrupt only ends the current sleep early, after which the loop saves again.
     */
    public static class AutoSaveNetworkRequest implements Runnable {
        long interval;
        public AutoSaveNetworkRequest(long interval)
        {
            this.interval = interval;
        }

        @Override
        public void run() {
            while(true)
            {
                try {
                    NCCRNetworkRequest.SaveNetworkRequests();
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public NCCRNetworkRequest(int maxCount)
    {
        this.maxCount = maxCount;
        networkRequestQue = new ConcurrentLinkedQueue<Object>();
        NCCRLogManager.v("NCCRNetworkRequest is initialized with max count : " + String.valueOf(this.maxCount));
    }

    /**
     * Each call starts one more saving thread of its own.
     */
    public static void AutoSave(long interval)
    {
        AutoSaveNetworkRequest autoSaveNetworkRequest = new AutoSaveNetworkRequest(interval);
        Thread thread = new Thread(autoSaveNetworkRequest);
        thread.start();
    }

    /**
     * Turns one request's statistics into a JSON object and appends it, dropping the oldest entry
     * first when the queue is full. For example, with maxCount 3 and three queued entries, one is
     * polled and the new one added, leaving 3.
     */
    public boolean AddNetworkRequest(NCCRSocketStatistics statistics)
    {
        NCCRLogManager.v("AddNetworkRequest : " + statistics);

        if(statistics == null)
        {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            if(networkRequestQue.size() == this.maxCount)
            {
                networkRequestQue.poll();
            }

            jsonObject.put("url", statistics.url);
            jsonObject.put("httpMethod", statistics.httpMethod);
            jsonObject.put("httpStatusCode", statistics.httpStatusCode);
            jsonObject.put("requestStartTime", statistics.requestStartTime);
            jsonObject.put("responseEndTime", statistics.responseEndTime);
            jsonObject.put("responseContentType", statistics.responseContentType);
            jsonObject.put("dataOutBytes", statistics.dataOutBytes);
            jsonObject.put("dataInBytes", statistics.dataInBytes);

            Log.v(NCCRLogManager.tag, "Network monitor stats : " + statistics.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean ret = networkRequestQue.offer(jsonObject);

        if(ret == false)
        {
            NCCRLogManager.e("AddNetworkRequest : networkRequestQue.offer failed !!!");
        }
        return ret;
    }

    /**
     * The save call returns at once because the queue is now empty, so the stored entry is removed
     * explicitly afterwards.
     */
    public void ClearNetworkRequests()
    {
        networkRequestQue.clear();
        this.SaveNetworkRequests();
        Context context = NCCrashReporter.GetApplicationContext();
        context.getSharedPreferences("nccrNetworkRequests", Context.MODE_PRIVATE).edit().remove("networkRequests").apply();
    }

    /**
     * Returns the live shared queue, not a copy.
     */
    public Queue<Object> GetNetworkRequest()
    {
        return networkRequestQue;
    }


    /**
     * Replaces the current entries with the saved array, if one exists. Unparsable text is logged
     * and leaves the queue untouched, because the exception is thrown before the clear.
     */
    public void LoadNetworkRequests()
    {
        Context context = NCCrashReporter.GetApplicationContext();
        SharedPreferences shared = context.getSharedPreferences("nccrNetworkRequests", Context.MODE_PRIVATE );
        if(shared == null)
        {
            return;
        }

        String str = shared.getString("networkRequests" ,null);
        if(str == null)
        {
            return;
        }

        try {
            JSONArray networkRequests = new JSONArray(str);
            NCCRLogManager.v(networkRequests.toString());
            networkRequestQue.clear();
            for(int i=0; i<networkRequests.length(); i++)
            {
                networkRequestQue.offer(networkRequests.get(i));
            }
            NCCRLogManager.v("LoadNetworkRequests : " + networkRequestQue.toString());
        }catch (JSONException e)
        {
            NCCRLogManager.e("LoadNetworkRequests JSON 데이터 로딩에 실패하였습니다.");
        }catch (Exception e) {
            NCCRLogManager.e("LoadNetworkRequests : 처리하지 않은 예외가 발생하였습니다");
        }
    }

    /**
     * Does nothing when the queue has not been created or is empty, so a saved entry from before
     * is kept. apply writes in the background.
     */
    public static void SaveNetworkRequests()
    {
        if(networkRequestQue == null || networkRequestQue.size() == 0)
        {
            return;
        }

        Context context = NCCrashReporter.GetApplicationContext();
        try{
            SharedPreferences shared = context.getSharedPreferences("nccrNetworkRequests", Context.MODE_PRIVATE );
            // A queue of JSONObjects prints as "[{...}, {...}]", which is valid JSON array
            // text for LoadNetworkRequests to parse.
            String str = networkRequestQue.toString();
            shared.edit().putString("networkRequests", str).apply();
            shared.edit().commit();
        }catch (Exception e) {
            NCCRLogManager.e("SaveNetworkRequests : 처리하지 않은 예외가 발생하였습니다");
            SharedPreferences shared = context.getSharedPreferences("nccrNetworkRequests", Context.MODE_PRIVATE );
            // Storing null for a key in SharedPreferences removes that key, so a failed save
            // clears the saved list.
            shared.edit().putString("networkRequests", null).apply();
            shared.edit().commit();
        }
    }


    /**
     * Returns only requests whose responseEndTime is at or after since. With since at 10:00, an
     * entry ending at 09:59 is skipped and one ending at 10:00 is kept. A null or empty since
     * returns the live queue itself. Otherwise the result is a new list of parsed copies, and an
     * entry without responseEndTime is skipped after its error is printed.
     */
    public Queue<Object> GetNetworkRequest(String since)
    {
        if(since == null || since.length() == 0)
        {
            return networkRequestQue;
        }
            Queue<Object> filteredQueue = new LinkedList<Object>();
            Date baseDate = TimeStampUtil.getDate(since);
            for(Object element:networkRequestQue){
                try {
                    JSONObject jsonObject = new JSONObject(element.toString());
                    String str = jsonObject.getString("responseEndTime");
                    Date date = TimeStampUtil.getDate(str);
                    if(date.compareTo(baseDate) < 0)
                    {
                        continue;
                    }
                    filteredQueue.add(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return filteredQueue;
    }
}
