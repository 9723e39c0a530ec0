/*
 * Request model with no fields of its own; all its content comes from BaseReq.
 */
package com.work.api.open.model;

public class AddManagerReq extends BaseReq {
}
