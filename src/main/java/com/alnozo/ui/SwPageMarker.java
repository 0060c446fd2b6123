/*
 * Marker interface that declares no methods; implementing it adds no behaviour.
 */
package com.alnozo.ui;

public abstract interface SwPageMarker
{
}
