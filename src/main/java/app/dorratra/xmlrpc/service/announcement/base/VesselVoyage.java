/*
 * Transfers one vessel visit: vessel code and name, terminal voyage, estimated and actual arrival
 * timestamps, visit id, and the FDE and POD places. For selection lists the visit id is the item
 * key. The label combines name, voyage and an ETA formatted by the static formatDateYMDHM helper.
 */
package app.dorratra.xmlrpc.service.announcement.base;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A transfer object of a vessel voyage.
 * 
 *
 */

public class VesselVoyage implements Serializable, ISelectable {

	private static final long serialVersionUID = -4687986245998159890L;
	private String vesselCode;
	private String vesselName;
	private String terminalVoyage;
	private Timestamp eta;
	private Timestamp ata;
	private Long vesselVisitId;
	PlaceInfo fde;
	PlaceInfo pod;
	
	public VesselVoyage() {
		
	}
	
	/**
	 * Note the argument order: name first, then code. The six-argument constructor passes them on
	 * in that same order.
	 */
	public VesselVoyage(String vesselName, String vesselCod) {
		this.vesselCode = vesselCod;
		this.vesselName = vesselName;
	}
	
	public VesselVoyage(String vesselName, String vesselCode,
			String terminalVoyage, Timestamp eta, Timestamp ata, Long vesselVisitId) {
		this(vesselName, vesselCode);
		this.terminalVoyage = terminalVoyage;
		this.eta = eta;
		this.ata = ata;
		this.vesselVisitId = vesselVisitId;
	}
	
	public String toString() {
		// Vessel code and terminal voyage are joined with no separator. Each place prints its code
		// followed by its item description, which repeats the code in parentheses. Unset places,
		// ata and eta print as empty text.
		String message = 
				"visit "        + vesselCode + terminalVoyage 	+ " " +
				vesselName                                      + "\r\n" +
				"vesselVisitId "+ vesselVisitId 					+ "\r\n" +
				
				"Fde "    		+ (fde != null ? fde.getItemCode() + " " +
										 fde.getItemDescription() : "") 		+ "\r\n" +
				"Pod "    		+ (pod != null ? pod.getItemCode() + " " +
										 pod.getItemDescription() : "") 		+ "\r\n" +
				
				"ata "     		+ ( ata    == null ? "" : ata.toString()) 		+ "\r\n" +
				"eta "          + ( eta    == null ? "" : eta.toString());
		return message;
	}

	public String getVesselCode() {
		return vesselCode;
	}

	public void setVesselCode(String vesselCode) {
		this.vesselCode = vesselCode;
	}

	public String getVesselName() {
		return vesselName;
	}

	public void setVesselName(String vesselName) {
		this.vesselName = vesselName;
	}

	public String getTerminalVoyage() {
		return terminalVoyage;
	}

	public void setTerminalVoyage(String voyageInd) {
		this.terminalVoyage = voyageInd;
	}

	public Timestamp getEta() {
		return eta;
	}

	public void setEta(Timestamp eta) {
		this.eta = eta;
	}

	public Timestamp getAta() {
		return ata;
	}

	public void setAta(Timestamp ata) {
		this.ata = ata;
	}

	public Long getVesselVisitId() {
		// Returns 0 for an unset id, whereas getItemCode returns the raw field and so can return
		// null.
		return (vesselVisitId == null) ? 0L : vesselVisitId.longValue();
	}

	public void setVesselVisitId(Long vesselVisitId) {
		this.vesselVisitId = vesselVisitId;
	}
	
	@Override
	public Object getItemCode() {	
		return vesselVisitId; 
	}
	@Override
	public Object getItemDescription() {
		String itemDescr = "";
		// When eta is null the ETA part is empty, leaving the label ending in "ETA: ".
		itemDescr = vesselName + ", Voy: " + terminalVoyage + ", ETA: " + 
		(eta == null ? "" : formatDateYMDHM(eta)); 
		
		return itemDescr;
	}

	public PlaceInfo getFde() {
		return fde;
	}

	public void setFde(PlaceInfo fde) {
		this.fde = fde;
	}

	public PlaceInfo getPod() {
		return pod;
	}

	public void setPod(PlaceInfo pod) {
		this.pod = pod;
	}
	
    public static String formatDateYMDHM(Date timestamp) {    	
    	// A new formatter per call means no SimpleDateFormat state is shared between threads. The
    	// pattern is day-month-year followed by 24-hour hour and minute, in the default time zone
    	// and locale. A null argument yields empty text.
    	SimpleDateFormat f = new SimpleDateFormat( "dd-MM-yyyy HH:mm" );
    	if(timestamp == null) {
    		return "";
    	}
    	return f.format(timestamp);
    }
	
}
