/*
 * Wraps one SharedPreferences entry. It remembers the key, a type code inferred from the first
 * value, and the current value. load reads the entry with the getter for that code and caches the
 * result. save writes the cached value with the matching putter.
 */
package com.alnozo.data;

import android.content.SharedPreferences;

public final class PrefValue
{
    String key;
    int type;
    Object value;
    
    public PrefValue(String prefKey, Object prefValue)
    {
        key = "";
        type = 2;
        value = null;
        key = prefKey;
        // Codes are Boolean 0, Float 1 and String 3; anything else, Integer included, falls to 2,
        // which load and save treat as an int. For example, a Long value also gets code 2.
        type = prefValue instanceof Boolean ? 0 : prefValue instanceof Float ? 1 : prefValue instanceof String ? 3 : 2;
        value = prefValue;
    }

    public final Object getValue()
    {
        return value;
    }

    public final Object load(SharedPreferences sharedpreferences)
    {
        // The code is fixed at construction, so load never checks what type is actually stored; a
        // missing key yields false, 0.0, 0 or an empty string according to the code.
        Object obj = null;
        switch (type)
        {
        case 0:
            obj = new Boolean(sharedpreferences.getBoolean(key, false));
            break;
        case 1:
            obj = new Float(sharedpreferences.getFloat(key, 0.0F));
            break;
        case 2:
            obj = new Integer(sharedpreferences.getInt(key, 0));
            break;
        case 3:
            obj = sharedpreferences.getString(key, "");
            break;
        default:
            break;
        }
        value = obj;
        return obj;
    }

    public final void save(android.content.SharedPreferences.Editor editor)
    {
        // A null editor is ignored; save only stages the value, and committing or applying the
        // editor is left to the caller.
        if (editor != null)
        {
            switch (type)
            {
            case 0:
                editor.putBoolean(key, ((Boolean)value).booleanValue());
                break;
            case 1:
                editor.putFloat(key, ((Float)value).floatValue());
                break;
            case 2:
                editor.putInt(key, ((Integer)value).intValue());
                break;
            case 3:
                editor.putString(key, (String)value);
                break;
            default:
                break;
            }
        }
    }
}
