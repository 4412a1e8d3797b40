package com.sybenex.community.data;

/**
 * Base of the app's data models, which their subclasses copy with clone().
 */
public class BaseModel implements Cloneable {
}
