package com.daltalin.json;

import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;

/**
 * Answer of an OkhttpManage request, always called on the main thread.
 */
public interface Callback {
    void onSuccess(OkhttpSuccess success);

    /**
     * Also called for an unsuccessful HTTP status, not only for network errors.
     */
    void onFailure(OkhttpFailure failure);
}
