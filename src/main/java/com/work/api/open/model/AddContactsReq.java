package com.work.api.open.model;

public class AddContactsReq extends BaseReq {
}
