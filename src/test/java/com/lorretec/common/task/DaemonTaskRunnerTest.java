package com.lorretec.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DaemonTaskRunnerTest {

	@Test
	public void tasksRunSeriallyInOrder() throws Exception {
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);
		DaemonTaskRunner runner = new DaemonTaskRunner();
		runner.init();
		for(final String name : new String[]{"login", "fail", "logout"}){
			runner.addTask(new DaemonTask(){
				@Override
				public void execute(){
					events.add(name + ".start");
					if(name.equals("fail"))
						throw new RuntimeException("task failed");
					try{ Thread.sleep(50); }catch(InterruptedException e){}
					events.add(name + ".end");
				}
			});
		}
		runner.addTask(new DaemonTask(){
			@Override
			public void execute(){
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		runner.finish();
		assertEquals(Arrays.asList("login.start", "login.end", "fail.start", "logout.start", "logout.end"), events);
	}
}
