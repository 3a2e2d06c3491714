/*
 * Implements MyContract.TransferModel without adding any members of its own.
 */
package com.garbetix.mylib.model;

import com.garbetix.mylib.cuntract.MyContract;

public class TransferModel implements MyContract.TransferModel {
}
