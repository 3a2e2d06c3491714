/*
 * Presenter for the Classidication screen; it extends BasePresenter for view attachment and holds
 * a model, but its contract declares no methods, so it issues no requests.
 */
package com.garbetix.classificationlib.presenter;

import com.garbetix.baselib.base.BasePresenter;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;
import com.garbetix.classificationlib.model.ClassidicationModel;

public class ClassidicationPresenter extends BasePresenter<ClassidicationContract.ClassidicationView> implements ClassidicationContract.ClassidicationPresenter{
    ClassidicationContract.ClassidicationModel model = new ClassidicationModel();
}
