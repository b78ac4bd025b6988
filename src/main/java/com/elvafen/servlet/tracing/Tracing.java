/*
 * Plain holder for a container number and an AppContrInterface reference, reachable through public
 * fields or matching accessors.
 */
package com.elvafen.servlet.tracing;

import com.portal.servlet.AppContrInterface;

public class Tracing {
	public String contNumber;
	public AppContrInterface layer;

	public Tracing() {
	}
	/**
	 * Sets only the container number; layer stays null until setLayer is called.
	 */
	public Tracing(String contPar) {
		setContNumber(contPar);
	}
	public String getContNumber() {
		return contNumber;
	}
	public AppContrInterface getLayer() {
		return layer;
	}
	public void setContNumber(String newContNumber) {
		this.contNumber = newContNumber;
	}
	public void setLayer(AppContrInterface newLayer) {
		this.layer = newLayer;
	}
}
