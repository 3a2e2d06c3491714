/*
 * Pairs the search view with a SearchModel instance through BasePresenter and declares no request
 * methods of its own.
 */
package com.garbetix.homelib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.model.SearchModel;

public class SearchPresenter extends BasePresenter<HomeContract.SearchView> implements HomeContract.SearchPresenter {
    HomeContract.SearchModel model = new SearchModel();

}
