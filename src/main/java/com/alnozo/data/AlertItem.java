/*
 * Serializable value holder for one alert, so it can travel as an Intent extra.
 */
package com.alnozo.data;

import java.io.Serializable;

public final class AlertItem
    implements Serializable
{
    public String detail;
    public String level;
    public String time;
    public String title;
    
    public AlertItem()
    {
    }

    public AlertItem(String detail, String title, String time, String level)
    {
        this.detail = detail;
        this.title = title;
        this.time = time;
        this.level = level;
    }

    public final String toString()
    {
        // Joins title, detail, time and level with "--"; a null field prints as null instead of
        // failing. Note that the constructor takes detail before title, unlike this output order.
        return (new StringBuilder(String.valueOf(title))).append("--").append(detail).append("--").append(time).append("--").append(level).toString();
    }
}
