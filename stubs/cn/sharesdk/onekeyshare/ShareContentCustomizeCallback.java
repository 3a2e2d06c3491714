// Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback (SDK not served): changes the
// fields shared to one platform before the sheet shares them.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
