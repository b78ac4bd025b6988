/*
 * Extends the entity facade with read-only lookups. Each lookup returns a raw Vector, so the
 * element types are not fixed by these signatures.
 */
package com.elvafen.ejb.mct;

import java.util.Vector;

import javax.ejb.Local;

@Local public interface MCTServicesSession extends CustomsDeclarationEntityFacadeLocal {
    /**
     * The associated string and pageNumber are both passed through to the lookup.
     */
    Vector findAllCustomsDeclarations(String associated, int pageNumber);

    Vector findAllCustomsDocumentModels();

    Vector findAllCustomsOffices();

    Vector findWavesData(String customsDocumentCode);

    Vector findWindData(String customsDocumentCode);

    Vector findCurrentData(String customsDocumentCode);
}
