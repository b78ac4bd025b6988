/*
 * Shows a window listing every thread in the JVM, refreshed every five seconds by a background
 * thread that the constructor starts. That thread calls update, which walks up to the root thread
 * group and rebuilds the list from a fresh enumeration. The thread, list and buttons are static,
 * so they are shared by all instances.
 */
package com.portal.util;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ThreadViewer extends Frame implements Runnable, ActionListener {
	static Thread timerThread;
	static Thread[] threads;

	static List threadList;
	static Button stop = new Button("Stop");
	static Button pause = new Button("Pause");

	public ThreadViewer() {
		super("Thread Viewer 1.0a");

		threadList = new List();
		add("Center", threadList);

		Panel p = new Panel();
		p.add(pause);
		p.add(stop);
		stop.setEnabled(false);
		add("North", p);

		add("South", new Label("Copyright 1999 - Example Software Ltd."));

		setSize(500, 400);
		show();

		timerThread = new Thread(this, "com.javest.util.ThreadViewer");
		timerThread.start();
	}

	public void dispose() {
		timerThread = null;
		super.dispose();

	}

	public void actionPerformed(ActionEvent e) {
		e.getActionCommand();
	}

	public void run() {
		// The loop runs only while the static timerThread still refers to this thread; dispose
		// clears it, so the loop ends after its current sleep, and a newer instance replacing the
		// field also ends an older loop.
		while (timerThread == Thread.currentThread()) {
			update();
			// in ms
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	synchronized void update() {

		ThreadGroup rootGrp = Thread.currentThread().getThreadGroup();

		while (rootGrp.getParent() != null) {
			rootGrp = rootGrp.getParent();
		}

		threads = new Thread[rootGrp.activeCount()];
		// activeCount is only an estimate, so the list uses the count enumerate returns, which
		// includes threads in subgroups, rather than the array length.
		int count = rootGrp.enumerate(threads, true);

		stop.setEnabled(false);
		threadList.removeAll();

		for (int i = 0; i < count; i++) {

			Thread t = threads[i];
			threadList.add(
				t.getName()
					+ "  P"
					+ t.getPriority()
					+ "  G("
					+ (t.getThreadGroup() == null
						? "?"
						: t.getThreadGroup().getName())
					+ ")"
					+ (t.isDaemon() ? ", Daemon" : "")
					+ (t.isInterrupted() ? ", Interrupted" : "")
					+ (t.isAlive() ? "" : ", NotAlive"));
		}
	}

}
