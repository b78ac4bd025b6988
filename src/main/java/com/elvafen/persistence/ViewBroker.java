/*
 * Holds query and paging state as a serializable bean: condition strings, an ordering string, an
 * error string, a result Vector, a page Vector, a position and a count. Apart from the two
 * Hashtables, every field is public, so callers may bypass the accessors. None of the accessors
 * validates or copies its argument.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/*
 * View Broker object - Java Bean o Plain Old Java Object
 */
public class ViewBroker implements Serializable {
    /**
     * The only private fields. They are reached just through their getter and setter, which hand
     * over the Hashtable itself, so later changes a caller makes to it show up here.
     */
    private Hashtable reqCond, reqOutCond;
    public int actualPosition;
    public Vector vectorResult;
    /**
     * Declared as Vector<String>, while getVectorPage and setVectorPage use the raw Vector type,
     * so the setter accepts a Vector of any element type without a compile-time check.
     */
    public Vector<String> vectorPage;
    public String condition;
    public int count;
    /**
     * Six String fields declared in one statement; each has its own getter and setter below.
     */
    public String conditionOut, reqCondition, reqConditionOut, reqVectorPage,
            errorCondition, orderCondition;

    public Hashtable getReqCond() {
        return reqCond;
    }

    public void setReqCond(Hashtable reqCond) {
        this.reqCond = reqCond;
    }

    public Hashtable getReqOutCond() {
        return reqOutCond;
    }

    public void setReqOutCond(Hashtable reqOutCond) {
        this.reqOutCond = reqOutCond;
    }

    public int getActualPosition() {
        return actualPosition;
    }

    public String getCondition() {
        return condition;
    }

    public String getConditionOut() {
        return conditionOut;
    }

    public int getCount() {
        return count;
    }

    public String getErrorCondition() {
        return errorCondition;
    }

    public String getOrderCondition() {
        return orderCondition;
    }

    public String getReqCondition() {
        return reqCondition;
    }

    public String getReqConditionOut() {
        return reqConditionOut;
    }

    public String getReqVectorPage() {
        return reqVectorPage;
    }

    public Vector getVectorPage() {
        return vectorPage;
    }

    public Vector getVectorResult() {
        return vectorResult;
    }

    public void setActualPosition(int newActualPosition) {
        actualPosition = newActualPosition;
    }

    public void setCondition(String newCondition) {
        condition = newCondition;
    }

    public void setConditionOut(String newConditionOut) {
        conditionOut = newConditionOut;
    }

    public void setCount(int newCount) {
        count = newCount;
    }

    public void setErrorCondition(String newErrorCondition) {
        errorCondition = newErrorCondition;
    }

    public void setOrderCondition(String newOrderCondition) {
        orderCondition = newOrderCondition;
    }

    public void setReqCondition(String newReqCondition) {
        reqCondition = newReqCondition;
    }

    public void setReqConditionOut(String newReqConditionOut) {
        reqConditionOut = newReqConditionOut;
    }

    public void setReqVectorPage(String newReqVectorPage) {
        reqVectorPage = newReqVectorPage;
    }

    public void setVectorPage(Vector newVectorPage) {
        vectorPage = newVectorPage;
    }

    public void setVectorResult(Vector newVectorResult) {
        vectorResult = newVectorResult;
    }
}
