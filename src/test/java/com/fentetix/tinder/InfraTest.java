package com.fentetix.tinder;

import com.fentetix.tinder.http.Request;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InfraTest extends AppTest {

	@Test
	public void startPointsTheAppAtTheSavedServerSetting() {
		assertEquals(server.url(), Wowo.serverUrl);
	}

	@Test
	public void requestThatCannotReachTheServerComesBackWithStatusMinus3() {
		String saved = Wowo.serverUrl;
		// Port 1 on the loopback address, where nothing is listening; the finally puts the saved
		// address back for later tests.
		Wowo.serverUrl = "http://127.0.0.1:1/";
		try {
			BaseBean bean = new Request(105, "account/login.do", "POST", AccountLoginBean.class, false,
					"mobile", "13800000001").request();
			assertEquals(-3, bean.getStatus());
			assertEquals(Wowo.appContext.getString(R.string.http_request_exception), bean.getMsg());
		} finally {
			Wowo.serverUrl = saved;
		}
	}

	@Test
	public void replyIsParsedIntoTheBean() {
		BaseBean bean = new Request(105, "account/login.do", "POST", AccountLoginBean.class, false,
				"mobile", "13800000001", "password", "abc123").request();
		// Status 1 with the seeded user's id shows both the status and the data were read from the
		// reply.
		assertEquals(1, bean.getStatus());
		assertEquals("u1", ((AccountLoginBean) bean).getData().getUserId());
	}
}
