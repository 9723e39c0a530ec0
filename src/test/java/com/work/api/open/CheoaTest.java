/*
 * Calls the app's API client against the test backend and checks the JSON and query mapping on
 * both sides. The login tests first request an SMS code, read it from what the backend prints, and
 * then log in with that code or one sure to differ. The mapping tests encode a request as a query
 * string and decode a nested list response. The last test points a download at a local socket that
 * never sends data and expects the failure message.
 */
package com.work.api.open;

import android.os.Looper;

import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pelrono.db.model.User;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import fleetstub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheoaTest {

    private static final String PHONE = "13800138000";
    @Rule
    public final Backend backend = new Backend();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ResponseWork login(String code) {
        AppLoginReq req = new AppLoginReq();
        req.setPhone(PHONE);
        req.setCode(code);
        // Backend.call idles the main looper until the listener has received the response, then
        // returns it.
        return Backend.call(l -> Cheoa.getSession().appLogin(req, l));
    }

    private static String smsCode() {
        GetSmsCodeReq req = new GetSmsCodeReq();
        req.setPhone(PHONE);
        // The code request runs while System.out is captured, and its success is asserted inside
        // that capture.
        return Backend.smsCode(PHONE, () -> assertTrue(Backend.call(l -> Cheoa.getSession().getSmsCode(req, l)).isSuccess()));
    }

    @Test
    public void loginWithTheSmsCodeAnswersTheUser() {
        ResponseWork resp = login(smsCode());

        assertTrue(resp.getMessage(), resp.isSuccess());
        User user = ((AppLoginResp) resp).getData();
        assertEquals("张经理", user.getNickname());
        assertEquals("顺达物流有限公司", user.getCompany());
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void loginWithAWrongCodeIsRefused() {
        String code = smsCode();
        // One of the two fixed codes always differs from the real one: if "000000" was sent by
        // SMS, "111111" is used.
        ResponseWork resp = login(code.equals("000000") ? "111111" : "000000");

        assertFalse(resp.isSuccess());
        assertEquals("验证码错误", resp.getMessage());
    }

    @Test
    public void requestFieldsAreEncodedAsQueryParameters() throws Exception {
        ListVehicleReq req = new ListVehicleReq();
        req.setKeyword("粤B 1&2");

        // Form encoding turns the space into '+' and '&' into %26, and writes the non-ASCII
        // character as percent-encoded UTF-8 bytes.
        assertEquals("keyword=%E7%B2%A4B+1%262", ApiClient.encode(req));
    }

    @Test
    public void responsesDecodeListsAndNestedModels() throws Exception {
        // The "unknown" property shows that fields absent from the model are skipped rather than
        // failing the decode.
        ListSchedulingResp resp = ObjectMapperFactory.getObjectMapper().update(new ListSchedulingResp(),
                "{\"code\":0,\"message\":\"ok\",\"data\":[{\"id\":\"7\",\"unknown\":1,"
                        + "\"sons\":[{\"userName\":\"李四\"}],\"extend\":{\"customize\":[{\"value\":\"x\"}]}}]}");

        assertTrue(resp.isSuccess());
        List<OpenScheduling> data = resp.getData();
        assertEquals("李四", data.get(0).getSons().get(0).getUserName());
        assertEquals(1, data.get(0).getExtend().getCustomize().size());
        // Removing an element shows the decoded list can be modified.
        data.remove(0);
        assertTrue(data.isEmpty());
    }

    @Test
    public void aDownloadFromAServerThatSendsNothingFailsAfterTheReadTimeout() throws Exception {
        // Port 0 takes a free port with a backlog of 1; accept() is never called and nothing is
        // written, so the client connects but reads nothing.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DownFileReq req = new DownFileReq();
            req.setDownloadUrl("http://127.0.0.1:" + silent.getLocalPort() + "/a.jpg");
            req.setDirFile(folder.getRoot().getPath());
            req.setFileName("a.jpg");
            ResponseWork[] resp = new ResponseWork[1];
            Cheoa.getSession().downFile(req, (request, response) -> resp[0] = response);
            // Polls for up to 400 × 100 ms = 40 s, idling the main looper so the callback posted
            // there can run.
            for (int i = 0; i < 400 && resp[0] == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("no answer in 40 s", resp[0]);
            assertEquals("文件下载失败", resp[0].getMessage());
        }
    }
}
