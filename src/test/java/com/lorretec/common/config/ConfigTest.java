package com.lorretec.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigTest {

	@Test
	public void defaultsAndServerPriorItems() throws Exception {
		com.lorretec.common.config.Config.getInstance().init(RuntimeEnvironment.getApplication(), "config/config.xml");
		ConfigModule m = com.lorretec.common.config.Config.getInstance().getMoudle("Engine");

		// 配置文件中的值；缺少或无法解析时用默认值
		assertEquals(30, m.getIntItem("server.heartBeatInterval", 0));
		assertTrue(m.getStringItem("server.indexEndPoint", null).contains("127.0.0.1"));
		assertEquals(7, m.getIntItem("no.such.key", 7));
		assertEquals(5, m.getIntItem("server.endpointSelection", 5));
		assertFalse(m.getBooleanItem("no.such.key", false));

		// 服务器下发的值优先，清除后恢复配置文件中的值
		m.addPriorConfigItme("server.heartBeatInterval", "45");
		m.addPriorConfigItme("was.applog", "true");
		assertEquals(45, m.getIntItem("server.heartBeatInterval", 0));
		assertTrue(m.getBooleanItem("was.applog", false));
		m.clearPriorCache();
		assertEquals(30, m.getIntItem("server.heartBeatInterval", 0));
		assertFalse(m.getBooleanItem("was.applog", true));
	}
}
