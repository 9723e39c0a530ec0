/*
 * Round-trips one User through UserDao on Robolectric's application. The user is filled from JSON
 * by the app's ObjectMapper, inserted and read back with query(). After deleteAll(), query() must
 * return null rather than throw.
 */
package com.pelrono.db;

import org.robolectric.RuntimeEnvironment;

import com.http.network.task.ObjectMapperFactory;
import com.pelrono.db.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void storesOneUserAndClearsIt() throws Exception {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        User user = ObjectMapperFactory.getObjectMapper().update(new User(),
                "{\"id\":\"1\",\"phone\":\"13800138000\",\"nickname\":\"张经理\",\"company\":\"顺达\",\"token\":\"t1\"}");

        dao.insert(user);
        User stored = dao.query();
        assertEquals("张经理", stored.getNickname());
        assertEquals("t1", stored.getToken());

        dao.deleteAll();
        // An empty table yields null from query().
        assertNull(dao.query());
    }
}
