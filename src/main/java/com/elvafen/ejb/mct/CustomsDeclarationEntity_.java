/*
 * JPA static metamodel for the customs declaration entity. Each attribute here is a typed handle
 * for one persistent field, used to build criteria queries without writing field names as strings.
 * The persistence provider fills these static volatile fields when the persistence unit starts, so
 * they are null before then. Int columns appear with the boxed type Integer, and every field name
 * must match the entity's field name exactly.
 */
package com.elvafen.ejb.mct;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomsDeclarationEntity.class)
public class CustomsDeclarationEntity_ {
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fcin;
    public static volatile SingularAttribute<CustomsDeclarationEntity, Integer> fcolli;
    public static volatile SingularAttribute<CustomsDeclarationEntity, Integer> fhdid;
    /**
     * The key attribute is typed as the embeddable. To reach fconta, a query goes through this
     * attribute and then CustomsDeclarationEntityPK_.fconta.
     */
    public static volatile SingularAttribute<CustomsDeclarationEntity, CustomsDeclarationEntityPK> customsDeclarationEntityPK;
    public static volatile SingularAttribute<CustomsDeclarationEntity, Integer> fordid;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fdoces;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fnubol;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fconte;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fdescr;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fcospe;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fgroup;
    public static volatile SingularAttribute<CustomsDeclarationEntity, Integer> fdata;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fsigma;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> fdog;
    public static volatile SingularAttribute<CustomsDeclarationEntity, Integer> fvis;
    public static volatile SingularAttribute<CustomsDeclarationEntity, String> ffase;
    public static volatile SingularAttribute<CustomsDeclarationEntity, Integer> fpeso;
}
