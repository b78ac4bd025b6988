/*
 * Keeps one record as an insertion-ordered map whose keys are upper-cased, so set, get and
 * containsKey ignore case. The key strings come from a list shared by all instances. The record
 * can be exported as a JSON object, either whole or limited to named columns.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericData implements Serializable {

	private LinkedHashMap data = null;
	/**
	 * This list is shared by every instance and only ever grows. For a known key, set stores the
	 * list's existing String, so records with the same column reuse one key object.
	 */
	private static Vector keys = null;
	private boolean header = false;

	static {
		keys = new Vector(100, 25);
	}

	public GenericData() {
		data = new LinkedHashMap();
	}

	public final void set(String key, Object val) {
		int cachedKeyIndex = keys.indexOf(key.toUpperCase());
		
		if ( cachedKeyIndex == -1 ) {
			String newKey = key.toUpperCase(); 
			keys.add(newKey);
			data.put(newKey, val);
		} else 	{
			data.put(keys.get(cachedKeyIndex), val);
		}
	}

	public final Object get(String key) {
		return data.get(key.toUpperCase());
	}

    public final boolean containsKey(String key) {
        return data.containsKey(key.toUpperCase());
    }

    public final boolean isEmpty() {
        return data.isEmpty();
    }

    public final Set getKeySet() {
        return data.keySet();
    }

    public final Set getDataSet() {
        return data.entrySet();
    }

    public final Collection getValues() {
        return data.values();
    }
    
    public int size() {
    	return data.size();
    }

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public JSONObject toJSONObject() {
		JSONObject o = new JSONObject(data);
		return o;
	}
	
	/**
	 * Column names must be given upper-cased to match the stored keys. If the filter throws
	 * JSONException, the unfiltered object is returned.
	 */
	public JSONObject toJSONObject(String[] columns) {
		JSONObject o = toJSONObject();
		try {
			o = new JSONObject(o,columns);
		} catch (JSONException ex) {
			System.err.println("GenericData->toJSONObject: " + ex.toString());
		}
		return o;
	}
}
