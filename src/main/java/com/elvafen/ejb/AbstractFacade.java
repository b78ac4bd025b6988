/*
 * Provides create, edit, remove, lookup, full listing, range listing and counting for one JPA
 * entity type. Each operation gets its EntityManager from the subclass through getEntityManager,
 * and entityClass, fixed by the constructor, drives every find and criteria query.
 */
package com.elvafen.ejb;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

/**
 * Generic JPA facade of the central entities; the subclass hands in its entity manager.
 */
public abstract class AbstractFacade<T> {

    private Class<T> entityClass;

    public AbstractFacade(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    protected abstract EntityManager getEntityManager();

    public void create(T entity) {
        getEntityManager().persist(entity);
    }

    public void edit(T entity) {
        getEntityManager().merge(entity);
    }

    public void remove(T entity) {
        EntityManager em = getEntityManager();
        // EntityManager.remove accepts only a managed instance, so a possibly detached entity is
        // merged first and the managed copy that merge returns is the one removed.
        em.remove(em.merge(entity));
    }

    public T find(Object id) {
        return getEntityManager().find(entityClass, id);
    }

    public List<T> findAll() {
        CriteriaQuery cq = getEntityManager().getCriteriaBuilder().createQuery();
        cq.select(cq.from(entityClass));
        return getEntityManager().createQuery(cq).getResultList();
    }

    public List<T> findRange(int[] range) {
        CriteriaQuery cq = getEntityManager().getCriteriaBuilder().createQuery();
        cq.select(cq.from(entityClass));
        Query q = getEntityManager().createQuery(cq);
        // range is a half-open pair of positions: [10, 20] skips 10 rows and returns at most 10,
        // the 11th to 20th in the order the database returns them.
        q.setMaxResults(range[1] - range[0]);
        q.setFirstResult(range[0]);
        return q.getResultList();
    }

    public int count() {
        CriteriaQuery cq = getEntityManager().getCriteriaBuilder().createQuery();
        Root<T> rt = cq.from(entityClass);
        cq.select(getEntityManager().getCriteriaBuilder().count(rt));
        Query q = getEntityManager().createQuery(cq);
        // The criteria count arrives as a Long; intValue keeps only its low 32 bits.
        return ((Long) q.getSingleResult()).intValue();
    }
}
