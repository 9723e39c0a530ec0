/*
 * Checks that opening a message lowers the server's unread count, reading the count straight from
 * the API rather than from the screen.
 */
package com.obreren.admin.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountMsgReq;
import com.work.api.open.model.CountMsgResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fleetstub.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Backend.call hands the callback to countMsg and returns the response it receives. The cast
     * relies on countMsg answering with a CountMsgResp.
     */
    private static int unread() {
        ResponseWork resp = Backend.call(l -> Cheoa.getSession().countMsg(new CountMsgReq(), l));
        return ((CountMsgResp) resp).getData();
    }

    @Test
    public void readingAnUnreadMessageLowersTheCount() throws Exception {
        backend.signIn();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Backend.await(() -> activity.mAdapter.getData().size() == 3);
        assertEquals(2, unread());

        // Tab 1 lists 2 of the 3 seeded messages, matching the unread count, and the list changes
        // without a wait.
        activity.mTabLayout.getTabAt(1).select();
        assertEquals(2, activity.mAdapter.getData().size());
        RecyclerView list = activity.getRecyclerView();
        // The RecyclerView has no child views until it is measured and laid out, so a row can only
        // be clicked after this.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Backend.await(() -> activity.mAdapter.getData().size() == 1);

        assertEquals(1, unread());
    }
}
