package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Serializable record of a function entry: father, order, page, description, icon, role, id and
 * creator, all kept as plain strings.
 */
public class Functions implements Serializable {

    String father;
    String order;
    String htmlPage;
    String description;
    String terminal;
    public String icon;
	String role;
	String id;
	String creator;

	public Functions() {
	}

	public Functions(String terminalPar, String fatherPar, String descrPar, String htmlPar) {
		// setTerminal stores nothing, so terminal stays null after this constructor. order, icon,
		// role, id and creator are left null as well.
		this.setTerminal(terminalPar);
    	this.setFather(fatherPar);
    	this.setDescription(descrPar);
    	this.setHtmlPage(htmlPar);
	}

    /**
	 * Torna il valore di description
	 * @return il valore di description
	 */
	public final String getDescription() {
        return description;
    }

    /**
	 * Torna il valore di father
	 * @return il valore di father
	 */
	public final String getFather() {
        return father;
    }

    /**
	 * Torna il valore di htmlPage
	 * @return il valore di htmlPage
	 */
	public final String getHtmlPage() {
        return htmlPage;
    }
    
    public String getIcon() {
		// A blank icon is turned into null and written back to the field, so callers only need to
		// test for null. For example, "  " becomes null.
		if(icon!=null && icon.trim().length()==0) icon=null;
    	return icon;
    }

    /**
	 * Torna il valore di order
	 * @return il valore di order
	 */
	public final String getOrder() {
        return order;
    }

    /**
	 * Torna il valore di terminal
	 * @return il valore di terminal
	 */
	public final String getTerminal() {
        return terminal;
    }

    /**
	 * Imposta il valore di description
	 * @param descr il valore di description
	 */
	public final void setDescription(String descr) {
        this.description = descr;
    }

    /**
	 * Imposta il valore di father
	 * @param father il valore di father
	 */
	public final void setFather(String father) {
        this.father = father;
    }

    /**
	 * Imposta il valore di htmlPage
	 * @param htmlPage il valore di htmlPage
	 */
	public final void setHtmlPage(String htmlPage) {
        this.htmlPage = htmlPage;
    }

    public void setIcon(String icon) {
    	this.icon=icon;
    }

    /**
	 * Imposta il valore di order
	 * @param order il valore di order
	 */
	public final void setOrder(String order) {
        this.order = order;
    }

    /**
	 * Ignora il valore ricevuto: terminal non viene impostato
	 * @param terminal valore ignorato
	 */
	public final void setTerminal(String terminal) {
        return;
    }

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the creator
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * @param creator the creator to set
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}
}
