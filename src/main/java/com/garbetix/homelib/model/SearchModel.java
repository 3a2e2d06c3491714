/*
 * Empty search model: its contract declares no methods, so it fetches nothing.
 */
package com.garbetix.homelib.model;

import com.garbetix.homelib.cuntract.HomeContract;

public class SearchModel implements HomeContract.SearchModel {
}
