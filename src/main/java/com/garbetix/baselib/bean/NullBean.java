package com.garbetix.baselib.bean;

/**
 * Result of calls that return no data. It has no members.
 */
public class NullBean {
}
