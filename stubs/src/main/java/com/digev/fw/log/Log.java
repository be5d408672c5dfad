/*
 * Stand-in for com.digev.fw.log.Log of the digev framework, which no registry serves.
 * Only the members this project calls; it hands on to java.util.logging.
 */
package com.digev.fw.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

	private Logger logger;

	private Log(Logger logger) {
		this.logger = logger;
	}

	public static Log getLog(Class clazz) {
		return new Log(Logger.getLogger(clazz.getName()));
	}

	public void debug(String message) {
		logger.log(Level.FINE, message);
	}

	public void error(String message) {
		logger.log(Level.SEVERE, message);
	}
}
