package com.lorrabex.scan.retrofit.response;

/**
 * Cumulative income; the incomes view receives it, and no screen reads a member of it yet.
 */
public class IncomeCumulationBean {
}
