/*
 * Response whose data is a com.pelrono.db.model User, read through getData.
 */
package com.work.api.open.model;

import com.pelrono.db.model.User;

public class UpdateTokenResp extends BaseResp {

    private User data;

    public User getData() {
        return data;
    }
}
