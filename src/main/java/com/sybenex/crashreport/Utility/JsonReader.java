/*
 * Reads a JSON file as text and looks up a string value either at the top level or one object
 * deep. Every failure, from an unreadable file to a missing object or key, ends with null from the
 * lookup methods. A failed read gives an empty string, which the JSON parser rejects with an
 * exception that is caught.
 */
package com.sybenex.crashreport.Utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {
    public static String GetJsonValue(String path, String key )
    {
        String fileContents = readJsonFile(path);

        String value = null;

        try
        {
            JSONObject obj = new JSONObject(fileContents);
            value = obj.getString(key);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return value;
    }

    public static String readJsonFile(String file)
    {
        // Starts as an empty string, so a missing or unreadable file returns that rather than
        // null; lines are rejoined with "\n".
        String jsonStr = "";

        BufferedReader in = null;
        try
        {
            String str;

            in = new BufferedReader( new FileReader(file) );
            while( (str = in.readLine()) != null )
            {
                jsonStr += (str + "\n");
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if( in != null )
            {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return jsonStr;
    }

    public static String GetJsonValue(String jsonFilePath, String objectName, String key )
    {
        String fileContents = readJsonFile(jsonFilePath);

        String value = null;

        try
        {
            JSONObject jsobj = new JSONObject(fileContents);
            // getJSONObject throws when objectName is absent or is not an object, and the catch
            // below turns that into a null result.
            JSONObject objects =  jsobj.getJSONObject(objectName);
            if( objects == null )
                return null;

            value = objects.getString(key);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return value;

    }
}
