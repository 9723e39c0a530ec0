/*
 * Response model with no fields of its own; everything comes from BaseResp.
 */
package com.work.api.open.model;

public class AddManagerResp extends BaseResp {
}
