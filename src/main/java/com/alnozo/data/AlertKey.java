/*
 * Alert key whose identity is the name alone: equals and hashCode ignore group, tag and count, so
 * two keys with the same name but different groups count as one entry in a hash map or set.
 */
package com.alnozo.data;

public final class AlertKey
{
    public String group;
    public String name;
    public String tag;
    public int count;
    
    public AlertKey(String name, String group, String tag)
    {
        this.name = name;
        this.group = group;
        this.tag = tag;
    }

    public final boolean equals(Object obj)
    {
        boolean same;
        if (obj == null || !(obj instanceof AlertKey))
            same = false;
        else
            same = name.equals(((AlertKey)obj).name);
        return same;
    }

    public final int hashCode()
    {
        // String.valueOf turns a null name into the text null before hashing.
        return String.valueOf(name).hashCode();
    }

    public final String toString()
    {
        return name;
    }
}
