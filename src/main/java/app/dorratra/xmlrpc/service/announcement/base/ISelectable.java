package app.dorratra.xmlrpc.service.announcement.base;

/**
 * This interface is needed for all the objects intended for an invoker to be selected from a list of available options.
 * 
 *
 */
public interface ISelectable {

	/**
	 * The implementations here return Strings, except VesselVoyage, whose code is a Long and may
	 * be null.
	 */
	public Object getItemCode();
	public Object getItemDescription();
	
}
