package com.lorretec.common.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class JSONParserTest {

	@Test
	public void typing() throws Exception {
		Map<String, Object> m = JSONParser.parse("{\"code\":0,\"big\":12345678901,\"list\":[1,\"a\\n\\u4e2d\",{\"x\":true}],\"n\":null,\"d\":1.5}");
		assertEquals(Integer.valueOf(0), m.get("code"));
		assertEquals(Long.valueOf(12345678901L), m.get("big"));
		assertEquals(Double.valueOf(1.5), m.get("d"));
		assertNull(m.get("n"));
		Object[] list = (Object[])m.get("list");
		assertEquals(Integer.valueOf(1), list[0]);
		assertEquals("a\n中", list[1]);
		assertTrue(list[2] instanceof HashMap);
	}

	@Test
	public void roundTrip() throws Exception {
		Map<String, Object[]> order = new HashMap<String, Object[]>();
		order.put("app_sort", new String[]{"a\"1", "b\\2"});
		Map<String, Object> back = JSONParser.parse(JSONParser.toJSONString(order));
		assertArrayEquals(new Object[]{"a\"1", "b\\2"}, (Object[])back.get("app_sort"));
	}
}
