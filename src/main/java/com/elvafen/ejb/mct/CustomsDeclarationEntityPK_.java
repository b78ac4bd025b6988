/*
 * JPA static metamodel for the key, so criteria queries can refer to fconta with type checking.
 */
package com.elvafen.ejb.mct;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CustomsDeclarationEntityPK.class)
public class CustomsDeclarationEntityPK_ {
    public static volatile SingularAttribute<CustomsDeclarationEntityPK, Integer> fconta;
}
