/*
 * Empty implementation of the Classidication model contract, with no state and no calls.
 */
package com.garbetix.classificationlib.model;

import com.garbetix.classificationlib.cuntract.ClassidicationContract;

public class ClassidicationModel implements ClassidicationContract.ClassidicationModel{

}
