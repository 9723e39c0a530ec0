/*
 * Common parent of the request models in this package; it adds nothing to
 * com.http.network.model.RequestWork.
 */
package com.work.api.open.model;

import com.http.network.model.RequestWork;

public class BaseReq extends RequestWork {
}
