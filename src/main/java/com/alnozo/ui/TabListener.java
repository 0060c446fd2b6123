package com.alnozo.ui;

public abstract interface TabListener
{
}
