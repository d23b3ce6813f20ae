package com.jalvevio.biblejourney.core;

import org.apache.commons.lang3.time.StopWatch;

public class StopwatchTimer {
	private boolean running;
	private boolean ticking;
	private final StopWatch stopwatch = new StopWatch();
	public int getElapsedSeconds() {
		long elapsedNanos = stopwatch.getNanoTime();
		int elapsedSeconds = (int) (elapsedNanos/1000000000L);
		return elapsedSeconds;
	}
	
	public void reset() {
		stopwatch.reset();
		running = false;
		ticking = false;
	}
	
	public void start() {
		if(!running) {
			try {
				stopwatch.start();
			} catch(IllegalStateException e) {
				// the stopwatch may be in a state where it can't be started; reset it and start again
				reset();
				stopwatch.start();
			}
			running = true;
			ticking = true;
		} else if(!ticking) {
			stopwatch.resume();
			ticking = true;
		}
	}
	
	public void pause() {
		if(running) {
			// if the stopwatch is ticking, suspend it
			if(ticking) {
				stopwatch.suspend();
			}
			// if it is already suspended, stop it
			else {
				stopwatch.stop();
				running = false;
			}
			ticking = false;
		}
	}
}
