/*
 * Pairs a POD place and an FDE place for one voyage and offers the pair to selection lists, keyed
 * by both place codes joined together.
 */
package app.dorratra.xmlrpc.service.announcement.base;

import java.io.Serializable;

public class PortsPerVoyageInfo implements Serializable, ISelectable {

	private static final long serialVersionUID = 6681530095987454492L;
	private PlaceInfo pod;
	private PlaceInfo fde;
	
	public PortsPerVoyageInfo() {	
	}
	
	public PortsPerVoyageInfo(PlaceInfo pod, PlaceInfo fde) {
		this.pod = pod;
		this.fde = fde;
	}

	public PlaceInfo getPod() {
		return pod;
	}

	public void setPod(PlaceInfo pod) {
		this.pod = pod;
	}

	public PlaceInfo getFde() {
		return fde;
	}

	public void setFde(PlaceInfo fde) {
		this.fde = fde;
	}

	@Override
	public String toString() {
		String returnString = "";
		// Each place is appended only if it is set, with no separator between the two.
		if (pod != null) {
			returnString += pod.toString();
		}
		if (fde != null) {
			returnString += fde.toString();
		}
		return returnString;
	}

	@Override
	public Object getItemCode() {
		// Both pod and fde must be set, or this throws a NullPointerException. The key is the POD
		// code then the FDE code, while the description below lists the FDE first.
		return (String)pod.getItemCode() + (String)fde.getItemCode();
	}

	@Override
	public Object getItemDescription() {
		return "FDE: " + fde.getDescription() + " (" + fde.getItemCode() + ") ---> POD: " +
				pod.getDescription() + " (" + pod.getItemCode() + ")";
	}
	
	
}
