package com.elvafen.lsct.persistence;

import java.io.Serializable;

/**
 * All the information about the ReeferData assigned to a Booking
 */
public class ReeferData implements Serializable {
	
	private int humidity = 0;
	private String humidityUnit = "PCT";
	private int rangeMax = 0;
	private int rangeMin = 0;
	private String rangeUnit = "CEL";
	private int temperature = 0;
	private String temperatureUnit = "CEL";
	private String type = null;
	private int ventilation = 0;
	private String ventilationUnit = "MTQ";
	
	/**
	 * Construct a new instance of a container bearing Reefer's data
	 */	
	public ReeferData(String type, int temperature, int rangeMin, int rangeMax, int ventilation, int humidity) {
		this.type = type;
		this.temperature = temperature;
		this.rangeMin = rangeMin;
		this.rangeMax = rangeMax;
		this.ventilation = ventilation;
		this.humidity = humidity;
	}
	
	/**
	 * Get the temperature (see also getTemperatureUnit())
	 * 
	 * @return	An int containing the temperature
	 */
	public int getTemperature() {
		return temperature;
	}
	
	/**
	 * Get the temperature units for the value recorded
	 * 
	 * @return	A String containing the temperature unit code (CEL/FAH)
	 */
	public String getTemperatureUnit() {
		return temperatureUnit;
	}

	/**
	 * Get the type of reefer
	 * 
	 * @return	A String containing the reefer type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Get the ventilation setting
	 * 
	 * @return	An int containing the venilation (see also getVentilationUnit())
	 */
	public int getVentilation() {
		return ventilation;
	}
	
	/**
	 * Get the the ventilation units setting
	 * 
	 * @return	A String containing the ventilation units (MTQ/MTH/FTQ/FTH)
	 */
	public String getVentilationUnit() {
		return ventilationUnit;
	}
	
	/**
	 * Set the temperature level
	 * @param temperature The temperature value
	 */
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}	
	
	/**
	 * Set the unit for the temperature reading
	 * @param 	unit A String containing the unit code (CEL/FAH)
	 */
	public void setTemperatureUnit(String unit) {
		this.temperatureUnit = unit;
	}
	
	/**
	 * Set the reefer unit type
	 * @param type The reefer type
	 */
	public void setType(String type) {
		this.type = type;
	}	
	
	/**
	 * Set the ventilation value
	 * @param ventilation The ventilation value
	 */
	public void setVentilation(int ventilation) {
		this.ventilation = ventilation;
	}
		
	/**
	 * Set the ventilation units
	 * @param unit	A String containing the unit of measure code (MTQ/MTH/FTQ/FTH)
	 */
	public void setVentilationUnit(String unit) {
		this.ventilationUnit = unit;
	}

	/**
	 * Get the humidity percentage configuration
	 * @return The humidity value
	 */
	public int getHumidity() {
		return humidity;
	}

	/**
	 * @return the humidityUnit
	 */
	public String getHumidityUnit() {
		return humidityUnit;
	}

	/**
	 * @return the rangeMax
	 */
	public int getRangeMax() {
		return rangeMax;
	}

	/**
	 * @return the rangeMin
	 */
	public int getRangeMin() {
		return rangeMin;
	}

	/**
	 * @return the rangeUnit
	 */
	public String getRangeUnit() {
		return rangeUnit;
	}

	/**
	 * @param humidity the humidity to set
	 */
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	/**
	 * @param humidityUnit the humidityUnit to set
	 */
	public void setHumidityUnit(String humidityUnit) {
		this.humidityUnit = humidityUnit;
	}
	/**
	 * @param rangeMax the rangeMax to set
	 */
	public void setRangeMax(int rangeMax) {
		this.rangeMax = rangeMax;
	}

	/**
	 * @param rangeMin the rangeMin to set
	 */
	public void setRangeMin(int rangeMin) {
		this.rangeMin = rangeMin;
	}

	/**
	 * @param rangeUnit the rangeUnit to set
	 */
	public void setRangeUnit(String rangeUnit) {
		this.rangeUnit = rangeUnit;
	}
	
	/**
	 * Provides a String representation of the ReeferData class. Suitable for debug only
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("Type:\t");
		buffer.append(getType());
		buffer.append("\r\n");
		buffer.append("Temperature:\t");
		buffer.append(String.valueOf(getTemperature()));
		buffer.append("\r\n");
		buffer.append(" ");
		buffer.append(getTemperatureUnit());
		buffer.append("\r\n");
		buffer.append("Range:\t");
		buffer.append(" Min. ");
		buffer.append(String.valueOf(getRangeMin()));
		buffer.append(" Max. ");
		buffer.append(String.valueOf(getRangeMax()));
		buffer.append(" ");
		buffer.append(getRangeUnit());
		buffer.append("\r\n");
		buffer.append("Ventilation:\t");
		buffer.append(String.valueOf(getVentilation()));
		buffer.append(" ");
		buffer.append(getVentilationUnit());
		buffer.append("\r\n");
		buffer.append("Humidity:\t");
		buffer.append(String.valueOf(getHumidity()));
		buffer.append(" ");
		buffer.append(getHumidityUnit());		
		buffer.append("\r\n");
		return buffer.toString();
	}


	
}
