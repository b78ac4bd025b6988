/*
 * Embeddable primary key made of one int column, fconta, which alone decides equality and hashing.
 */
package com.elvafen.ejb.mct;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable public class CustomsDeclarationEntityPK implements Serializable {
    static final long serialVersionUID = 3206093459760846163L;
    /**
     * The field is public and mutable, so it must not change while the key sits in a hashed
     * collection.
     */
    public int fconta;

    public CustomsDeclarationEntityPK() {
    }

    public CustomsDeclarationEntityPK(int fconta) {
        this.fconta = fconta;
    }

    @Override
    public boolean equals(Object otherKey) {
        if (otherKey instanceof CustomsDeclarationEntityPK) {
            CustomsDeclarationEntityPK o = (CustomsDeclarationEntityPK) otherKey;
            return this.fconta == o.fconta;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is the value itself, so fconta 7 hashes to 7.
        return fconta;
    }
}
