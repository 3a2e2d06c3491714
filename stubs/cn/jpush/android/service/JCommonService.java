// Stand-in for JPush JCore's JCommonService (SDK not served): the service the push core binds to.
// The stand-in push service runs in-process, so nothing binds and it offers no binder.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
