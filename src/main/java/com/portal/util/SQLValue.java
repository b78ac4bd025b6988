package com.portal.util;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A <code>SQLValue</code> represents a SQL value within an SQL statement.
 */
public class SQLValue implements Serializable {
	
    private Object value = null;
    private int type = -1;
    
    /**
	 * @param   value   the value to bind.
	 * @param   type    the <code>java.sql.Types</code> code of the value.
	 */
    public SQLValue(Object value, int type) {
		// type is a java.sql.Types code. value is kept by reference and must itself be
		// Serializable for this object to serialize.
		this.value = value;
		this.type = type;
	}

	// only character types are bound, other types are ignored
	public void setParameterOf(PreparedStatement stmt, int index)
		throws SQLException {

		// For these types the value must be a String, or the cast throws ClassCastException.
		if (this.type == Types.CHAR || this.type == Types.VARCHAR) 
			stmt.setString(index, (String)this.value);
	}

	public String toString() {
		return this.getClass().getName() + " value=" + value + ", type=" + type;
	}
}
