/*
 * Common parent of the response models in this package; it adds nothing to
 * com.http.network.model.ResponseWork.
 */
package com.work.api.open.model;

import com.http.network.model.ResponseWork;

public class BaseResp extends ResponseWork {
}
