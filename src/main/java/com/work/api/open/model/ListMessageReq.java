/*
 * Extends BaseReq and adds no fields or methods of its own.
 */
package com.work.api.open.model;

public class ListMessageReq extends BaseReq {
}
