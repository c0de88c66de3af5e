/*
 * Keeps a virtual wall clock. start() records the wall time and the monotonic elapsed time
 * together, and now() adds the elapsed time since then to the recorded wall time, so later changes
 * to the system clock do not move it.
 */
package com.lorretec.evterel.engine.modal.clock;

import android.os.SystemClock;

import java.util.Random;

public class Clock {
	private long clockStartElapsedRealtime;
	private long clockStartTime;
	private static Clock instance=new Clock();
	/**
	 * 虚拟时钟每个启动的唯一标识,每次启动纠正基准时间后,ID都会变
	 */
	private String id;	
	private Clock(){}
	public static Clock getInstance(){
		return instance;
	}
	
	public void start(){
		clockStartElapsedRealtime=SystemClock.elapsedRealtime();
		clockStartTime=System.currentTimeMillis();
		StringBuffer sb=new StringBuffer();
		sb.append(clockStartTime);
		sb.append(new Random().nextInt(999));
		id=sb.toString();
	}
	public Long now(){
		Long now;
		if(id==null){
			// Before start() there is no base time, so now() reports 0.
			now=0l;
		}else{
			long elapsedRealtime=SystemClock.elapsedRealtime();
			now=clockStartTime+(elapsedRealtime-clockStartElapsedRealtime);
		}
		return now;
	}
	
	public String getID(){
		return id;
	}
}
