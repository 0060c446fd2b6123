/*
 * Collects request parameters as strings in a key-sorted map. It renders them either as a URL
 * query string for GET or as name/value pairs for a form body. Because the map is a TreeMap,
 * output order depends only on the keys, which keeps cache keys built from the query string the
 * same whatever order parameters were added in.
 */
package cn.galvizo.net.queue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

public final class RequestParams
{
    private Map entries = new TreeMap();

    /**
     * Non-null values are stored through toString; a null value leaves the map unchanged.
     */
    public final RequestParams put(String key, Object value)
    {
        if (value != null)
        	return put(key, value.toString());
        return this;
    }

    public final RequestParams put(String key, String value)
    {
        // Entries with a null key or value are dropped; a repeated key replaces the earlier value.
        if ((key != null) && (value != null))
            entries.put(key, value);
        return this;
    }

    public final void clear()
    {
        entries.clear();
    }

    /**
     * Example: a=1 and b="x y" give "?a=1&b=x+y"; keys are appended unencoded, and an empty map
     * gives the empty string.
     */
    public final String toQueryString()
    {
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>>sets = entries.entrySet();
        boolean first = true;
        for (Iterator<Map.Entry<String, String>> iter = sets.iterator(); iter.hasNext();)
        {
            Map.Entry<String, String> entry = (Entry) iter.next();
            if (first)
            {
                first = false;
                builder.append('?');
            } else {
            	builder.append('&');
            }
            builder.append((String)entry.getKey());
            builder.append('=');
            String value = (String) entry.getValue();
            value = URLEncoder.encode(value);
            builder.append(value);
        }
        return builder.toString();
    }

    public final List toNameValuePairs()
    {
        ArrayList list = new ArrayList();
        Set sets = entries.entrySet();
        for (Iterator iter = sets.iterator(); iter.hasNext();)
        {
            Entry entry = (Entry) iter.next();
            list.add(new BasicNameValuePair(
            		(String) entry.getKey(), 
            		(String) entry.getValue()
            		));
        }
        return list;
    }
    
    public final List copyNameValuePairs()
    {
        ArrayList list = new ArrayList();
        Set sets = entries.entrySet();
        for (Iterator iter = sets.iterator(); iter.hasNext();)
        {
            Entry entry = (Entry) iter.next();
            list.add(new BasicNameValuePair(
            		(String) entry.getKey(), 
            		(String) entry.getValue()
            		));
        }
        return list;
    }
}
