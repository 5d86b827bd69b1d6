package com.garlevel.util;

/** Makes the record object for a class code read from a store. */
public abstract class Serilize {
    public abstract Serilizable getClassObject(int id, int rmsVersion, int objectVersion);
}
