package com.work.api.open.model;

public class GetContactsFromIdReq extends BaseReq {
}
