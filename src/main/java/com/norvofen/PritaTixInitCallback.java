/*
 * Reports the SDK init outcome: the result is logged when logging is enabled, and on success only
 * the helper's init is marked finished.
 */
package com.norvofen;

import com.pritatix.sdk.callback.IPritaTixInitCallback;

public class PritaTixInitCallback implements IPritaTixInitCallback {
    @Override
    public void initCommplete(boolean isSuccess) {
        NORVOFENHelper.Log("PritaTixInitCallback",isSuccess+"");
        if (isSuccess) NORVOFENHelper.OnInitFinished();
    }
}
