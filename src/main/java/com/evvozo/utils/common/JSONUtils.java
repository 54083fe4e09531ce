/*
 * Turns JSON text into plain Java collections, so callers can read results without org.json types:
 * objects become HashMaps and arrays become ArrayLists, nested to any depth. The two public
 * methods parse the text and hand it to the two private converters, which call each other for
 * nested values. Any parse or conversion failure is swallowed and null is returned.
 */
package com.evvozo.utils.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * 将 JSON 字符串转换为 Map
	 * @param jsonStr
	 * @return Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseJSONStr2Map(String jsonStr)
	{
		// Stays null if the text is not a JSON object or any conversion fails, so callers must
		// check for null rather than catch an exception.
		Map<String, Object> map = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
	        map = parseJSONObject2Map(jsonObject);
		} catch (Exception e) {
		}
		return map;
	}
	
	/**
	 * 将 JSON 字符串转换为 List
	 * @param jsonStr
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	public static List<Object> parseJSONStr2List(String jsonStr)
	{
		// Text that is a JSON object rather than an array fails here and gives null.
		List<Object> list = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
	        list = parseJSONArray2List(jsonArray);
		} catch (Exception e) {
		}
		return list;
	}
	

    /**
     * 将 JSONObject 转换为 Map
     * @param jsonObject
     * @return Map
     * @throws Exception
     */
    private static Map<String, Object>parseJSONObject2Map(JSONObject jsonObject) throws Exception    
    {    
        // A HashMap, so the key order of the JSON text is not kept.
        Map<String, Object> object = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();    
        while(keys.hasNext())
        {    
            String key = keys.next();    
            Object value = jsonObject.get(key);    
            if(value == null )
            {
            	object.put(key, value);
            }else if(value instanceof JSONObject)
            {    
                object.put(key, parseJSONObject2Map((JSONObject)value));    
            }else if(value instanceof JSONArray)
            {    
            	object.put(key, parseJSONArray2List((JSONArray)value));    
            }       
            else
            {         
                // JSON null arrives as the JSONObject.NULL object and is stored as is, like
                // strings, numbers and booleans.
                object.put(key, value);    
            }    
        }
        return object;    
    }   
    
    /**
     * 将 JSONArray 转换为 List
     * @param jsonArray
     * @return List
     * @throws Exception
     */
    private static List<Object>parseJSONArray2List(JSONArray jsonArray) throws Exception    
    {    
        // Element order is kept; nested objects and arrays are converted recursively in place.
        List<Object> list = new ArrayList<Object>();
        for(int i = 0; i < jsonArray.length(); i++ )
        {   
            Object value = jsonArray.get(i);
            if(value == null )
            {
            	list.add(value);
            }else if(value instanceof JSONObject)
            {    
            	list.add(parseJSONObject2Map((JSONObject)value));    
            }else if(value instanceof JSONArray)
            {    
            	list.add(parseJSONArray2List((JSONArray)value));    
            }       
            else
            {         
            	list.add(value);    
            }    
        }
        return list;    
    }
}
