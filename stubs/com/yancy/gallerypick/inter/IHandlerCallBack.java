// Stand-in for GalleryPick's IHandlerCallBack (library not served): what the picker tells the app
// while it is open.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {

    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
