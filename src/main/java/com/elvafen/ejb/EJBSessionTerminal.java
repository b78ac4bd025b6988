/*
 * Declares the remote contract for terminal-side operations: unit, lifting, order, rail, truck and
 * vessel visit lookups, vessel transfer lists, booking and customs queries, cargo checks and yard
 * locking. Results are raw Vectors or single objects whose types come from the persistence and
 * cargo packages, with one method returning nothing. Most methods take a terminal code or
 * logoutTerminal string that scopes the call, and several names overlap with methods in
 * EJBSessionGeneral but take different parameters.
 */
package com.elvafen.ejb;

import com.elvafen.cargo.Lista;
import com.elvafen.persistence.CarrierMoves;
import com.elvafen.persistence.CustomsCargo;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.LiftingNew;
import com.elvafen.persistence.RailVisit;
import com.elvafen.persistence.TruckVisit;
import com.elvafen.persistence.VesselVisit;
import com.elvafen.persistence.ViewBroker;

import java.sql.Timestamp;
import java.util.Vector;

import javax.ejb.Remote;

/**
 * Remote semantics apply here too: parameters such as the Vector arguments below are passed by
 * value, so the server cannot alter the caller's instance.
 */
@Remote
public interface EJBSessionTerminal {
	public Vector findImo(String terminalCode, String ufv);
	public Lifting findLiftingByPrimaryKey(String terminalCode, String gate_key);
	public LiftingNew findLiftingInfoA3(String terminalCode, String gate_key);
	public Vector findOrder(String terminalCode, String order_nbr);
	public RailVisit findRailVisit(long rail_key, String terminalCode);
	public Vector findTerminalUnits(String terminalCode, String ufv);
	/**
	 * Adds a block argument to the two-argument overload above.
	 */
	public Vector findTerminalUnits(String terminalCode, String ufv, String block);

	public TruckVisit findTruckVisit(long truck_key, String terminalCode);
	public Vector findUnitsByGoods(String terminalCode, String customerCode, String descrFilter, String dateFrom, int moveMode, String dateTo) ;
	public Vector findUnitDamagesAndRepairs(String terminalCode, String ufv, String damage_key, String agent_key, String status);

	/**
	 * Takes the int totalRows together with the same terminal, ufv and block arguments as
	 * findTerminalUnits, and returns one ViewBroker rather than a Vector.
	 */
	public ViewBroker countUnitsPage(String terminalCode, String ufv, String block, int totalRows);
	
	public Vector countVesselVoyageLine(String terminalCode, String voyage_id, Vector block);
	public Vector countVesselVoyageServices(String terminalCode, String voyage_id, Vector block);
	public Vector findAggregateUnits(String customerCode, String terminalCode);
	/**
	 * Reverses the usual order, with the customer code before the terminal code, and adds ufv to
	 * the overload above; callers must keep that argument order.
	 */
	public Vector findAggregateUnits(String customerCode, String terminalCode, String ufv);
	public Vector findCentralUnits(String terminalCode, String yard_slot);
	public Vector findCustomsDocumentUnits(String terminalCode, String ufv, String catCodeFilter, String depositName, String customerCode, Timestamp dateFrom);
	public Vector findCustomsDocumentByNumber(String terminalCode, String depositNumber, Timestamp dateFrom);
	/**
	 * The lower bound is a Timestamp while the upper bound is a String, so callers supply the two
	 * ends of the range in different types.
	 */
	public Vector findUnitsByCustomsDocumentNumber(String terminalCode, String depositNumber, Timestamp dateFrom, String dateTo, String customerCode, String category);
	public Vector findVessel2RailList(String visit_key, String line, String voyage_id, Vector import_unit, String filter);
	public Vector findVessel2TruckList(String visit_key, String line, String voyage_id, Vector import_unit, String filter);
	/**
	 * Unlike the rail and truck variants, this takes two visit keys, one import and one export,
	 * and a Vector named mother in place of import_unit and filter.
	 */
	public Vector findVessel2VesselList(String visit_key_import, String line, String voyage_id, Vector mother, String visit_key_export);
	public Vector findVesselLoadDischList(String line, String ufv, String block, Vector voyageIdList);
	/**
	 * Adds terminalCode to the four-argument overload above.
	 */
	public Vector findVesselLoadDischList(String line, String ufv, String block, Vector voyageIdList, String terminalCode);
	/**
	 * The two findVesselMoves overloads differ in return type: this one takes a file name and
	 * returns a CarrierMoves, while the next takes a terminal and a crane Vector and returns a
	 * Vector.
	 */
	public CarrierMoves findVesselMoves(String voyage_id, String fileName);
	public Vector findVesselMoves(String voyage_id, String terminalCode, Vector crane);
	public Vector findVesselName(String terminalCode, String id);
	public VesselVisit findVesselVisit(long vesselKey, String terminalCode);
	public Vector findVesselVoyage(String terminalCode, String line);

	/**
	 * This is the only void method in the interface, so the caller receives no result from it.
	 */
	public void validateTerminalUnits(Vector customerList, String terminalCode, String description);
	public Vector findCustomsForwarderUnitStatus(String terminalCode, String ufv, String block, String category);
	public Vector findBookingOpenPending(String line, String orderNbr, String logoutTerminal);
	public Vector findBookingOpenPendingDetail(String orderNbr, int operation, String visit_key, String pending_start, int lineIndex, String logoutTerminal);
	/**
	 * This shorter overload omits pending_start and the int lineIndex that the form above
	 * requires.
	 */
	public Vector findBookingOpenPendingDetail(String orderNbr, int operation, String visit_key, String logoutTerminal);
	/**
	 * Shares its name with EJBSessionGeneral.findLineBookingsByCondition, but takes a date filter,
	 * a line and a terminal instead of one condition string.
	 */
	public Vector findLineBookingsByCondition(String filterByDate, String line, String logoutTerminal);
	/**
	 * EJBSessionGeneral declares the same name with only the bookingID-style argument; this form
	 * also needs the terminal code.
	 */
	public Vector findBookingUnitsByCondition(String bookingID, String terminalCode);
	public Lista findLiftingForCargo(String terminalCode, String customerCode, String opCodeCategory, String opCodeGroup, Vector yard);
	public CustomsCargo findCustomsForCargo(String customerCode, String opCodeGroupFilter, String terminalCode);
	/**
	 * Answers only true or false for the given PNumber, NMarks and terminal.
	 */
	public boolean checkCargoRegistration(String PNumber, String NMarks, String terminalCode);
	public Vector findCustoms(String customerCode, String terminalCode);
	public Vector findDepIVA(String customerCode, String logoutTerminal);
	public Vector findCustomsDetail(String idCust, long customsKey, String terminalCode);
	public Vector findCustomsNew(String idCust, String proprieta);
	public Vector findDamage(String fileRifTerminal, String filter_terminal);
	public Vector findUnitsForTarros(String customerCode);
	public String getYardLock(String terminalCode, String gesdaFreightKind);
	/**
	 * Takes a base file name, a base directory and a Vector of voyage ids, and returns a single
	 * String.
	 */
	public String findCarrierVesselBasedFilename(String baseFileName, String baseDirectory, Vector voyage_id);
}
