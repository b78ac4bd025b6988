package com.inet.tds;

/**
 * Stand-in for i-net Software's SQL Server data source (com.inet.tds.PDataSource), a commercial
 * driver that no registry serves. It holds only the member the portal calls.
 */
public class PDataSource {

    private int maxStatements;

    public void setMaxStatements(int maxStatements) {
        this.maxStatements = maxStatements;
    }
}
