package com.Claw.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Claw engine: the Java half of stubs/engine/engine.c. Every native callback the
 * engine stand-in answers arrives here as "Class.method(arguments)"; it is printed and kept in order.
 */
public final class EngineRecorder {
	private static final List<String> sHeard = new ArrayList<String>();

	public static synchronized void hear(String call) {
		System.out.println("engine <- " + call);
		sHeard.add(call);
	}

	/** What the engine heard so far, oldest first. */
	public static synchronized List<String> heard() {
		return new ArrayList<String>(sHeard);
	}

	public static synchronized void clear() {
		sHeard.clear();
	}
}
