/*
 * Builds an Nc2SearchSuggest by hand from keyword, orgkeyword and the front, mid and back arrays.
 * Each entry of those arrays is itself an array whose first string is taken. Any missing key or
 * bad entry aborts the whole parse, which logs and returns null.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.api.Nc2SearchSuggest;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSuggestParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);

            Nc2SearchSuggest s = new Nc2SearchSuggest();
            s.keyword = responseJson.getString("keyword");
            s.orgkeyword = responseJson.getString("orgkeyword");

            // Example: "front":[["ka"]] with "mid":[] and "back":[["kb"]] leaves front as [ka],
            // mid null and back as [kb], and appends ka then kb to all.
            JSONArray arr = responseJson.getJSONArray("front");
            for(int i=0; i<arr.length(); i++){
                // Each list is created only when its group has entries, so an empty group leaves
                // it null.
                if(s.front == null){
                    s.front = new ArrayList<>();
                }
                JSONArray arrData = arr.getJSONArray(i);
                s.front.add(arrData.getString(0));
                // all collects every suggestion in group order, front then mid then back.
                s.all.add(arrData.getString(0));
            }

            arr = responseJson.getJSONArray("mid");
            for(int i=0; i<arr.length(); i++){
                if(s.mid == null){
                    s.mid = new ArrayList<>();
                }
                JSONArray arrData = arr.getJSONArray(i);
                s.mid.add(arrData.getString(0));
                s.all.add(arrData.getString(0));
            }

            arr = responseJson.getJSONArray("back");
            for(int i=0; i<arr.length(); i++){
                if(s.back == null){
                    s.back = new ArrayList<>();
                }
                JSONArray arrData = arr.getJSONArray(i);
                s.back.add(arrData.getString(0));
                s.all.add(arrData.getString(0));
            }

            return (T) s;
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
