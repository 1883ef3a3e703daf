/*
 * Runs connector tasks on a ten-thread pool held by a lazily created singleton. addTask submits a
 * Callable and records it with its Future. removeTask later uses that record to ask the task to
 * stop, cancel its Future and forget it. shutdown drains the pool, removes every recorded task,
 * and clears the singleton so the next getInstance builds a fresh starter with its own pool.
 */
package com.hp.autopassj.core.connector.buffer.scheduler;

import com.hp.autopassj.common.task.scheduler.RequestStop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class APConnectorSchedulerStarter implements Cloneable {
	
	ExecutorService service = Executors.newFixedThreadPool(10);
	private static volatile APConnectorSchedulerStarter s_SchedulerStarter=null;
	final List<Callable<Object>> callableList = new ArrayList<Callable<Object>>();
	final Map<Callable<Object>, Future<Object>> futureList = new HashMap<Callable<Object>, Future<Object>>();
	private boolean schedulerRunning=false;
	private boolean shutDownInProgress=false;
	
	private APConnectorSchedulerStarter(){
		if(!shutDownInProgress){
			if(!schedulerRunning){
				service = Executors.newFixedThreadPool(10);
			}
		}
	}
	
	public Object clone() throws CloneNotSupportedException {
	    throw new CloneNotSupportedException(); 
	}
	
	/**
	 * Double-checked locking: the volatile field lets callers skip the lock once the instance is
	 * published, and the second null check stops two threads that both saw null from each building
	 * one.
	 */
	public static APConnectorSchedulerStarter getInstance(){
		if(null==s_SchedulerStarter){
			synchronized(APConnectorSchedulerStarter.class){
				if(null==s_SchedulerStarter){
					s_SchedulerStarter = new APConnectorSchedulerStarter();
				}
			}
		}
		return s_SchedulerStarter;
	}
	
	/**
	 * Each task must also implement RequestStop, since removeTask and shutdown cast it to that
	 * type. Submitting marks the scheduler as running; the same Callable added twice is listed
	 * twice, but its map entry keeps only the newer Future.
	 */
	public Future<Object> addTask(Callable c) {
		callableList.add(c);
		Future<Object> future = service.submit(c);
		futureList.put(c, future);
		schedulerRunning=true;
		return future;
	}
	
	public void shutdown() {
		service.shutdown();
		try {
			// Gives running tasks up to 10 seconds to finish, then interrupts them and waits up to
			// another 10 seconds.
			if (!service.awaitTermination(10, TimeUnit.SECONDS)) {
				service.shutdownNow();
				service.awaitTermination(10, TimeUnit.SECONDS);
			}
			// Iterates a copy because removeTask removes from callableList, which would break an
			// iteration over that list itself.
			List<Callable<Object>> callableListObj=new ArrayList<Callable<Object>>();
			callableListObj.addAll(callableList);
			for(Callable c:callableListObj){
				removeTask(c);
			}
		} catch (InterruptedException e) {
			service.shutdownNow();
			Thread.currentThread().interrupt();
		}
		shutDownInProgress=true;
		schedulerRunning=false;
		// Clearing the singleton makes the next getInstance create a new starter, since this one's
		// pool no longer accepts tasks.
		s_SchedulerStarter=null;
	}
	
	public void removeTask(Callable c) {
		// The cast below throws ClassCastException for a task that does not implement RequestStop;
		// stopping is requested first, then the Future is cancelled with interruption.
		if (c != null) {
			((RequestStop) c).requestStop();
			callableList.remove(c);
			Future<Object> future = futureList.get(c);
			if (future != null && !future.isCancelled()) {
				future.cancel(true);
			}
			if(c instanceof Thread) {
				((Thread)c).interrupt();
			}
			futureList.remove(c);
		}
	}
	
	/**
	 * Returns the number of recorded tasks, or 0 when there are none.
	 */
	public int countTask(){
		int count=0;
		if(callableList!=null && callableList.size()>0){
			count = callableList.size();
		}
		return count;
	}
	
	public boolean containsTask(Callable c){
		return callableList.contains(c);
	}

	public boolean isSchedulerRunning() {
		return schedulerRunning;
	}

	public void setSchedulerRunning(boolean schedulerRunning) {
		this.schedulerRunning = schedulerRunning;
	}
}
