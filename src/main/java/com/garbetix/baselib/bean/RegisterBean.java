package com.garbetix.baselib.bean;

/**
 * Result of register. No caller reads it, so it has no members.
 */
public class RegisterBean {
}
