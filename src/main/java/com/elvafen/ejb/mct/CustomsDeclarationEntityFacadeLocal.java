/*
 * Declares the local business operations for the customs declaration entity. Some operations take
 * whole entity objects: create, edit, remove, find by id, find all, find a range, and count.
 * Others work column by column, keyed by the int fconta. Finders and creators report failure
 * through checked EJB exceptions, while the column-wise update and remove return a boolean.
 */
package com.elvafen.ejb.mct;

import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.Local;
import javax.ejb.RemoveException;

@Local public interface CustomsDeclarationEntityFacadeLocal {
    void createCustomsDeclaration(CustomsDeclarationEntity customsDeclarationEntity);

    void editCustomsDeclaration(CustomsDeclarationEntity customsDeclarationEntity);

    void removeCustomsDeclaration(CustomsDeclarationEntity customsDeclarationEntity);

    CustomsDeclarationEntity findCustomsDeclaration(Object id);

    List<CustomsDeclarationEntity> findAllCustomsDeclaration();

    List<CustomsDeclarationEntity> findRangeCustomsDeclaration(int[] range);

    int countCustomsDeclaration();

    public CustomsDeclarationEntity findCustomsDeclarationByPrimaryKey(CustomsDeclarationEntityPK customsDeclarationEntityPK)
                                                                throws FinderException;

    /**
     * The seven arguments match the parameters of the entity's findUniqueKey named query.
     */
    public CustomsDeclarationEntity findCustomsDeclarationByUniqueKey(String fdoces, String fnubol, int fdata, String fdog, String fcospe,
                                                               String fconte, int fvis) throws FinderException;

    /**
     * This overload takes fconta explicitly, so the caller supplies the key.
     */
    public CustomsDeclarationEntity createCustomsDeclaration(String ffase, int fconta, String fnubol, String fcin, String fdog, String fdoces,
                                                      int fdata, String fcospe, String fconte, String fgroup, String fdescr, int fvis,
                                                      int fhdid, int fordid, int fpeso, int fcolli, String fsigma) throws CreateException;

    /**
     * This overload has no fconta parameter, so the key value is not chosen by the caller.
     */
    public CustomsDeclarationEntity createCustomsDeclaration(String ffase, String fnubol, String fcin, String fdog, String fdoces, int fdata,
                                                      String fcospe, String fconte, String fgroup, String fdescr, int fvis, int fhdid,
                                                      int fordid, int fpeso, int fcolli, String fsigma) throws CreateException;

    /**
     * Every column is passed, and the row is chosen by fconta. The outcome comes back as a boolean
     * instead of an exception.
     */
    public boolean updateCustomsDeclaration(int fconta, String ffase, String fnubol, String fcin, String fdog, String fdoces, int fdata,
                                            String fcospe, String fconte, String fgroup, String fdescr, int fvis, int fhdid, int fordid,
                                            int fpeso, int fcolli, String fsigma);

    public boolean removeCustomsDeclaration(int fconta);

    /**
     * Unlike the int-based remove above, this one signals failure by throwing RemoveException.
     */
    public void removeCustomsDeclarationByPrimaryKey(CustomsDeclarationEntityPK customsDeclarationEntityPK) throws RemoveException;
}
