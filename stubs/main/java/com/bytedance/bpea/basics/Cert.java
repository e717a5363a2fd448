/*
 * Stand-in for the BPEA privacy-compliance SDK (com.bytedance.bpea.basics), which no registry
 * serves. Plain replacement: it holds the types the app passes around and checks nothing itself.
 */
package com.bytedance.bpea.basics;

/** The certificate a caller presents for a sensitive data access; the app only passes it on. */
public interface Cert {
}
