/*
 * Request model with no fields beyond those inherited from BaseReq.
 */
package com.work.api.open.model;

public class CountMsgReq extends BaseReq {
}
