package com.work.api.open.model;

public class RemoveContactReq extends BaseReq {
}
