/*
 * Response model with no fields beyond those inherited from BaseResp.
 */
package com.work.api.open.model;

public class GetSmsCodeResp extends BaseResp {
}
