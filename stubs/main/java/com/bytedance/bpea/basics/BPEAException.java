/*
 * Stand-in for the BPEA privacy-compliance SDK (com.bytedance.bpea.basics), which no registry
 * serves. Plain replacement: it holds the types the app passes around and checks nothing itself.
 */
package com.bytedance.bpea.basics;

/** Thrown when a certificate does not allow the access it is presented for. */
public class BPEAException extends Exception {
}
