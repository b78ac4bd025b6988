/*
 * Declares a servlet that adds nothing to GenericServlet's inherited behaviour.
 */
package com.elvafen.servlet.mct.monitoraccess;

import com.portal.servlet.GenericServlet;

public class MonitorAccessServlet extends GenericServlet {
	
}
